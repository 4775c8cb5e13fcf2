package eye;

import eye.swing.S;
import eye.vodel.page.Env;
import eyeserver.EyeServer;

import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Starts the server stand-in and the program once, as a user does, for all tests.
 */
public abstract class ProgramTest {

	protected static EyeServer server;
	protected static Env env;

	static {
		try {
			new File("../../equitieslab_data").mkdirs();
			server = new EyeServer(0);
			EyeClient.Options options = new EyeClient.Options();
			options.look = eye.swing.SwingRenderingService.LookAndFeel.nimbus;
			options.server = "http://localhost:" + server.http.getAddress().getPort() + "/";
			env = EyeClient.start(options);
			waitFor(() -> Env.getPage() != null && Env.getPage().isRendered());
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			sleep(20);
		}
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs on the event thread, waiting for the answer. */
	protected static <T> T onEdt(Callable<T> c) throws Exception {
		Object[] res = new Object[1];
		Exception[] err = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				res[0] = c.call();
			} catch (Exception e) {
				err[0] = e;
			}
		});
		if (err[0] != null)
			throw err[0];
		return (T) res[0];
	}

	/** Waits for the event thread to finish what is queued. */
	protected static void flush() throws Exception {
		onEdt(() -> null);
	}

	/** The title of the last dialog that answer pressed a button in. */
	protected static volatile String lastDialog;

	/** Presses the button of that text in the next dialog that shows, as a user would. */
	protected static void answer(String button) {
		Thread t = new Thread(() -> {
			long end = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < end) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						AbstractButton b = find(w, button);
						if (b != null) {
							lastDialog = ((JDialog) w).getTitle();
							SwingUtilities.invokeLater(b::doClick);
							return;
						}
					}
				sleep(50);
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private static AbstractButton find(java.awt.Container c, String text) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof java.awt.Container) {
				AbstractButton b = find((java.awt.Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	protected static String docker() throws Exception {
		flush();
		return onEdt(() -> S.docker.message.getText());
	}
}
