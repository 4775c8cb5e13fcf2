package eye.vodel.page;

import eye.service.EyeService;
import eye.service.ServiceEnv;
import eye.util.StopWatch;
import eye.util.logging.Log;
import eye.vodel.service.RenderingService;

/**
 * The running program's services and its current page.
 */
public class Env extends ServiceEnv {

	public RenderingService renderingService;
	public EyeService dataService;
	private final StopWatch serviceWatch = new StopWatch("Services", false);
	private PageVodel page;
	private int pageHash;

	public static Env get() {
		return (Env) ServiceEnv.get();
	}

	public static PageVodel getPage() {
		return get() == null ? null : get().page;
	}

	/** Changes each time a page is run, so work queued by an earlier run can be told apart. */
	public static int getPageHash() {
		return get().pageHash;
	}

	public static boolean isRunning(int pageHash) {
		PageVodel p = getPage();
		return p != null && p.isLive() && pageHash == get().pageHash;
	}

	public static RenderingService getRenderingService() {
		return get().renderingService;
	}

	public static EyeService getDataService() {
		return get().dataService;
	}

	public static StopWatch getServiceWatch() {
		return get().serviceWatch;
	}

	public static void adminReport(String msg, Throwable e) {
		Log.severe("ADMIN: " + msg, e);
	}

	public synchronized void setCurrent(PageVodel page) {
		this.page = page;
		pageHash++;
	}

	/** Closes the current page. */
	public void close() {
		if (page != null)
			page.close();
	}
}
