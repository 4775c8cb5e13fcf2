/*
 * Launches the client: main reads the command line into Options, asks EyeData for its data folder
 * and calls start, and a UserException ends the run with exit status 1 after printing its message
 * and its cause's. start wires the services into a new Env, builds the window on the Swing event
 * thread and opens the holdings page.
 */
package eye;

import eye.client.batch.BatchUtil;
import eye.client.yaml.HasAccountDataService;
import eye.page.stock.NavService;
import eye.service.integration.BrokerageService;
import eye.service.integration.SimBrokerageService;
import eye.swing.Docker;
import eye.swing.S;
import eye.swing.SwingRenderingService;
import eye.transfer.HttpConnectionService;
import eye.util.ExceptionUtil;
import eye.util.UserException;
import eye.vodel.page.Env;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.kohsuke.args4j.Option;

/**
 * Starts the client: its services, its window, and the holdings page.
 */
public class EyeClient {

	public static class Options {
		@Option(name = "-look", usage = "look and feel: nimbus, nativelook or synthetica")
		public SwingRenderingService.LookAndFeel look = SwingRenderingService.LOOK;

		@Option(name = "-server", usage = "address of the server")
		public String server = "http://localhost:8765/";
	}

	public static void main(String[] args) throws Exception {
		try {
			Options options = new Options();
			// Fills the Options fields from the flags, so that -server, for example, sets the
			// address the connection service uses.
			BatchUtil.addArgs(options, args);
			EyeData.getEyeDataDir();
			start(options);
		} catch (UserException e) {
			System.err.println(e.getMessage()
					+ (e.getCause() == null ? "" : ": " + ExceptionUtil.getMessage(e.getCause())));
			System.exit(1);
		}
	}

	public static Env start(Options options) throws Exception {
		SwingRenderingService.LOOK = options.look;
		Env env = new Env();
		env.requireService(HttpConnectionService.class).server = options.server;
		// Registered under the BrokerageService class, so BrokerageService.get hands out this
		// simulated instance.
		env.putService(BrokerageService.class, new SimBrokerageService());
		env.dataService = env.requireService(HasAccountDataService.class);
		SwingRenderingService rendering = env.putService(SwingRenderingService.class, new SwingRenderingService());
		env.renderingService = rendering;
		// invokeAndWait blocks until the frame and docker exist, so goHome runs only after the
		// window is built.
		SwingUtilities.invokeAndWait(() -> {
			rendering.ready();
			S.frame = new JFrame("Ticker Studio");
			S.docker = new Docker();
			S.frame.add(S.docker, BorderLayout.SOUTH);
			S.frame.setSize(1000, 700);
			S.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			S.frame.setVisible(true);
		});
		NavService.get().goHome();
		return env;
	}
}
