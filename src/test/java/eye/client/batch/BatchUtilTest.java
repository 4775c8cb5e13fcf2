/*
 * Tests batch helpers against the running program. It checks args4j option parsing and its error
 * message. It also checks populateBacktest, which fetches a backtest for a saved record, saves it,
 * hands it to a callback and puts it on the current FilterPage, or passes a failure to the job.
 */
package eye.client.batch;

import eye.ProgramTest;
import eye.page.stock.EyeRef;
import eye.page.stock.FilterPage;
import eye.page.stock.NavService;
import eye.transfer.EyeRecord;
import eye.util.UserException;
import eye.vodel.page.PageVodel;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.kohsuke.args4j.Option;

import static org.junit.jupiter.api.Assertions.*;

class BatchUtilTest extends ProgramTest {

	/**
	 * The field is public so args4j can set it by reflection.
	 */
	public static class Opts {
		@Option(name = "-n")
		public int n;
	}

	@Test
	void addArgsFillsOptionsAndNamesBadArguments() {
		Opts o = new Opts();
		BatchUtil.addArgs(o, "-n", "3");
		assertEquals(3, o.n);
		UserException e = assertThrows(UserException.class, () -> BatchUtil.addArgs(o, "-x"));
		// The message must name the bad argument in brackets and the options class.
		assertTrue(e.getMessage().contains("[-x]") && e.getMessage().contains("Opts"));
	}

	@Test
	void populateBacktestFetchesSavesAndShowsIt() throws Exception {
		EyeRecord rec = new EyeRecord();
		rec.set("name", "Mine");
		rec.set("tickers", Arrays.asList("KO", "F"));
		// The id may come back as any Number, so it is read through longValue.
		Long id = ((Number) eye.transfer.HttpConnectionService.get()
				.put("EditorControl/save", rec.toYaml(), null).get("id")).longValue();
		FilterPage page = new FilterPage("Screen", "PickFilter", PageVodel.RecordType.screen);
		NavService.get().go(page);
		File save = new File("backtest.yaml");
		EyeRecord[] after = new EyeRecord[1];
		BatchUtil.populateBacktest(new Extractor(new EyeRef(id, "Mine")), new Date(), null, new ClientJob(), save,
				r -> after[0] = r);
		waitFor(() -> after[0] != null);
		assertEquals(36.9, ((Number) after[0].get("average")).doubleValue(), 0.001);
		assertTrue(eye.util.FileUtil.load(save).contains("Mine"));
		assertSame(after[0], page.backtest.value);
		// Going home leaves the shared program on its start page for later tests.
		NavService.get().goHome();
	}

	@Test
	void aRefWithoutRecordIdReachesTheJob() throws Exception {
		NavService.get().go(new FilterPage("Screen", "PickFilter", PageVodel.RecordType.screen));
		Throwable[] seen = new Throwable[1];
		BatchUtil.populateBacktest(new Extractor(new EyeRef(null, "x")), new Date(), null, new ClientJob() {
			@Override
			public void handleException(Extractor extractor, Throwable t) {
				seen[0] = t;
			}
		}, null, r -> {
		});
		waitFor(() -> seen[0] != null);
		assertTrue(seen[0] instanceof IllegalStateException);
		NavService.get().goHome();
	}
}
