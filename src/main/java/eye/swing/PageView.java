package eye.swing;

import eye.page.stock.HasWatchMapPage;
import eye.vodel.Vodel;
import eye.vodel.page.PageVodel;

import java.awt.BorderLayout;

/**
 * The view of a page: it fills the frame while its page is current.
 */
public class PageView extends AbstractView {

	private boolean dead;

	@Override
	public void init(Vodel vodel, SwingRenderingService service) {
		super.init(vodel, service);
		install();
		PageVodel page = (PageVodel) vodel;
		page.setRendered(true);
		if (page.onRender != null)
			page.onRender.run();
		if (page instanceof HasWatchMapPage)
			S.updateTimer.restart(0);
	}

	public boolean isDead() {
		return dead;
	}

	public void doKill() {
		dead = true;
		if (S.root == this)
			S.root = null;
		SwingRenderingService.killWidget(this);
		vodel.setWidget(null);
	}

	/** Takes the page out of the frame, keeping its view to restore. */
	public void mothBallPage() {
		S.updateTimer.stop();
		if (getParent() != null)
			getParent().remove(this);
		S.frame.repaint();
	}

	public void doRestorePage() {
		install();
		if (vodel instanceof HasWatchMapPage)
			S.updateTimer.restart(0);
	}

	/** Gets the page's data again; turnOffRefresh also stops the timed updates. */
	public void updatePage(boolean turnOffRefresh) {
		if (turnOffRefresh)
			S.updateTimer.stop();
		if (vodel instanceof HasWatchMapPage)
			((HasWatchMapPage) vodel).tickers.refreshData();
		else
			refresh();
	}

	private void install() {
		S.root = this;
		if (S.frame != null) {
			S.frame.getContentPane().add(this, BorderLayout.CENTER);
			S.frame.setTitle(((PageVodel) vodel).getTitle());
			S.frame.validate();
			S.frame.repaint();
		}
	}
}
