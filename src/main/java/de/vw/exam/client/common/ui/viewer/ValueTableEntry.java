package de.vw.exam.client.common.ui.viewer;

import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

/**
 * One row of the value table of a list or dictionary edit dialog: a dictionary row holds a key and
 * a value, any other row a single list element. The parts not given stay null. Rows are told
 * apart by identity, so two rows with the same text remain two rows.
 */
public class ValueTableEntry {

	private ExpandedReferencingStringTO dictKey;
	private ExpandedReferencingStringTO dictValue;
	private ExpandedReferencingStringTO listElem;

	/**
	 * Creates a dictionary row.
	 */
	public ValueTableEntry(ExpandedReferencingStringTO dictKey, ExpandedReferencingStringTO dictValue) {
		// listElem stays null for a dictionary row.
		this.dictKey = dictKey;
		this.dictValue = dictValue;
	}

	/**
	 * Creates a list (or single value) row.
	 */
	public ValueTableEntry(ExpandedReferencingStringTO listElem) {
		// dictKey and dictValue stay null for a list row.
		this.listElem = listElem;
	}

	public ExpandedReferencingStringTO getDictKey() {
		return dictKey;
	}

	/**
	 * Modify replaces parts in place, so the row keeps its identity and its place in the table.
	 */
	public void setDictKey(ExpandedReferencingStringTO dictKey) {
		this.dictKey = dictKey;
	}

	public ExpandedReferencingStringTO getDictValue() {
		return dictValue;
	}

	public void setDictValue(ExpandedReferencingStringTO dictValue) {
		this.dictValue = dictValue;
	}

	public ExpandedReferencingStringTO getListElem() {
		return listElem;
	}

	public void setListElem(ExpandedReferencingStringTO listElem) {
		this.listElem = listElem;
	}
}
