/*
 * Formats an object array as text through Arrays.toString.
 */
package eye.util.collection;

import java.util.Arrays;

public class ArrayUtil {

	public static String toString(Object[] array) {
		return Arrays.toString(array);
	}
}
