package eye.util.swing;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache of the images the views load.
 */
public class ImageUtil {

	static final Map<String, Image> cache = new HashMap<String, Image>();

	public static void clear() {
		cache.clear();
	}
}
