/*
 * An AbstractView whose panel takes the term widgets' font from T before init first draws it.
 */
package eye.swing.term.widget;

import eye.swing.AbstractView;
import eye.swing.SwingRenderingService;
import eye.vodel.Vodel;

public class ChoiceSummaryView extends AbstractView {

	@Override
	public void init(Vodel vodel, SwingRenderingService service) {
		setFont(T.font);
		super.init(vodel, service);
	}
}
