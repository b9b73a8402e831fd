package com.cyvavik.umovandroid.host;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (the host's part only, not a test): Robolectric is the phone. It opens the
 * manifest's launcher activity and plays the steps given as arguments, or one a line in the file
 * named after --file. After each step it prints the screen as text and writes a PNG of it into
 * target/screens (or the folder in -Dhost.out). Steps:
 * <pre>
 *   tap:NAME             tap the view whose id name or text is NAME (a list row: performs the item click)
 *   type:NAME=TEXT       type TEXT into the view whose id name or text (hint) is NAME
 *   menu:NAME            pick the options-menu item whose id name or title is NAME (menu:home is the up arrow)
 *   back                 press back
 *   restart              close the app (its screens and process) and open it again; its data stays
 *   wait[:MILLISECONDS]  let background work run (1000 ms unless given)
 * </pre>
 */
public class AppHost {

	public static void main(String[] args) throws Exception {
		List<String> steps = new ArrayList<>();
		if (args.length == 2 && args[0].equals("--file")) {
			for (String line : Files.readAllLines(Paths.get(args[1])))
				if (!line.isBlank() && !line.trim().startsWith("#"))
					steps.add(line.trim());
		} else {
			steps.addAll(Arrays.asList(args));
		}
		System.setProperty(AppHostSession.STEPS_PROPERTY, String.join("\n", steps));

		Result result = new JUnitCore().run(AppHostSession.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
