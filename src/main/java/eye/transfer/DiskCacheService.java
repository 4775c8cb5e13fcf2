/*
 * Stores string payloads as files under a cache root directory and returns them only while they
 * are still usable. Names become relative keys through getKey, and put records a version for each
 * key through ServiceUtil. Lookups through getFile and getList delete any file older than a given
 * cutoff or whose key fails the version check, so callers see only data written since the cutoff
 * under the current version. Every method builds its paths from the shared cachePath field, which
 * configureForTest can point at a separate directory.
 */
package eye.transfer;

import eye.EyeConstants;
import eye.service.EyeService;
import eye.service.ServiceEnv;
import eye.service.ServiceUtil;
import eye.util.DateUtil;
import eye.util.FileUtil;
import eye.util.Interupt;
import eye.util.UserException;
import eye.util.collection.ListUtil;
import eye.util.logging.Log;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

public class DiskCacheService extends EyeService {

  /**
   * The trailing slash matters because clearPath, getList and put append the relative path
   * directly, with no separator of their own.
   */
  private String cachePath = EyeConstants.getEqDir() + "/cache/";

  public static DiskCacheService get() {
    return ServiceEnv.get().requireService(
        DiskCacheService.class);
  }

  public void clear() {
    File dir = new File(cachePath);
    if (dir.isDirectory()) {
      FileUtil.clear(dir);
    }
  }

  /**
   * Goes through getFile with no date, so a file whose version no longer matches is already
   * deleted there and comes back as null.
   */
  public void clear(String path, String name) {
    File dir = getFile(path, name);
    if (dir != null && dir.exists()) {
      tryDelete(dir);
    }
  }

  public void clearPath(String path) {
    File dir = new File(cachePath + path);
    if (dir.isDirectory()) {
      FileUtil.clear(dir);
      dir.delete();
    }
  }

  /**
   * The prefix is the text before the first dot, so "a.b.txt" has prefix "a"; every file name in
   * the folder is expected to contain a dot.
   */
  public void clearPrefix(String path, String prefix) {
    List<File> files = getList(path);
    for (File file : files) {
      String name = file.getName();
      String nPrefix = name.substring(0, name.indexOf("."));
      if (nPrefix.equals(prefix)) {
        tryDelete(file);
      }
    }
  }

  public void configureForTest() {
    setCachePath(EyeConstants.getEqDir() + "/cache-for-test/");
  }

  public boolean contains(String key) {
    return FileUtil.fileExists(cachePath + key);
  }

  /**
   * Tries each extension in turn on the same key and throws only when none of the candidate files
   * existed.
   */
  public void delete(String path, String name, String... extensions) {
    File file;

    boolean seen = false;
    String key = getKey(name);
    for (String ext : extensions) {
      String fullName = cachePath + path + "/" + key + "." + ext;
      file = new File(fullName);
      if (file.exists()) {
        seen = true;
        tryDelete(file);
      }
    }
    if (!seen) {
      throw new UserException(key + " did not exist", false);
    }
  }

  /**
   * Recursive delete of a directory.
   */
  public void deleteDir(String path, String name) {

    FileUtil.delete(cachePath + path + "/" + name);
  }

  /**
   * Returns a current file for the given name, providing its contents as a
   * String.
   * 
   * If the file is older than the given update time, then it is not a match.
   */
  public String get(String folder, String name, Date lastUpdateTime) {

    return get(folder, name, lastUpdateTime, 2);
  }

  /**
   * A file that is not readable gets one retry after 200 ms. A payload shorter than minLength is
   * deleted and reported as missing; with the default of 2, files of zero or one character count
   * as empty. Other failures are logged and give null.
   */
  public String get(String folder, String name, Date updateTime, int minLength) {

    File file;
    try {
      file = getFile(folder, name, updateTime);
      if (file == null) {
        return null;
      }
      if (!file.canRead()) {
        Thread.sleep(200);
        if (!file.canRead()) {
          Log.severe("While there is a cached file for " + file.getPath()
              + " I can't read it!");
          return null;
        }
      }
      boolean done = true;

      // The stopwatch is reset in getFile just before this, so the reported time covers only
      // loading the file.
      watch.mark();
      String data = FileUtil.load(file);
      watch.report("loaded raw data");
      if (data.length() < minLength) {
        config(name + " was not valid because it was empty");
        done = false;
      }
      if (!done) {
        tryDelete(file);
        return null;

      }
      return data;
    } catch (Throwable t) {
      if (t instanceof InterruptedException || t instanceof Interupt) {
        throw t instanceof Interupt ? (Interupt) t : new Interupt(t);
      }
      Log.severe("While loading " + folder + " with " + name, t);
    }
    return null;
  }

  public String getCachePath() {
    return cachePath;
  }

  public File getDir(String folder) {
    return new File(cachePath + "/" + folder);

  }

  /**
   * There is no checking for date.
   */
  public File getFile(String folder, String name) {

    return getFile(folder, name, null);
  }

  /**
   * A found file is dropped when it was modified before updateTime or its key fails the version
   * check. For example, with updateTime set to yesterday, a file last modified two days ago is
   * deleted and null is returned, so the next call also misses and the caller regenerates the
   * data.
   */
  public File getFile(String folder, String name, Date updateTime) {
    File file = null;
    try {
      watch.reset();
      String key = getKey(name);
      file = new File(cachePath + "/" + folder + "/" + key);
      if (file.exists()) {
        boolean keep = true;

        if (updateTime != null && (updateTime.getTime() > file.lastModified())) {
          keep = false;
          config("deleting " + name + " as it is too old to use");
        } else if (!ServiceUtil.isSameVersion(this, key)) {
          keep = false;
          config("deleting " + key + " because of a new version.");
        }
        if (keep) {
          fine("Found " + name + " in " + folder);
          return file;
        }

        if (!keep) {
          tryDelete(file);
        }
      } else {
        config("Could not find " + file.getCanonicalPath());
      }
    } catch (Throwable t) {
      Log.severe("While loading " + folder + " with " + name, t);

    }
    return null;
  }

  /**
   * Checks version and date; the date cutoff is yesterday.
   */
  public File getFileToday(String path, String fileName) {
    return getFile(path, fileName, DateUtil.getYesterday());
  }

  public String getKey(String name) {
    String key;

    // convert an http name into a cache friendly key name
    if (name.contains("http")) {
      name = name.replaceAll("http[s]?://", "");
      if (name.endsWith("/")) {
        name = name.substring(0, name.length() - 1);
      }
      int start = name.indexOf("/");
      if (start < 0) {
        key = FileUtil.sanitizeFilename(name);
      } else {
        key = FileUtil.sanitizeFilename(name.substring(0, start)) + "/"
            + FileUtil.sanitizeFilename(name.substring(start + 1));
      }

    } else {
      key = FileUtil.sanitizeFilename(name);
    }
    return key;
  }

  /**
   * After deleting a stale file, the scan restarts from the beginning through recursion, so the
   * result holds only files that passed both checks. A missing directory gives the shared empty
   * list.
   */
  public List<File> getList(String folder, Date lastUpdate, String... extensions) { 

    String dir = cachePath + folder;
    List<File> files = new ArrayList();
    if (!FileUtil.dirExistsForFile(dir)) {
      return ListUtil.EMPTY_LIST;
    }
    for (File file : FileUtil.getFiles(dir, extensions)) {
      String key = getKey(file.getName());

      if (!ServiceUtil.isSameVersion(this, key)
          || (lastUpdate != null && (file.lastModified() < lastUpdate
              .getTime()))) {
        Log.info("Deleting list item " + file
            + " because it is out of date");
        file.delete();
        return getList(folder, lastUpdate, extensions);

      }
      files.add(file);
    }
    return files;
  }

  /**
   * There is no checking for date.
   */
  public List<File> getList(String dir, String... extensions) {
    return getList(dir, null, extensions);
  }

  public List<File> getListToday(String path, String... extensions) {

    return getList(path, DateUtil.getYesterday(), extensions);
  }

  /**
   * Includes all matches regardless of their age.
   */
  public List<String> getPaths(String key) {
    // Returns the directories under the key folder as paths relative to that folder.
    Path path = Paths.get(cachePath + "/" + key);
    List<String> list = new ArrayList();
    File[] files = FileUtil.getDirs(path.toString());
    if (files == null) {
      return list;
    }
    for (File file : files) {
      list.add(path.relativize(file.toPath()).toString());
    }

    return list;
  }

  /**
   * A fresh record is loaded from disk. Otherwise the supplier builds one and its YAML is stored,
   * which also stamps the current version for the next lookup.
   */
  public EyeRecord getRecordToday(String folder, String name,
      Supplier<EyeRecord> function) {
    File file = getFileToday(folder, name);
    EyeRecord record;
    if (file != null) {
      record = EyeRecord.load(file);

    } else {
      record = function.get();
      put(folder, name, record.toYaml());
    }
    return record;

  }

  @Override
  public void init() {

  }

  @Override
  public boolean isCritical() {
    return false;
  }

  /**
   * Stores a payload into a new file. If there is existing data with the same
   * name, then the old data will be replaced.
   */
  public File put(String path, String name, String data) {
    // The key is computed here so that get and getFile, which apply the same conversion, find the
    // stored file. The version is recorded only after the save succeeds.
    name = getKey(name);
    String _path = cachePath + path;
    FileUtil.ensureDir(_path);
    File file = FileUtil.saveFile(_path + "/" + name, data);
    ServiceUtil.updateVersion(this, name);
    return file;
  }

  /**
   * Only thrown errors are logged. A false return from delete is not examined.
   */
  public void tryDelete(File dir) {
    try {
      dir.delete();
    } catch (Throwable t) {
      Log.severe("Could not delete" + dir, t);
    }

  }

  /**
   * Update all data to current cache version.
   */
  public void updateAllDataToCurrentVersion(File inDir) {
    // A null directory means the whole cache. Each file's key is derived from its bare file name,
    // without its folder, and then marked current.
    ready();
    if (inDir == null) {
      inDir = new File(cachePath);
    }

    try {
      List<File> files = FileUtil.getAllFiles(inDir);
      for (File file : files) {
        ServiceUtil.updateVersion(this, getKey(file.getName()));
      }
    } catch (Throwable t) {
      Log.severe(t);
    }
  }

  /**
   * Callers pass a root that ends in a slash, as configureForTest does, to match the default.
   */
  void setCachePath(String cacheLocation) {
    this.cachePath = cacheLocation;

  }

}
