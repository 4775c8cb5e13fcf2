package eye.swing;

import eye.page.stock.HasWatchMapPage;
import eye.vodel.page.Env;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * The program's window and what shows in it.
 */
public class S {

	/** The view of the current page. */
	public static PageView root;
	public static JFrame frame;
	public static Docker docker;
	/** Keeps the current page's map up to date. */
	public static final UpdateTimer updateTimer = new UpdateTimer();
	/** The component being edited, if any. */
	public static JComponent editor;

	public static void setEditor(JComponent editor) {
		S.editor = editor;
	}

	public static void resetPageConstants() {
		editor = null;
	}

	public static void resetGlobalConstants() {
		resetPageConstants();
		updateTimer.stop();
		root = null;
	}

	/**
	 * Updates the current page's map every minute.
	 */
	public static class UpdateTimer extends Timer {

		public UpdateTimer() {
			super(60000, e -> {
				if (Env.getPage() instanceof HasWatchMapPage && root != null && !root.isDead())
					try {
						root.updatePage(false);
					} catch (Throwable t) {
						SwingRenderingService.get().report(t);
					}
			});
		}

		/** The next update comes after the given seconds. */
		public void restart(int seconds) {
			setInitialDelay(seconds * 1000);
			restart();
		}
	}
}
