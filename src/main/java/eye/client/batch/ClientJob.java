package eye.client.batch;

import eye.util.ExceptionUtil;
import eye.util.UserException;
import eye.vodel.page.Env;

/**
 * A batch run of the client.
 */
public class ClientJob {

	/** Wait before each backtest while the server is slow. */
	public boolean suspendIfSlow;

	public void handleException(Extractor extractor, Throwable t) {
		Env.getRenderingService().report(new UserException(
				"Backtest of " + extractor.ref.toHandle() + " failed: " + ExceptionUtil.getMessage(t), t));
	}
}
