/*
 * Declares the database operations this package codes against. These are transactions, plain and
 * argument-bound SQL execution, compiled statements, and Cursor queries that can take a
 * cancellation signal. It also covers path, open-state and attached-database lookups, and as a
 * Closeable it is released through close.
 */
package sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface SupportSQLiteDatabase extends Closeable {

    void beginTransaction();

    void setTransactionSuccessful();

    boolean inTransaction();

    List<Pair<String, String>> getAttachedDbs();

    void execSQL(String sql);

    SupportSQLiteCompiledStatement compileStatement(String query);

    String getPath();

    boolean isOpen();

    Cursor queryWithCancel(SupportSQLiteQuery query, CancellationSignal cancellationSignal);

    void endTransaction();

    void execSQLWithArgs(String sql, Object[] bindArgs);

    Cursor rawQuery(String query);

    Cursor query(SupportSQLiteQuery query);
}
