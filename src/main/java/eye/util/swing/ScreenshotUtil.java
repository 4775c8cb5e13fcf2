package eye.util.swing;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ScreenshotUtil {

	/** How a capture is written; null options write a JPEG. */
	public static class Options {
		public String format = "jpg";
	}

	/** Paints the component, or its whole window, into an image file. */
	public static void captureExternal(JComponent comp, File file, Options options, boolean wholeFrame)
			throws IOException {
		Component c = wholeFrame && SwingUtilities.getWindowAncestor(comp) != null
				? SwingUtilities.getWindowAncestor(comp) : comp;
		BufferedImage image = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		g.dispose();
		if (!ImageIO.write(image, options == null ? "jpg" : options.format, file))
			throw new IOException("No writer for " + file);
	}
}
