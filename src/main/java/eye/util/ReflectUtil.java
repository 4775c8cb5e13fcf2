package eye.util;

public class ReflectUtil {

	/** The class and method that called the method asking. */
	public static String getCallingMethod() {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		StackTraceElement e = stack[Math.min(3, stack.length - 1)];
		return e.getClassName() + "." + e.getMethodName();
	}
}
