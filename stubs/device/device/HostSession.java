/*
 * Stand-in for the phone: starts AndroidLauncher under Robolectric and plays the device's part for
 * the commands read from standard input, one a line (see README.md). Started by HostRunner.
 */
package device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class HostSession {
    @Test
    public void run() throws Exception {
        Device device = new Device();
        print(device);
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(FileDescriptor.in)));
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("> " + line);
            String[] word = line.trim().split("\\s+");
            try {
                switch (word[0]) {
                    case "tap":
                        device.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
                        break;
                    case "swipe":
                        device.swipe(Float.parseFloat(word[1]), Float.parseFloat(word[2]),
                                Float.parseFloat(word[3]), Float.parseFloat(word[4]));
                        break;
                    case "back":
                        device.back();
                        break;
                    case "wait":
                        device.wait(Float.parseFloat(word[1]));
                        break;
                    case "screen":
                        device.screen().forEach(System.out::println);
                        break;
                    case "quit":
                        return;
                    case "":
                        break;
                    default:
                        System.out.println("unknown command: " + line);
                }
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                System.out.println("bad command: " + line);
            }
            print(device);
        }
    }

    private static void print(Device device) {
        device.events.forEach(System.out::println);
        device.events.clear();
    }
}
