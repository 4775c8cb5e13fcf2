package eye.page.stock;

import eye.service.EyeService;
import eye.service.ServiceEnv;
import eye.vodel.page.Env;
import eye.vodel.page.PageVodel;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Moves the user between pages; pages left for another are kept to go back to.
 */
public class NavService extends EyeService {

	private final Deque<PageVodel> history = new ArrayDeque<PageVodel>();

	public static NavService get() {
		return ServiceEnv.get().requireService(NavService.class);
	}

	/** Leaves the current page, keeping it, and runs the new one. */
	public void go(PageVodel page) {
		PageVodel old = Env.getPage();
		if (old != null && old.isLive()) {
			Env.getRenderingService().doMothballPage();
			history.push(old);
		}
		page.run();
	}

	/** Back to the page the current one was opened from. */
	public void back() {
		Env.getRenderingService().doKillPage();
		Env.get().setCurrent(history.pop());
		Env.getRenderingService().doRestorePage();
	}

	public void goHome() {
		history.clear();
		if (Env.getPage() != null && Env.getPage().isLive())
			Env.getRenderingService().doKillPage();
		new HoldingPage().run();
	}

	public PageVodel getParentPage() {
		return history.isEmpty() ? Env.getPage() : history.peek();
	}

	@Override
	protected void init() {
	}
}
