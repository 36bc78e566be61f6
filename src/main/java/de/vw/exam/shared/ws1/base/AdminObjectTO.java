package de.vw.exam.shared.ws1.base;

/**
 * An administration object: user, user group or user circle.
 */
public interface AdminObjectTO extends ObjectTO {

	/**
	 * Administration objects carry a plain String name, unlike model elements, whose name is a
	 * NameTO.
	 */
	String getName();

	void setName(String name);
}
