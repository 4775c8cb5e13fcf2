/*
 * Compares doubles within one millionth and formats cash in US dollars, so 1234.5 gives $1,234.50.
 */
package eye.util;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtil {

	public static boolean equal(double a, double b) {
		return Math.abs(a - b) < 0.000001;
	}

	public static String formatCash(double value) {
		return NumberFormat.getCurrencyInstance(Locale.US).format(value);
	}
}
