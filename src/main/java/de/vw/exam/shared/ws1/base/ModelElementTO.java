package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.types.NameTO;

/**
 * An element of the model (package, class, test case ...).
 */
public interface ModelElementTO extends ObjectTO {

	/** Never null; a new element has an empty simple name. */
	NameTO getName();

	/**
	 * Passing null breaks the never-null rule of getName, because the shown implementation stores
	 * the value as given.
	 */
	void setName(NameTO name);

	/** False when the current user may not see the element. */
	boolean isVisible();

	void setVisible(boolean visible);
}
