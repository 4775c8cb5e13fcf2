/*
 * Compares strings allowing null, and treats null, blank or the text "null" as empty.
 */
package eye.util;

public class StringUtil {

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty() || s.equals("null");
	}
}
