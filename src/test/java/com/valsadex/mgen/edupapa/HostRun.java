/*
 * A command-line driver that runs the app outside a device. main hands the site folder and the
 * command file path to Session through system properties, then runs Session with JUnitCore so that
 * Robolectric provides the Android environment. Session starts the phone, prints its screen, then
 * reads commands one per line, passes each to command and prints the screen again. The exit code
 * is 0 only if the run did not fail.
 */
package com.valsadex.mgen.edupapa;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host run, not a test: java ... HostRun SITE_DIR [COMMAND_FILE]. Starts the stand-in server
 * on SITE_DIR and the app from its launcher under Robolectric, prints the screen, then carries out
 * one command a line (from the file, else standard input) and prints the screen after each:
 * tap NAME [N], longtap NAME [N], type NAME TEXT, back, rotate, dialog BUTTON-TEXT, pick VALUE, wait MS, shot FILE.png,
 * swipe NAME DX, swipe LIST ROW left|right|up|down, link NAME URL, drag LIST FROM TO, drag X0 Y0 X1 Y1, touch X Y,
 * and the device's own events: album FILE|cancel, photo FILE|cancel, location LAT LON, sms FROM TEXT,
 * install PACKAGE, contact NAME NUMBER.
 */
public class HostRun {

	public static void main(String[] args) {
		// With no arguments, the folder "site" is used, and an empty command path means standard
		// input.
		System.setProperty("hostrun.site", args.length > 0 ? args[0] : "site");
		System.setProperty("hostrun.commands", args.length > 1 ? args[1] : "");
		// JUnit creates Session itself, so the arguments reach it through the system properties
		// set above.
		Result r = JUnitCore.runClasses(Session.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Native graphics and a fixed portrait 480x800 dp mdpi screen keep layout and screenshots the
	 * same from run to run.
	 */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w480dp-h800dp-port-mdpi", shadows = Phone.Pictures.class)
	public static class Session {
		@Test
		public void run() throws Exception {
			Phone phone = new Phone(new File(System.getProperty("hostrun.site")));
			String file = System.getProperty("hostrun.commands");
			// With no file, commands are read from standard input as UTF-8; FileReader uses the
			// platform's default charset.
			try (BufferedReader in = new BufferedReader(file.isEmpty() ? new InputStreamReader(System.in, "UTF-8") : new FileReader(file))) {
				phone.start();
				System.out.print(phone.screen());
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					// Blank lines and lines starting with # are skipped without printing the
					// screen.
					if (line.isEmpty() || line.startsWith("#")) {
						continue;
					}
					System.out.println("> " + line);
					try {
						// A RuntimeException, such as a bad number or an unknown command, is
						// printed and the session goes on; any other exception ends the run.
						command(phone, line);
					} catch (RuntimeException e) {
						System.out.println("  cannot: " + e);
					}
					System.out.print(phone.screen());
				}
			} finally {
				phone.close();
			}
		}

		/** drag LIST FROM TO (rows of a list) or drag X0 Y0 X1 Y1 (points of the window). */
		private static void drag(Phone phone, String[] w) {
			// Five words mean window points (drag X0 Y0 X1 Y1); otherwise the words are a list
			// name and two row numbers.
			if (w.length > 4) {
				phone.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
			} else {
				phone.drag(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]));
			}
		}

		private static void command(Phone phone, String line) throws Exception {
			// The split is limited to three parts, so w[2] keeps the rest of the line with its
			// spaces: "type txtName hello world" gives w[2] = "hello world".
			String[] w = line.split("\\s+", 3);
			// "tap btnGo 2" gives n = 2, while "tap btnGo" or a non-numeric third word gives 0.
			int n = w.length > 2 && w[2].matches("\\d+") ? Integer.parseInt(w[2]) : 0;
			switch (w[0]) {
			case "tap": phone.tap(w[1], n); break;
			case "longtap": phone.longtap(w[1], n); break;
			// drag needs up to five separate words, so it splits the whole line again without a
			// limit.
			case "drag": drag(phone, line.split("\\s+")); break;
			case "swipe":
				// "swipe lstA 3 left" gives w[2] = "3 left", read as row 3 and a direction; "swipe
				// img 50" gives a plain offset of 50.
				if (w[2].contains(" ")) {
					phone.swipe(w[1], Integer.parseInt(w[2].split("\\s+")[0]), w[2].split("\\s+")[1]);
				} else {
					phone.swipe(w[1], Integer.parseInt(w[2]));
				}
				break;
			case "touch": phone.touch(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
			case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
			case "link": phone.link(w[1], w[2]); break;
			case "back": phone.back(); break;
			case "rotate": phone.rotate(); break;
			// substring(7) drops "dialog ", so button text with spaces stays whole.
			case "dialog": phone.dialog(line.substring(7).trim()); break;
			case "pick": phone.pick(w[1]); break;
			// settle runs after the sleep, so work queued during the wait shows on the printed
			// screen.
			case "wait": Thread.sleep(Long.parseLong(w[1])); phone.settle(); break;
			case "shot": phone.shot(new File(w[1])); System.out.println("  wrote " + w[1]); break;
			// "cancel" becomes null, which stands for a cancelled pick.
			case "album": phone.album(w[1].equals("cancel") ? null : new File(w[1])); break;
			case "photo": phone.photo(w[1].equals("cancel") ? null : new File(w[1])); break;
			case "location": phone.location(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
			case "sms": phone.sms(w[1], w.length > 2 ? w[2] : ""); break;
			case "install": phone.install(w[1]); break;
			case "contact": phone.contact(w[1], w[2]); break;
			default: throw new IllegalArgumentException("unknown command " + w[0]);
			}
		}
	}
}
