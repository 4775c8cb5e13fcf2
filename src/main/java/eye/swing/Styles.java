package eye.swing;

import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;

/**
 * Sizes of text and widgets for the screen's resolution.
 */
public class Styles {

	/** How much larger than on a 96 dpi screen things are drawn. */
	public static float scale = 1;

	public static void init() {
		try {
			scale = Toolkit.getDefaultToolkit().getScreenResolution() / 96f;
		} catch (HeadlessException e) {
			scale = 1;
		}
	}

	public static boolean isScaled() {
		return scale != 1;
	}

	public static class Fonts {

		/** The system font at the size, scaled. */
		public static Font deriveSystem(float size) {
			return new Font(Font.DIALOG, Font.PLAIN, Sizes.scale(Math.round(size)));
		}
	}
}
