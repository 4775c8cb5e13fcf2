/*
 * Stand-in for the SwingHelper debug repaint manager (no registry serves it): a RepaintManager
 * that reports a component repainted off the event dispatch thread.
 */
package org.jdesktop.swinghelper.debug;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

public class CheckThreadViolationRepaintManager extends RepaintManager {

	private boolean completeCheck = true;

	public void setCompleteCheck(boolean completeCheck) {
		this.completeCheck = completeCheck;
	}

	@Override
	public synchronized void addInvalidComponent(JComponent component) {
		checkThread(component);
		super.addInvalidComponent(component);
	}

	@Override
	public void addDirtyRegion(JComponent component, int x, int y, int w, int h) {
		checkThread(component);
		super.addDirtyRegion(component, x, y, w, h);
	}

	private void checkThread(JComponent c) {
		if (completeCheck && !SwingUtilities.isEventDispatchThread() && c.isShowing()) {
			new IllegalStateException("Repaint of " + c.getClass().getName()
					+ " off the event dispatch thread").printStackTrace();
		}
	}
}
