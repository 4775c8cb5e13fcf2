package eye.util;

import java.util.HashMap;

/**
 * Classes kept by their simple names less a suffix, so the view "ButtonView" is found as
 * "Button" and the renderer "VodelJ" as "Vodel".
 */
public class ClassMap<T> {

	private final String suffix;
	private final HashMap<String, Class<? extends T>> map = new HashMap<String, Class<? extends T>>();

	public ClassMap(String suffix) {
		this.suffix = suffix;
	}

	public void put(Class<? extends T> c) {
		String name = c.getSimpleName();
		map.put(name.substring(0, name.length() - suffix.length()), c);
	}

	/**
	 * Makes the class registered for a name, or for the nearest class in the object's class chain.
	 */
	public T create(Object key) {
		Class<? extends T> c = null;
		if (key instanceof String)
			c = map.get(key);
		else
			for (Class k = key.getClass(); c == null && k != null; k = k.getSuperclass())
				c = map.get(k.getSimpleName());
		if (c == null)
			throw new IllegalStateException("Nothing registered for " + key);
		try {
			return c.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw ExceptionUtil.wrap(e);
		}
	}

	public int size() {
		return map.size();
	}
}
