package de.vw.exam.shared.ws1.anyeditor;

import de.vw.exam.shared.ws1.base.impl.ModelElementTOImpl;

/**
 * A model element edited as a whole in a graphical editor (a diagram); the items drawn in it are
 * told apart by local ids.
 */
public abstract class AbstractEditableWithCreateNextLocalIdTO extends ModelElementTOImpl {

	/**
	 * A plain field, null until it is set.
	 */
	private String uuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
