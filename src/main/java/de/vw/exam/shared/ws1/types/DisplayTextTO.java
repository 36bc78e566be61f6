package de.vw.exam.shared.ws1.types;

/**
 * Something shown as one text.
 */
public interface DisplayTextTO {

	/** The text exactly as it is shown; never null. */
	String getDisplayText();
}
