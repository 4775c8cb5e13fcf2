package eye.service;

import eye.util.StopWatch;
import eye.util.logging.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base of the client's services: init runs once, through ready(), the first time the service is
 * needed; lazy work runs on the service's own background thread.
 */
public abstract class EyeService {

	public boolean useLazyInit;
	public boolean globalService;
	/** Version of the data this service writes; data written under another version is stale. */
	public int version = 1;
	protected StopWatch watch = new StopWatch(getName(), false);
	/** Locks by the name of the task they serialise, added by addLocks. */
	public final Map<String, MyLock> locks = new HashMap<String, MyLock>();
	private boolean inited;
	private ExecutorService lazy;

	public final synchronized void ready() {
		if (!inited) {
			inited = true;
			addLocks();
			init();
		}
	}

	protected abstract void init();

	public boolean isCritical() {
		return true;
	}

	/** Runs the task in the background; a failure is reported. */
	public void runLazy(String name, Runnable task) {
		synchronized (this) {
			if (lazy == null)
				lazy = Executors.newSingleThreadExecutor(r -> {
					Thread t = new Thread(r, getName() + "-lazy");
					t.setDaemon(true);
					return t;
				});
		}
		lazy.submit(() -> {
			try {
				fine("lazy " + name);
				task.run();
			} catch (Throwable e) {
				onThrowable(e);
			}
		});
	}

	public void config(String msg) {
		Log.config(msg, getName());
	}

	public void fine(String msg) {
		Log.fine(msg, getName());
	}

	public String getName() {
		return getClass().getSimpleName();
	}

	public void onThrowable(Throwable e) {
		ServiceEnv.report(e);
	}

	protected void addLocks() {
	}

	/**
	 * A lock that serialises the service's task of the same name.
	 */
	public class MyLock extends ReentrantLock {

		public MyLock(String name) {
			locks.put(name, this);
		}
	}
}
