/*
 * Holds a name as one plain string that starts as "". getDisplayText and toString both return it
 * unchanged, so a new name prints as the empty text.
 */
package de.vw.exam.shared.ws1.types.impl;

import de.vw.exam.shared.ws1.types.SimpleNameTO;

/**
 * A plain text name; starts as "".
 */
public class SimpleNameTOImpl implements SimpleNameTO {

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
		return displayText;
	}
}
