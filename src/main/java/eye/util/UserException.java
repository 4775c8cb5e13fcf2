package eye.util;

/**
 * A problem to show the user; an expected one is shown as a plain message.
 */
public class UserException extends RuntimeException {

	public boolean expected;

	public UserException(String msg, boolean expected) {
		super(msg);
		this.expected = expected;
	}

	public UserException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
