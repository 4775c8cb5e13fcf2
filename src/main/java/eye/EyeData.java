/*
 * Resolves the application data directory, caching it after the first successful check, and
 * derives property directories beneath it.
 */
package eye;

import eye.util.UserException;

import java.io.File;
import java.nio.file.Path;

/*
 * Locates the Equities Lab data directory and the property directories below it
 */
public class EyeData {
	/**
	 * Cached result of getEyeDataDir; stays null until a lookup finds an existing directory.
	 */
	private static File DATA_ROOT_DIR;
	public static File getCustomPropDir(String customProfile) {
		Path propsDir = getEyeDataDir().toPath();
		// A null profile gives the shared "props" directory; otherwise a profile subdirectory such
		// as "props/alice".
		propsDir = propsDir.resolve(customProfile == null ? 
				"props" : "props/" + customProfile);
		return propsDir.toFile();
	}
	
	/**
	 * Return the Equities Lab data directory, which must already exist
	 * @return the data directory
	 */
	public static File getEyeDataDir() {
		if (DATA_ROOT_DIR == null) {
			// Relative path, so it resolves against the process working directory.
			File f = new File("../../equitieslab_data/");
			if (!f.isDirectory()) {
				throw new UserException("Uh oh, Equities Lab data dir had not been correctly set up", false);
			}
			DATA_ROOT_DIR = f;
		}
		return DATA_ROOT_DIR;
	}	
}
