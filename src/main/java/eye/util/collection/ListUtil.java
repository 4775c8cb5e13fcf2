/*
 * Exposes the JDK's shared immutable empty list as a raw constant.
 */
package eye.util.collection;

import java.util.Collections;
import java.util.List;

public class ListUtil {

	public static final List EMPTY_LIST = Collections.EMPTY_LIST;
}
