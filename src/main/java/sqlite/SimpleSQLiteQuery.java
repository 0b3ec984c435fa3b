/*
 * Holds a SQL string with optional positional arguments and binds them onto a
 * SupportSQLiteStatement when bindTo is called. Each argument's runtime type picks the typed bind
 * call.
 */
package sqlite;

public final class SimpleSQLiteQuery implements SupportSQLiteQuery {
    private final String sql;
    private final Object[] bindArgs;

    public SimpleSQLiteQuery(String sql) {
        this(sql, null);
    }

    /**
     * bindArgs may be null for a query without arguments; the array reference is stored as given.
     */
    public SimpleSQLiteQuery(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /**
     * Integral types widen to long, Float to double, and Boolean to 1 or 0, while null binds SQL
     * NULL. Any other type, such as a Character, throws IllegalArgumentException.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private static void bindArgument(SupportSQLiteStatement model,
                                     final int i, Object arg) {
        if (arg == null) {
            model.bindNull(i);
        } else if (arg instanceof byte[]) {
            model.bindBlob(i, (byte[]) arg);
        } else if (arg instanceof Float) {
            model.bindDouble(i, (Float) arg);
        } else if (arg instanceof Double) {
            model.bindDouble(i, (Double) arg);
        } else if (arg instanceof Long) {
            model.bindLong(i, (Long) arg);
        } else if (arg instanceof Integer) {
            model.bindLong(i, (Integer) arg);
        } else if (arg instanceof Short) {
            model.bindLong(i, (Short) arg);
        } else if (arg instanceof Byte) {
            model.bindLong(i, (Byte) arg);
        } else if (arg instanceof String) {
            model.bindString(i, (String) arg);
        } else if (arg instanceof Boolean) {
            Boolean bool = (Boolean) arg;
            model.bindLong(i, bool ? 1 : 0);
        } else {
            throw new IllegalArgumentException("Cannot bind " + arg + " at index " + i + " Supported"
                    + " types: null, byte[], float, double, long, int, short, byte,"
                    + " string");
        }
    }

    /**
     * Bind all given arguments to the provided model.
     *
     * @param model The model to bind arguments to.
     * @param bindArgs The list of bind arguments.
     */
    public static void bindAll(SupportSQLiteStatement model,
                               final Object[] bindArgs) {
        // A null array binds nothing, so any placeholders stay unbound.
        if (bindArgs == null) {
            // no bind arguments provided.
            return;
        }
        final int size = bindArgs.length;

        for (int i = 0; i < size; i++) {
            Object arg = bindArgs[i];

            // Parameters are 1-based: args {"a", 5, null} bind string a at 1, long 5 at 2 and NULL
            // at 3.
            bindArgument(model, i + 1, arg);
        }
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SupportSQLiteStatement model) {
        bindAll(model, bindArgs);
    }
}
