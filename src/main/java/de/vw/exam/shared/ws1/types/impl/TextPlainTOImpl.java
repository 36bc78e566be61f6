/*
 * Holds one plain text piece of a referencing string, starting as "". getDisplayText returns the
 * text as set, while toString wraps it, so "abc" prints as Plain[abc].
 */
package de.vw.exam.shared.ws1.types.impl;

import de.vw.exam.shared.ws1.types.TextPlainTO;

/**
 * Plain text fragment; starts as "".
 */
public class TextPlainTOImpl implements TextPlainTO {

	private String displayText = "";

	@Override
	public String getDisplayText() {
		return displayText;
	}

	@Override
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	@Override
	public String toString() {
		return "Plain[" + displayText + "]";
	}
}
