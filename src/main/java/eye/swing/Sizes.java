/*
 * Multiplies a pixel size by Styles.scale and rounds it, so 10 at a scale of 1.5 gives 15.
 */
package eye.swing;

public class Sizes {

	public static int scale(int size) {
		return Math.round(size * Styles.scale);
	}
}
