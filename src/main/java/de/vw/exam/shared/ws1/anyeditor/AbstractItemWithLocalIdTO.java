package de.vw.exam.shared.ws1.anyeditor;

/**
 * An item drawn in a diagram, known by its local id within that diagram.
 */
public abstract class AbstractItemWithLocalIdTO {

	/**
	 * Unique only within one diagram; together with getDiagram it identifies an item.
	 */
	private String localId;

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	/** The diagram the item is drawn in. */
	public abstract AbstractEditableWithCreateNextLocalIdTO getDiagram();
}
