package eye.swing;

import eye.vodel.page.Env;

/**
 * Runs later on the event thread, while the page that made it is still current.
 */
public abstract class LazyAction implements Runnable {

	public LazyAction() {
		this(0);
	}

	public LazyAction(int delayMs) {
		Env.getRenderingService().runOnEventThread(this, delayMs);
	}
}
