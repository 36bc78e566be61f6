package de.vw.exam.client.utilities.util.util;

import java.nio.charset.Charset;

/**
 * Text conversions.
 */
public final class TextUtil {

	private TextUtil() {
	}

	/**
	 * Decodes the bytes with the given charset.
	 */
	public static String byteArray2String(byte[] bytes, Charset charset) {
		// This String constructor replaces malformed byte sequences rather than reporting them.
		return new String(bytes, charset);
	}

}
