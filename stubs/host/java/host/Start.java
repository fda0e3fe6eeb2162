/*
 * The start: runs the program as Android would, on Robolectric as the device. It starts the stand-in
 * servers, lets the app's Application and LAUNCHER activity start, then reads commands from standard
 * input, one a line: tap <id-name> [n] | tap notification | type <id-name> [text] | back | home |
 * wait <ms> | open <activity-class> [key=value ...] | quit. After each it prints the toasts it made show
 * and the top screen.
 */
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Start.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		System.setProperty("robolectric.createActivityContexts", "true"); // each activity has its own base context, as on a device
		standin.StandIn.running();
		Host host = new Host().start(3000);
		host.report();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			try {
				switch (w[0]) {
				case "tap":
					if (w.length > 2) {
						host.tap(w[1], Integer.parseInt(w[2]));
					} else if (w[1].equals("notification")) {
						host.tapNotification();
					} else {
						host.tap(w[1]);
					}
					break;
				case "type":
					host.type(w[1], w.length > 2 ? line.trim().split("\\s+", 3)[2] : ""); // no text: the field is emptied
					break;
				case "back":
					host.back();
					break;
				case "home":
					host.home();
					break;
				case "wait":
					host.waitMs(Long.parseLong(w[1]));
					break;
				case "open":
					host.open(w[1], Arrays.copyOfRange(w, 2, w.length));
					break;
				case "quit":
					return;
				default:
					System.out.println("unknown command " + w[0]);
				}
			} catch (RuntimeException e) {
				System.out.println("failed: " + e);
			}
			host.report();
		}
	}
}
