package eye.swing;

import eye.vodel.Vodel;

import javax.swing.JComponent;

/**
 * Renders a vodel with the view registered for its type.
 */
public class VodelJ implements SwingRenderer {

	@Override
	public JComponent renderWidget(Vodel vodel, SwingRenderingService service) {
		AbstractView view = service.views.create(vodel.getType());
		view.init(vodel, service);
		return view;
	}
}
