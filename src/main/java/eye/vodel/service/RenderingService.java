/*
 * Abstract base that a user-interface toolkit extends to show pages, report to the user and
 * schedule work. Its public run and close methods only forward to the protected do-methods that
 * subclasses supply. It also keeps per-machine settings in a properties file, reading the file
 * anew on each get and rewriting it whole on each set.
 */
package eye.vodel.service;

import eye.EyeData;
import eye.service.EyeService;
import eye.service.ServiceTask;
import eye.service.ServiceUtil;
import eye.util.Interupt;
import eye.vodel.event.VodelRefreshEvent;

import java.io.File;
import java.util.Properties;
import java.util.concurrent.Future;

/**
 * Shows the pages: what a user interface toolkit must do for the program.
 */
public abstract class RenderingService extends EyeService {

	public abstract boolean ask(String msg);

	public abstract void canLeavePage(Runnable actionIfCanLeave);

	public abstract void checkIfUIThread();

	public abstract void doKillPage();

	public abstract void doMothballPage();

	public abstract void doRestorePage();

	public abstract void emergencyReport(Object msg);

	public abstract void lazyReport(Throwable msg);

	public abstract void refresh(VodelRefreshEvent e);

	public abstract void renderPage();

	public abstract void report(CharSequence s);

	public abstract Interupt report(Throwable e);

	public abstract void runOnRenderingThread(Runnable r, boolean sync);

	public abstract void sendToBack();

	public abstract void updatePage(boolean turnOffRefresh);

	protected abstract void doClose();

	protected abstract void doRunOnEventThread(Runnable task, boolean sync, int delayInMs);

	protected abstract Future doSubmitEager(ServiceTask task);

	protected abstract Future doSubmitLazy(ServiceTask task);

	public void close() {
		doClose();
	}

	public void runOnEventThread(Runnable task, boolean sync) {
		doRunOnEventThread(task, sync, 0);
	}

	/** Runs the task later, after the delay. */
	public void runOnEventThread(Runnable task, int delayInMs) {
		// Delayed tasks are always asynchronous, because sync is passed as false.
		doRunOnEventThread(task, false, delayInMs);
	}

	/** A setting of the user's machine, kept in the props folder of the data folder. */
	public synchronized String getSystemKey(String key) {
		return load().getProperty(key);
	}

	/**
	 * Both methods are synchronized, so two sets on this service cannot each load the old file and
	 * lose the other's change.
	 */
	public synchronized void setSystemKey(String key, String value) {
		Properties p = load();
		p.setProperty(key, value);
		ServiceUtil.storeProperties(file(), p);
	}

	private File file() {
		return new File(EyeData.getCustomPropDir(null), "system.properties");
	}

	private Properties load() {
		return ServiceUtil.loadProperties(file());
	}
}
