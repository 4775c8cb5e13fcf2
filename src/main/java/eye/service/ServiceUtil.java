/*
 * Keeps one properties file per service, named after it, in a versions folder under the data
 * folder. Each key in the file maps to the service's version number at the time updateVersion was
 * called. isSameVersion compares that stored text with the current version, so a key never
 * written, or a missing file, reads as not the same.
 */
package eye.service;

import eye.EyeConstants;
import eye.util.ExceptionUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * Records, on disk, the service version under which each key was written.
 */
public class ServiceUtil {

	public static boolean isSameVersion(EyeService service, String key) {
		return String.valueOf(service.version).equals(load(service).getProperty(key));
	}

	public static synchronized void updateVersion(EyeService service, String key) {
		// Reloads the whole file before writing, so the other keys already stored in it are kept.
		Properties p = load(service);
		p.setProperty(key, String.valueOf(service.version));
		storeProperties(file(service), p);
	}

	private static File file(EyeService service) {
		return new File(new File(EyeConstants.getEqDir(), "versions"), service.getName() + ".properties");
	}

	private static synchronized Properties load(EyeService service) {
		return loadProperties(file(service));
	}

	/** The properties kept in the file, none if it is missing. */
	public static Properties loadProperties(File f) {
		Properties p = new Properties();
		if (f.exists())
			try (FileReader r = new FileReader(f)) {
				p.load(r);
			} catch (IOException e) {
				throw ExceptionUtil.wrap(e);
			}
		return p;
	}

	public static void storeProperties(File f, Properties p) {
		// Creates the versions folder the first time anything is stored.
		f.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(f)) {
			p.store(w, null);
		} catch (IOException e) {
			throw ExceptionUtil.wrap(e);
		}
	}
}
