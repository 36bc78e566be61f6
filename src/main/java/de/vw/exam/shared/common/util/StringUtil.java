package de.vw.exam.shared.common.util;

import java.util.Locale;

/**
 * Null-safe string tests.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/** True for null and "". */
	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	/** Whether the text contains the part, ignoring case; false for a null text. */
	public static boolean containsIgnoreCase(String text, String part) {
		if (text == null || part == null) {
			return false;
		}
		// Both sides are lowered with Locale.ROOT. An empty part is contained in any non-null
		// text.
		return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
	}
}
