/*
 * Holds the panel background colour read from the Swing look and feel, and turns colours into HTML
 * hex text; callers get the single instance from the service environment.
 */
package eye.swing;

import eye.service.EyeService;
import eye.service.ServiceEnv;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The colours of the pages, taken from the look and feel.
 */
public class ColorService extends EyeService {

	public static final Color transparent = new Color(0, 0, 0, 0);
	public Color background;

	public static ColorService get() {
		return ServiceEnv.get().requireService(ColorService.class);
	}

	/**
	 * Alpha is dropped and each channel becomes two lower-case hex digits, so red 255, green 0,
	 * blue 128 gives #ff0080.
	 */
	public static String getHTML(Color c) {
		return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
	}

	@Override
	protected void init() {
		background = UIManager.getColor("Panel.background");
	}
}
