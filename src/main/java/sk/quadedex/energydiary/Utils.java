/*
 * Shows error and information dialogs, using the main frame as owner when none is given, and
 * appends each error message to a log file.
 */
package sk.quadedex.energydiary;

import java.awt.Window;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

public class Utils {

	public static final String LOG_NAME = "error.log";

	public static void error(Exception exc, Window owner) {
		if (owner == null) {
			owner = MainFrame.getInstance();
		}
		// A null exception, or one without a message, becomes "Undefined Error".
		String message = exc == null || exc.getMessage() == null ? "Undefined Error" : exc.getMessage();
		logError(message);
		JOptionPane.showMessageDialog(owner, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	public static void error(String message, Window owner) {
		if (owner == null) {
			owner = MainFrame.getInstance();
		}
		logError(message);
		JOptionPane.showMessageDialog(owner, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	public static void logError(String message) {
		try {
			// Opens in append mode, relative to the working directory; each call opens and closes
			// the file.
			FileOutputStream log = new FileOutputStream(LOG_NAME, true);
			log.write(message.getBytes());
			log.write(System.getProperty("line.separator").getBytes());
			log.close();
		} catch (IOException exc) {
			System.err.println("Exception while Logging error " + message);
			exc.printStackTrace();
		}
	}

	/**
	 * Unlike error, this is not logged.
	 */
	public static void message(String message, Window owner) {
		if (owner == null) {
			owner = MainFrame.getInstance();
		}
		JOptionPane.showMessageDialog(owner, message, "Message", JOptionPane.INFORMATION_MESSAGE);
	}

}
