/*
 * Stores one reference piece: a target id, an element kind, the shown text, a tooltip and a
 * visibility flag, each behind plain accessors. A referencing string joins the shown text into its
 * display text, while NameUtil.getDatabaseText stores the id in place of the reference.
 */
package de.vw.exam.shared.ws1.types.impl;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.TextReferenceTO;

/**
 * Reference fragment. A new one has no id, the first kind, "" texts and is not visible.
 */
public class TextReferenceTOImpl implements TextReferenceTO {

	private String id;
	/**
	 * values()[0] is the first declared ElementKind, so a new reference never has a null kind and
	 * toString can call getName on it.
	 */
	private ElementKind type = ElementKind.values()[0];
	private String displayText = "";
	private String tooltip = "";
	/**
	 * False by default, so a new reference counts as not visible until setVisible(true) is called.
	 */
	private boolean visible;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public ElementKind getType() {
		return type;
	}

	@Override
	public void setType(ElementKind type) {
		this.type = type;
	}

	@Override
	public String getDisplayText() {
		return displayText;
	}

	@Override
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	@Override
	public String getTooltip() {
		return tooltip;
	}

	@Override
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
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
		// For a kind whose name is K, id p1 and text Door this prints Ref[K#p1 Door]; an unset id
		// prints as "null".
		return "Ref[" + type.getName() + "#" + id + " " + displayText + "]";
	}
}
