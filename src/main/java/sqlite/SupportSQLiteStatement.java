/*
 * Declares the typed, index-based bind calls that SimpleSQLiteQuery maps each argument onto.
 */
package sqlite;

import java.io.Closeable;

public interface SupportSQLiteStatement extends Closeable {
    void bindString(int index, String value);

    void bindNull(int index);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);
}
