package eye.swing;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Work done in the background, then finished on the event thread; a failure goes to
 * handleThrowable instead.
 */
public abstract class EyeWorker {

	protected abstract void doInBackground() throws Exception;

	protected void done() {
	}

	protected void handleThrowable(Throwable t) {
		SwingRenderingService.get().report(t);
	}

	public void execute() {
		new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				EyeWorker.this.doInBackground();
				return null;
			}

			@Override
			protected void done() {
				try {
					get();
					EyeWorker.this.done();
				} catch (ExecutionException e) {
					handleThrowable(e.getCause());
				} catch (Throwable t) {
					handleThrowable(t);
				}
			}
		}.execute();
	}
}
