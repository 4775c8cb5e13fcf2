package eye.transfer;

import eye.ProgramTest;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DiskCacheServiceTest extends ProgramTest {

	DiskCacheService cache = DiskCacheService.get();

	@Test
	void putThenGetGivesThePayloadUntilTheVersionChanges() {
		cache.put("t", "http://host/a/b", "payload");
		assertEquals("payload", cache.get("t", "http://host/a/b", null));
		assertEquals("host/a_b", cache.getKey("https://host/a/b/"));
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
}
