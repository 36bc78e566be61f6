package de.vw.exam.client.utilities.util.util;

/**
 * Small general helpers.
 */
public final class Util {

	private Util() {
	}

	/**
	 * @return true for null or the empty string
	 */
	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as not empty.
		return s == null || s.isEmpty();
	}

}
