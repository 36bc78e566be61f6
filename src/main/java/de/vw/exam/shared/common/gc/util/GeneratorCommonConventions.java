package de.vw.exam.shared.common.gc.util;

import java.util.Locale;

/**
 * Naming of the generated code files. The code of an element goes into a Python module named
 * after the element's uuid: {@link #MODULE_PREFIX}, then the uuid in lower case with '-' replaced
 * by '_', then {@link #EXTENSION}; e.g. uuid 9B172EDA-03CC-495C-B2CC-A8316BD22F5B gives
 * {@code m_9b172eda_03cc_495c_b2cc_a8316bd22f5b.py}.
 */
public final class GeneratorCommonConventions {

	/** Start of a module name, so that it never begins with a digit. */
	public static final String MODULE_PREFIX = "m_";
	public static final String EXTENSION = ".py";

	private GeneratorCommonConventions() {
	}

	/** The file name of the code of the element with the given uuid. */
	public static String uuidToCodeFileName(String uuid) {
		// Locale.ROOT keeps the lower-casing independent of the default locale.
		return MODULE_PREFIX + uuid.toLowerCase(Locale.ROOT).replace('-', '_') + EXTENSION;
	}

	/**
	 * The uuid (lower case, as the model's uuids are) of the element whose code is in the file at
	 * the given path; the reverse of {@link #uuidToCodeFileName(String)}. Only the last path segment counts.
	 */
	public static String codeFilePathToUuid(String codeFilePath) {
		// Both '/' and '\\' count as separators. With neither, the index is -1 and the whole
		// string is the name. For example, "a/b\\m_9b17_03cc.py" gives "9b17-03cc".
		String name = codeFilePath.substring(Math.max(codeFilePath.lastIndexOf('/'), codeFilePath.lastIndexOf('\\')) + 1);
		if (name.endsWith(EXTENSION)) {
			name = name.substring(0, name.length() - EXTENSION.length());
		}
		// The prefix and the extension are dropped only when present. After that, every '_'
		// becomes '-'.
		if (name.startsWith(MODULE_PREFIX)) {
			name = name.substring(MODULE_PREFIX.length());
		}
		return name.replace('_', '-').toLowerCase(Locale.ROOT);
	}
}
