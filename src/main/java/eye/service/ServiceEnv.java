package eye.service;

import eye.util.logging.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance of each service for the running program.
 */
public class ServiceEnv {

	private static ServiceEnv current;
	private final Map<Class, EyeService> services = new HashMap<Class, EyeService>();

	public ServiceEnv() {
		current = this;
	}

	public static ServiceEnv get() {
		return current;
	}

	public synchronized <T extends EyeService> T requireService(Class<T> c) {
		EyeService s = services.get(c);
		if (s == null) {
			try {
				s = c.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create " + c, e);
			}
			services.put(c, s);
		}
		if (!s.useLazyInit)
			s.ready();
		return (T) s;
	}

	/** Keeps the service as the one to give out for the class, such as an implementation for its base. */
	public synchronized <T extends EyeService> T putService(Class<? super T> c, T service) {
		services.put(c, service);
		return service;
	}

	/** Shows the throwable to the user through the rendering service, else logs it. */
	public static void report(Throwable e) {
		if (current instanceof eye.vodel.page.Env && eye.vodel.page.Env.getRenderingService() != null)
			eye.vodel.page.Env.getRenderingService().report(e);
		else
			Log.severe(e);
	}

	/** Something the developers, not the user, should see. */
	public static void adminReport(String msg) {
		Log.severe("ADMIN: " + msg);
	}

	public static void adminReport(Throwable e) {
		Log.severe("ADMIN", e);
	}
}
