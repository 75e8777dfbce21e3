package renmevex;

import renmevex.resources.Settings;
import renmevex.ui.console.Console;
import renmevex.ui.window.MainWindow;

/**
 * Starts the console search when Settings.OPT_CONSOLE is given, the window otherwise.
 */
public class Main {

	public static void main(String[] args) {
		// Any position counts; Console receives every argument, option included, and no window is
		// built.
		for (String s : args) {
			if (s.equals(Settings.OPT_CONSOLE)) {
				new Console(args).execute();
				return;
			}
		}
		new MainWindow().setVisible(true);
	}
}
