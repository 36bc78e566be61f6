package de.vw.exam.shared.ws1.base;

/**
 * A configuration object (model or release configuration).
 */
public interface ConfigObjectTO extends ObjectTO {

	/**
	 * A plain String name, as with administration objects, not a NameTO.
	 */
	String getName();

	void setName(String name);
}
