/*
 * Gets readable text from a throwable and turns any throwable into a runtime exception for
 * rethrowing.
 */
package eye.util;

public class ExceptionUtil {

	public static String getMessage(Throwable e) {
		String msg = e.getMessage();
		// A throwable without a message defers to its cause, so the text is the first message
		// found down the chain, else the last throwable's class name.
		if (msg == null && e.getCause() != null && e.getCause() != e)
			return getMessage(e.getCause());
		return msg == null ? e.getClass().getSimpleName() : msg;
	}

	public static RuntimeException wrap(Throwable e) {
		// Reflection wrappers are unwrapped so the invoked method's own exception is passed on;
		// runtime exceptions return unchanged and checked ones are wrapped.
		if (e instanceof java.lang.reflect.InvocationTargetException && e.getCause() != null)
			e = e.getCause();
		return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
	}
}
