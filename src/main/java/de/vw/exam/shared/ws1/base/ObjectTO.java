package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Root of all transfer objects that stand for a server object. Two objects are equal when their
 * ids are equal.
 */
public interface ObjectTO {

	/**
	 * The id alone decides equality; the kind takes no part in it.
	 */
	String getId();

	void setId(String id);

	ElementKind getType();

	void setType(ElementKind type);
}
