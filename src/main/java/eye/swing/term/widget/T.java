package eye.swing.term.widget;

import eye.swing.Styles;

import java.awt.Font;

/**
 * Constants of the term widgets, set again for each page.
 */
public class T {

	public static Font font;

	public static void init() {
		resetConstants();
	}

	public static void resetConstants() {
		font = Styles.Fonts.deriveSystem(12f);
	}
}
