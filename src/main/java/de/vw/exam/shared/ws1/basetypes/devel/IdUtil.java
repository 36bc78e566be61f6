package de.vw.exam.shared.ws1.basetypes.devel;

/**
 * Ids in typed form, "KIND#id" (the kind's name, '#', the id), as the typed-id viewers write them.
 */
public final class IdUtil {

	private IdUtil() {
	}

	/** The plain id: the part after the first '#', or the whole text when there is none. */
	public static String getId(String typedId) {
		int idx = typedId.indexOf('#');
		// Only the first '#' splits, so "PACKAGE#a#b" gives "a#b". A null text throws.
		return idx < 0 ? typedId : typedId.substring(idx + 1);
	}
}
