package de.vw.exam.shared.ws1.basetypes.devel;

import java.util.Locale;

/**
 * Default English texts of enum literals: the words of the constant's name, capitalized, e.g.
 * TEST_CASE gives "Test Case".
 */
public final class EnumPresentationUtil {

	private EnumPresentationUtil() {
	}

	/** The English text of the literal. */
	public static String getEnglishText(Enum<?> literal) {
		StringBuilder sb = new StringBuilder();
		for (String word : literal.name().split("_")) {
			// Doubled, leading or trailing underscores produce empty words, which are skipped.
			if (word.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(' ');
			}
			// The first letter is kept as declared, so DE_INITIALIZATION gives "De
			// Initialization".
			sb.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ENGLISH));
		}
		return sb.toString();
	}

	/** The literal whose English text (or constant name) is the given text, or null. */
	public static <T extends Enum<T>> T getEnumLiteral(Class<T> enumClass, String text) {
		for (T literal : enumClass.getEnumConstants()) {
			// The first match in declaration order wins. A null text matches nothing and gives
			// null.
			if (getEnglishText(literal).equals(text) || literal.name().equals(text)) {
				return literal;
			}
		}
		return null;
	}
}
