/*
 * Adds a name and a visibility flag to the id and kind held by ObjectTOImpl. Equality and hash
 * still use the id alone, so renaming an element or hiding it does not change which objects count
 * as equal.
 */
package de.vw.exam.shared.ws1.base.impl;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

/**
 * A model element: id, kind, name and visibility.
 */
public class ModelElementTOImpl extends ObjectTOImpl implements ModelElementTO {

	/**
	 * Starts as an empty simple name from the types factory, so getName is non-null until
	 * setName(null).
	 */
	private NameTO name = TypesMeta.FACTORY.createSimpleNameTO();
	private boolean visible = true;

	@Override
	public NameTO getName() {
		return name;
	}

	@Override
	public void setName(NameTO name) {
		this.name = name;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public String toString() {
		// The name is checked for null because setName stores whatever it is passed.
		return super.toString() + " " + (name == null ? "" : name.getDisplayText());
	}
}
