package de.vw.exam.client.common.ui.celleditor;

/**
 * A dialog that edits values in a table through a {@link TypedIdStyledTextCellEditor}; it holds
 * the cell editor in use.
 */
public interface ICellEditorDialog {

	/**
	 * @return the cell editor in use, null before the first edit
	 */
	TypedIdStyledTextCellEditor getCellEditor();

	/**
	 * @param cellEditor the cell editor now in use
	 */
	void setCellEditor(TypedIdStyledTextCellEditor cellEditor);
}
