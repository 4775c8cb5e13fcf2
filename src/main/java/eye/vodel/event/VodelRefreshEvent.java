package eye.vodel.event;

import eye.swing.AbstractView;
import eye.vodel.Vodel;

/**
 * Shows a vodel's changed value again in its view.
 */
public class VodelRefreshEvent implements Runnable {

	public final Vodel vodel;

	public VodelRefreshEvent(Vodel vodel) {
		this.vodel = vodel;
	}

	@Override
	public void run() {
		if (vodel.getWidget() instanceof AbstractView)
			((AbstractView) vodel.getWidget()).refresh();
	}
}
