/*
 * Each method picks a java.util.logging level and a category, defaulting to "general", and hands
 * the message and any throwable to the logger named "eye." plus the category. Throwable variants
 * use the exception's string as the message and pass the exception on for its stack trace. fatal
 * logs at SEVERE with a "FATAL " prefix.
 */
package eye.util.logging;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging by category: each category is a java.util.logging logger under "eye".
 */
public class Log {

	/** Passed in place of a category's prefix to log where the call came from. */
	public static final Object callFromWhere = new Object();

	public static File loggingDir = new File(System.getProperty("java.io.tmpdir"));

	public static void config(String msg, String category) {
		log(Level.CONFIG, msg, category, null);
	}

	public static void fine(String msg, String category) {
		log(Level.FINE, msg, category, null);
	}

	public static void fine(String msg, Object where, String category) {
		log(Level.FINE, msg + " " + eye.util.ReflectUtil.getCallingMethod(), category, null);
	}

	public static void info(String msg) {
		info(msg, "general");
	}

	public static void info(String msg, String category) {
		log(Level.INFO, msg, category, null);
	}

	public static void warning(String msg) {
		log(Level.WARNING, msg, "general", null);
	}

	public static void warning(Throwable e) {
		log(Level.WARNING, String.valueOf(e), "general", e);
	}

	public static void severe(String msg) {
		log(Level.SEVERE, msg, "general", null);
	}

	public static void severe(Throwable e) {
		log(Level.SEVERE, String.valueOf(e), "general", e);
	}

	public static void severe(String msg, Throwable e) {
		log(Level.SEVERE, msg, "general", e);
	}

	public static void fatal(Throwable e) {
		log(Level.SEVERE, "FATAL " + e, "general", e);
	}

	private static void log(Level level, String msg, String category, Throwable e) {
		// getLogger returns the same logger for the same name, and the "eye." prefix makes every
		// category a child of "eye", so settings on "eye" reach all of them.
		Logger.getLogger("eye." + category).log(level, msg, e);
	}
}
