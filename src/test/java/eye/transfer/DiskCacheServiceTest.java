/*
 * Exercises the disk cache, whose entries are stored per folder and key. An entry is dropped on
 * read when it is older than a given date, as short as a one-character payload, or of another
 * cache version. The tests also cover listing, the several clear methods, the version upgrade and
 * the test cache folder. Version and path are restored in finally blocks because the program is
 * shared.
 */
package eye.transfer;

import eye.ProgramTest;

import eye.util.DateUtil;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DiskCacheServiceTest extends ProgramTest {

	DiskCacheService cache = DiskCacheService.get();

	@Test
	void putThenGetGivesThePayloadUntilTheVersionChanges() {
		cache.put("t", "http://host/a/b", "payload");
		assertEquals("payload", cache.get("t", "http://host/a/b", null));
		assertEquals("host/a_b", cache.getKey("https://host/a/b/"));
		cache.put("t", "aged", "aged data").setLastModified(threeDaysAgo());
		// A file three days old fails a yesterday cutoff and is deleted on read.
		assertNull(cache.get("t", "aged", DateUtil.getYesterday()));
		assertFalse(cache.contains("t/aged"));
		cache.version = 2;
		try {
			assertNull(cache.get("t", "http://host/a/b", null));
		} finally {
			cache.version = 1;
		}
	}

	@Test
	void aShortPayloadIsDeleted() {
		cache.put("t", "short", "x");
		assertNull(cache.get("t", "short", null));
		assertFalse(cache.contains("t/short"));
	}

	@Test
	void theTickerListIsCachedForToday() {
		assertNotNull(cache.getFileToday("tickers", "tickers"));
		assertEquals("Apple Inc.", eye.service.stock.TickerService.get().getTickerBySymbol("AAPL").company);
	}

	@Test
	void deleteOfNothingIsReported() {
		assertThrows(eye.util.UserException.class, () -> cache.delete("t", "none", "txt"));
		assertTrue(cache.getList("missing").isEmpty());
	}

	@Test
	void listsLeaveOutStaleFilesAndPathsGiveSubFolders() {
		cache.put("l", "fresh", "fresh data");
		File old = cache.put("l", "old", "old data");
		old.setLastModified(threeDaysAgo());
		cache.put("l/sub", "x", "x data");
		// getListToday also deletes the stale file, and getPaths names only the sub-folder.
		assertEquals(List.of("fresh"), cache.getListToday("l").stream().map(File::getName).collect(Collectors.toList()));
		assertFalse(old.exists());
		assertEquals(List.of("sub"), cache.getPaths("l"));
	}

	@Test
	void clearsRemoveByNamePrefixFolderAndDir() {
		cache.put("c", "a.1.txt", "a1 data");
		cache.put("c", "a.2.txt", "a2 data");
		cache.put("c", "b.1.txt", "b1 data");
		// Removes the two names starting with "a", leaving b.1.txt.
		cache.clearPrefix("c", "a");
		assertEquals(1, cache.getList("c").size());
		cache.clear("c", "b.1.txt");
		assertFalse(cache.contains("c/b.1.txt"));
		cache.put("d/e", "f", "f data");
		cache.deleteDir("d", "e");
		assertFalse(cache.contains("d/e/f"));
		cache.put("c", "g", "g data");
		cache.clearPath("c");
		assertFalse(cache.contains("c"));
	}

	@Test
	void everyFileIsMadeCurrentAndTestsGetTheirOwnFolder() {
		cache.put("v", "v1", "v1 data");
		cache.version = 2;
		try {
			// Rewrites old entries to version 2, so the read below still finds them.
			cache.updateAllDataToCurrentVersion(null);
			assertEquals("v1 data", cache.get("v", "v1", null));
		} finally {
			cache.version = 1;
			cache.updateAllDataToCurrentVersion(null);
		}
		String path = cache.getCachePath();
		cache.configureForTest();
		try {
			cache.put("x", "y", "y data");
			assertTrue(cache.getCachePath().endsWith("/cache-for-test/") && cache.contains("x/y"));
			cache.clear();
			assertFalse(cache.contains("x/y"));
		} finally {
			cache.setCachePath(path);
		}
	}

	private static long threeDaysAgo() {
		// 3 × 24 × 3600 × 1000 = 259,200,000 ms, and the long factor makes the product a long.
		return System.currentTimeMillis() - 3 * 24 * 3600 * 1000L;
	}
}
