package eye.util.swing;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class SwingUtil {

	/** Tells the user that start-up failed, before any window of ours can show it. */
	public static void emergencyStartupReport(String msg) {
		System.err.println(msg);
		if (!GraphicsEnvironment.isHeadless())
			JOptionPane.showMessageDialog(null, msg, "Startup failed", JOptionPane.ERROR_MESSAGE);
	}
}
