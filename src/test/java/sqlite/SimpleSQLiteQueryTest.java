/*
 * Checks how SimpleSQLiteQuery hands its arguments to a statement, using a recorder that logs each
 * bind call as text. Every argument must go to the typed bind call for its Java type, at indexes
 * counted from one. A query without arguments, or a null array passed to bindAll, binds nothing. A
 * type with no matching call is refused with IllegalArgumentException.
 */
package sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SimpleSQLiteQueryTest {
    /** Records each bind call as "call index value". */
    static class Recorder implements SupportSQLiteStatement {
        final List<String> calls = new ArrayList<>();

        public void bindString(int index, String value) { calls.add("string " + index + " " + value); }
        public void bindNull(int index) { calls.add("null " + index); }
        public void bindDouble(int index, double value) { calls.add("double " + index + " " + value); }
        public void bindLong(int index, long value) { calls.add("long " + index + " " + value); }
        public void bindBlob(int index, byte[] value) { calls.add("blob " + index + " " + Arrays.toString(value)); }
        public void close() { }
    }

    @Test
    public void bindsEachTypeToItsTypedCallAtOneBasedIndexes() {
        Recorder statement = new Recorder();
        // Float 1.5f is widened to double 1.5; Long, Integer, Short and Byte all go to bindLong;
        // true and false bind as longs 1 and 0.
        new SimpleSQLiteQuery("INSERT INTO t VALUES (?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                null, new byte[]{1, 2}, 1.5f, 2.25, 3L, 4, (short) 5, (byte) 6, "six", true, false})
                .bindTo(statement);
        assertEquals(Arrays.asList("null 1", "blob 2 [1, 2]", "double 3 1.5", "double 4 2.25",
                "long 5 3", "long 6 4", "long 7 5", "long 8 6", "string 9 six", "long 10 1",
                "long 11 0"), statement.calls);
    }

    @Test
    public void nullArrayBindsNothing() {
        Recorder statement = new Recorder();
        // The constructor without an argument array gives bindTo nothing to bind.
        new SimpleSQLiteQuery("SELECT 1").bindTo(statement);
        SimpleSQLiteQuery.bindAll(statement, null);
        assertTrue(statement.calls.isEmpty());
    }

    @Test
    public void unsupportedTypeIsRefused() {
        // A Character such as 'c' has no matching bind call.
        assertThrows(IllegalArgumentException.class,
                () -> SimpleSQLiteQuery.bindAll(new Recorder(), new Object[]{'c'}));
    }
}
