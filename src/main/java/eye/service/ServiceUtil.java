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
		Properties p = load(service);
		p.setProperty(key, String.valueOf(service.version));
		try (FileWriter w = new FileWriter(file(service))) {
			p.store(w, null);
		} catch (IOException e) {
			throw ExceptionUtil.wrap(e);
		}
	}

	private static File file(EyeService service) {
		File dir = new File(EyeConstants.getEqDir(), "versions");
		dir.mkdirs();
		return new File(dir, service.getName() + ".properties");
	}

	private static synchronized Properties load(EyeService service) {
		Properties p = new Properties();
		File f = file(service);
		if (f.exists())
			try (FileReader r = new FileReader(f)) {
				p.load(r);
			} catch (IOException e) {
				throw ExceptionUtil.wrap(e);
			}
		return p;
	}
}
