/*
 * Pairs SQL text with a way to bind its arguments onto a given statement.
 */
package sqlite;

/**
 * SQL text with its arguments, which bindTo binds to a statement.
 */
public interface SupportSQLiteQuery {
    String getSql();

    void bindTo(SupportSQLiteStatement statement);
}
