/*
 * Helpers for batch runs: copying command-line arguments into an annotated options object, and
 * running one backtest off the UI thread. populateBacktest sets the extractor's record on the
 * current FilterPage, fetches the backtest as of the start date in an EyeWorker, optionally saves
 * its source to disk, then shows it in the page's BacktestView. The caller's callback receives the
 * record later through a LazyAction. Failures are routed back to the ClientJob.
 */
package eye.client.batch;

import com.google.common.base.Stopwatch;

import eye.client.service.ClientStatusService;
import eye.page.stock.EditorDataService;
import eye.page.stock.EyeRef;
import eye.page.stock.FilterPage;
import eye.swing.EyeWorker;
import eye.swing.LazyAction;
import eye.swing.stock.BacktestView;
import eye.transfer.EyeRecord;
import eye.util.DateUtil;
import eye.util.FileUtil;
import eye.util.UserException;
import eye.util.charactoristic.Lambda;
import eye.util.logging.Log;
import eye.vodel.page.Env;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;

public class BatchUtil {

	/**
	 * Parse command line arguments into the given object
	 */
	public static void addArgs(Object f, String ... args) {
		// A missing target or empty argument list leaves the object untouched.
		if (args == null || args.length == 0 || f == null)
			return;
		CmdLineParser parser = new CmdLineParser(f);
		try {
			parser.parseArgument(args);
		} catch (CmdLineException e) {
			// Parse errors surface as a UserException that names the arguments and the target
			// class.
			throw new UserException("While adding " + Arrays.toString(args)
					+ " to " +
			f.getClass(), e);
		}
	}

	public static void populateBacktest(final Extractor extractor, final Date from, final Date to, final ClientJob job, 
			final File savePath,
			final Lambda<EyeRecord> after) {

		// The current page must be a FilterPage, and the record is set on it before the worker
		// starts.
		FilterPage page = (FilterPage) Env.getPage();
		final EyeRef ref = extractor.ref;
		page.setRecord(ref);
		new EyeWorker() {

			EyeRecord backtestRec;

			@Override
			protected void doInBackground() {
				
				// A failed suspend check is only logged, so the backtest still runs.
				if (job.suspendIfSlow) {
					Log.config("Checking to see if we need to suspend", "timer.server");
					try {
						ClientStatusService.get().suspendThreadIfSlow(null);
					} catch (Throwable e) {
						Log.severe(e);
					}
				}
				EditorDataService dataService = (EditorDataService) Env.getDataService();
				Stopwatch stop = Stopwatch.createStarted();

				// Only records with a positive id can be backtested; otherwise the exception
				// thrown below reaches handleThrowable and the job.
				if (ref.recordId != null && ref.recordId > 0L) {
					Log.config("Start backtest for " + ref, "capture");
					backtestRec = dataService
							.getBacktestAsOf(ref.recordId, from);
					Log.config("Finished backtest for " + ref, "capture");
					if (savePath != null) {
						// Saves the record's source before timing is read, so the measured time
						// includes the save.
						FileUtil.save(savePath, backtestRec.source);

					}
					long elapsed = stop.elapsed(TimeUnit.MILLISECONDS);
					Log.info("backtest_millis=" + elapsed + "\n Retrieved Batch Backtest for " + ref.toHandle() + " " + DateUtil.format(from, to), "capture");
					// The elapsed milliseconds are stored on the record itself as well as logged.
					backtestRec.set("backtest_millis", elapsed);
					page.backtest.validate(backtestRec);
				} else {
					throw new IllegalStateException("Cannot currently backtest node without record id");
				}
			}

			@Override
			protected void done() {
				BacktestView backtest = (BacktestView) 
						page.backtest.getWidget();
				// Runs in done(), after the worker finishes, so the view gets the record fetched
				// in the background.
				backtest.populateBacktest(backtestRec);

				new LazyAction() {

					@Override
					public void run() {
						after.apply(backtestRec);
					}
				};
			}

			@Override
			protected void handleThrowable(Throwable t) {
				job.handleException(extractor, t);
			}

		}.execute();

	}

}
