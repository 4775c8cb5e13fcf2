package eye.util;

/**
 * Stops the current flow of control once its cause has been reported.
 */
public class Interupt extends RuntimeException {

	public Interupt() {
	}

	public Interupt(Throwable cause) {
		super(cause);
	}
}
