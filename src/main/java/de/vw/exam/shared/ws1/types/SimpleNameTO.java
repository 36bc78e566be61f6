package de.vw.exam.shared.ws1.types;

/**
 * A name that is plain text.
 */
public interface SimpleNameTO extends NameTO {

	/**
	 * Implementations store the text as given. Null breaks the never-null promise of
	 * getDisplayText.
	 */
	void setDisplayText(String displayText);
}
