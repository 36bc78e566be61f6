package de.vw.exam.shared.ws1.types;

/**
 * One piece of a referencing string: plain text or a reference to an element.
 */
public interface TextFragmentTO {

	/** The shown text of this piece; never null. */
	String getDisplayText();

	/**
	 * Implementations store the value as given. Pass no null, or getDisplayText breaks its
	 * never-null promise.
	 */
	void setDisplayText(String displayText);
}
