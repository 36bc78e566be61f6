package de.vw.exam.shared.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored (database) form of a text with links to model elements: plain text, and each link
 * written as its element id between two {@link #REF_DELIMITER} characters, e.g.
 * {@code "Foo(§9B17-03CC§, 1)"}. Inside Python code a bare link is not valid Python, a quoted
 * one is a string.
 */
public final class TextWithLinksUtil {

	/** The character written before and after the id of a link. */
	public static final char REF_DELIMITER = '\u00a7';

	private TextWithLinksUtil() {
	}

	/** Appends a link to the element with the given id: delimiter, id, delimiter. */
	public static void appendRef(StringBuilder sb, String id) {
		// The id is not checked. An id with a blank, a line break or the delimiter will not split
		// back as one link.
		sb.append(REF_DELIMITER).append(id).append(REF_DELIMITER);
	}

	/** Appends plain text unchanged. */
	public static void appendTxt(StringBuilder sb, String text) {
		sb.append(text);
	}

	/**
	 * Splits a stored text into plain text and ids, alternating and starting with plain text:
	 * {@code [plain, id, plain, id, ..., plain]}; plain entries may be "". Only a delimited run of
	 * at least one character without blanks or line breaks counts as a link; any other delimiter
	 * stays plain text.
	 */
	public static List<String> splitPythonCodeAtTypedIds(String text) {
		List<String> result = new ArrayList<>();
		StringBuilder plain = new StringBuilder();
		int i = 0;
		// For example, "Foo(§ab§, 1)" gives ["Foo(", "ab", ", 1)"] and "" gives [""]. The result
		// always has an odd size.
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == REF_DELIMITER) {
				int end = findLinkEnd(text, i + 1);
				// A delimiter without a valid closing one is kept as text, and scanning goes on
				// with the next character.
				if (end > 0) {
					result.add(plain.toString());
					result.add(text.substring(i + 1, end));
					plain.setLength(0);
					// Skips past the closing delimiter, so it cannot also open the next link.
					i = end + 1;
					continue;
				}
			}
			plain.append(c);
			i++;
		}
		result.add(plain.toString());
		return result;
	}

	/** The index of the closing delimiter of a link whose id starts at start, or -1. */
	private static int findLinkEnd(String text, int start) {
		for (int j = start; j < text.length(); j++) {
			char c = text.charAt(j);
			if (c == REF_DELIMITER) {
				// Two adjacent delimiters would be an empty id, which is not a link.
				return j > start ? j : -1;
			}
			if (Character.isWhitespace(c)) {
				return -1;
			}
		}
		return -1;
	}
}
