package de.vw.exam.client.utilities.util.util;

import java.lang.reflect.Field;

/**
 * Access to private fields of other classes by reflection.
 */
public final class ReflectionUtil {

	private ReflectionUtil() {
	}

	/**
	 * Reads a field declared by the given class.
	 *
	 * @return the field's value, or null if the field cannot be read
	 */
	public static Object getPrivateField(Class<?> declaringClass, String fieldName, Object target) {
		try {
			// A null result means either a null value or a failed read; the caller cannot tell the
			// two apart.
			return field(declaringClass, fieldName).get(target);
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}

	/**
	 * Writes a field declared by the given class. Nothing happens if the field cannot be written.
	 */
	public static void setPrivateField(Class<?> declaringClass, String fieldName, Object target, Object value) {
		try {
			field(declaringClass, fieldName).set(target, value);
		} catch (ReflectiveOperationException | RuntimeException e) {
			// left unchanged
		}
	}

	private static Field field(Class<?> declaringClass, String fieldName) throws NoSuchFieldException {
		// Only fields declared by the class itself are found. An inherited field raises
		// NoSuchFieldException, which gives null or no change.
		Field f = declaringClass.getDeclaredField(fieldName);
		// This may throw a RuntimeException under module rules; both callers catch it.
		f.setAccessible(true);
		return f;
	}

}
