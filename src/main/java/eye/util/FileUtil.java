/*
 * Small helpers over java.io.File and java.nio.file.Files for making folders, listing files,
 * deleting trees, and reading and writing whole files as UTF-8 text. IOExceptions from loading and
 * saving come back unchecked through ExceptionUtil.wrap, while the results of File.delete and
 * mkdirs are ignored.
 */
package eye.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	/** Deletes everything inside the directory, keeping the directory. */
	public static void clear(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for a missing path or a plain file, so those are left untouched.
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				clear(f);
			f.delete();
		}
	}

	public static void delete(String path) {
		File f = new File(path);
		if (f.isDirectory())
			clear(f);
		f.delete();
	}

	public static boolean dirExistsForFile(String path) {
		// True only when the path itself is an existing folder, not when it is the folder of a
		// file.
		return new File(path).isDirectory();
	}

	public static File ensureDir(String path) {
		File dir = new File(path);
		dir.mkdirs();
		return dir;
	}

	/** Makes the parent folders of the path and returns its file. */
	public static File ensureFile(String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		return file;
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	public static List<File> getAllFiles(File dir) {
		List<File> res = new ArrayList<File>();
		File[] files = dir.listFiles();
		// A path that is not a readable folder gives null from listFiles and so an empty list.
		if (files != null)
			for (File f : files) {
				if (f.isDirectory())
					res.addAll(getAllFiles(f));
				else
					res.add(f);
			}
		return res;
	}

	public static File[] getDirs(String path) {
		// Null when the path is not a readable folder, as listFiles gives.
		return new File(path).listFiles(File::isDirectory);
	}

	/** Files of the folder whose names end in one of the extensions, or all files if none. */
	public static List<File> getFiles(String dir, String... exts) {
		List<File> res = new ArrayList<File>();
		File[] files = new File(dir).listFiles(File::isFile);
		if (files != null)
			for (File f : files) {
				// With no extensions every file matches; otherwise a name must end in a dot plus
				// one of them, so csv matches a.csv but not acsv.
				boolean match = exts.length == 0;
				for (String ext : exts)
					match |= f.getName().endsWith("." + ext);
				if (match)
					res.add(f);
			}
		return res;
	}

	/** The Java version as a number, 17.0 or 1.8. */
	public static double getVersion() {
		String[] parts = System.getProperty("java.specification.version").split("\\.");
		// A value with no dot gets the fraction 0, and parts past the second are dropped.
		return Double.parseDouble(parts[0] + "." + (parts.length > 1 ? parts[1] : "0"));
	}

	public static boolean isMac() {
		// Case-insensitive test of the start of the os.name system property.
		return System.getProperty("os.name").toLowerCase().startsWith("mac");
	}

	public static String load(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw ExceptionUtil.wrap(e);
		}
	}

	public static String sanitizeFilename(String name) {
		// Each character other than ASCII letters, digits, dot, underscore and hyphen becomes an
		// underscore, so "a b/c" gives "a_b_c".
		return name.replaceAll("[^a-zA-Z0-9._\\-]", "_");
	}

	public static File save(File file, String data) {
		try {
			// A bare file name has no parent, so no folders are made for it.
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
			return file;
		} catch (IOException e) {
			throw ExceptionUtil.wrap(e);
		}
	}

	public static File saveFile(String path, String data) {
		return save(new File(path), data);
	}
}
