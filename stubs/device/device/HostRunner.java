/* Stand-in for the phone's launcher: runs HostSession (the app under Robolectric) from the command line. */
package device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class HostRunner {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(HostSession.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
