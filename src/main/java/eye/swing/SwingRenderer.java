package eye.swing;

import eye.vodel.Vodel;

import javax.swing.JComponent;

/**
 * Makes the widget of a vodel.
 */
public interface SwingRenderer {

	JComponent renderWidget(Vodel vodel, SwingRenderingService service);
}
