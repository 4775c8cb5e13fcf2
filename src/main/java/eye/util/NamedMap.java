/*
 * Keeps items keyed by their own names in a LinkedHashMap, so lists come out in the order items
 * were first put.
 */
package eye.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Items kept by their names, in the order they were put.
 */
public class NamedMap<T extends NamedMap.Named> {

	public interface Named {
		String getName();
	}

	private final LinkedHashMap<String, T> map = new LinkedHashMap<String, T>();

	public T get(String name) {
		return map.get(name);
	}

	public void put(T item) {
		// An item whose name is already held replaces the old one but keeps its place in the
		// order.
		map.put(item.getName(), item);
	}

	public void remove(T item) {
		// Removal goes by name, so any item with the same name is removed.
		map.remove(item.getName());
	}

	public T require(String name) {
		T res = map.get(name);
		if (res == null)
			throw new IllegalStateException(name + " is missing");
		return res;
	}

	public void clear() {
		map.clear();
	}

	public List<T> getListCopy() {
		// A new list each call, so changing it leaves the map as it is.
		return new ArrayList<T>(map.values());
	}
}
