package de.vw.exam.shared.ecore.util;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Helpers for maps of maps and sets.
 */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	/** The EnumMap stored under the enum class, created and stored first if missing. */
	@SuppressWarnings("unchecked")
	public static <K extends Enum<K>, V> EnumMap<K, V> getEnumMap(Map<Class<?>, EnumMap<?, V>> map, Class<K> key) {
		// Unchecked cast; every entry stored under an enum class must be an EnumMap of that class.
		EnumMap<K, V> result = (EnumMap<K, V>) map.get(key);
		if (result == null) {
			// The new map is stored before it is returned, so later calls get the same instance.
			result = new EnumMap<>(key);
			map.put(key, result);
		}
		return result;
	}

	/** The inner map stored under the key, created (a HashMap of the given capacity) and stored first if missing. */
	public static <K, K2, V> Map<K2, V> getMap(Map<K, Map<K2, V>> map, K key, int initialCapacity) {
		Map<K2, V> result = map.get(key);
		if (result == null) {
			result = new HashMap<>(initialCapacity);
			map.put(key, result);
		}
		return result;
	}

	/** A new mutable set of the elements found in both sets. */
	public static <T> Set<T> intersect(Set<T> a, Set<T> b) {
		// Neither argument is changed, and the result is a HashSet with no defined iteration
		// order.
		Set<T> result = new HashSet<>(a);
		result.retainAll(b);
		return result;
	}
}
