package eye.swing;

import eye.util.ExceptionUtil;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The strip at the foot of the window where messages show.
 */
public class Docker extends JPanel {

	/** Keep the window's size when a message shows. */
	public static boolean supressAutoAdjust;
	public final JLabel message = new JLabel(" ");

	public Docker() {
		super(new BorderLayout());
		add(message);
	}

	public void report(Throwable e) {
		message.setText(ExceptionUtil.getMessage(e));
		if (!supressAutoAdjust && S.frame != null)
			S.frame.setSize(Math.max(S.frame.getWidth(), message.getPreferredSize().width + 40), S.frame.getHeight());
		revalidate();
	}
}
