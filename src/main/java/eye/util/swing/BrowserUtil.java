/*
 * Opens a URL in the desktop browser and rethrows any failure through ExceptionUtil.wrap.
 */
package eye.util.swing;

import eye.util.ExceptionUtil;

import java.awt.Desktop;
import java.net.URI;

public class BrowserUtil {

	public static void launch(String url) {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			throw ExceptionUtil.wrap(e);
		}
	}
}
