package de.vw.exam.shared.ws1.types;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * A reference to a model element inside a referencing string, shown by the element's name.
 */
public interface TextReferenceTO extends TextFragmentTO {

	/**
	 * Null on a new reference. NameUtil.getDatabaseText stores a reference by this id alone.
	 */
	String getId();

	void setId(String id);

	/** Never null; a new reference has the first literal. */
	ElementKind getType();

	/**
	 * Pass no null. The implementation's toString calls getName on the type.
	 */
	void setType(ElementKind type);

	/** The element's full name; "" when unknown. */
	String getTooltip();

	void setTooltip(String tooltip);

	/** False when the element can't be seen (or was not found); such links are shown red. */
	boolean isVisible();

	void setVisible(boolean visible);
}
