package sqlite;

/**
 * A statement compiled by SupportSQLiteDatabase.compileStatement; its arguments bind as on any
 * SupportSQLiteStatement.
 */
public interface SupportSQLiteCompiledStatement extends SupportSQLiteStatement {
}
