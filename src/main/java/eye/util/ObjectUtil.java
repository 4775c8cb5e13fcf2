package eye.util;

public class ObjectUtil {

	/** Text for a message: whole numbers without a fraction, throwables by their message. */
	public static String format(Object o) {
		if (o instanceof Double || o instanceof Float) {
			double d = ((Number) o).doubleValue();
			return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
		}
		if (o instanceof Throwable)
			return ExceptionUtil.getMessage((Throwable) o);
		return String.valueOf(o);
	}
}
