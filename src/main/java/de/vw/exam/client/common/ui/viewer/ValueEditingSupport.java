/*
 * Lets each cell of a BaseValueEditDialog's value table be edited, where each row is a
 * ValueTableEntry. For a DICT type, column 0 edits the key and column 1 the value; for any other
 * type the cell edits the list element. initializeCellEditorValue and saveCellEditorValue pass the
 * ViewerCell itself, which getValue and setValue cast back.
 */
package de.vw.exam.client.common.ui.viewer;

import de.vw.exam.client.common.ui.celleditor.TypedIdStyledTextCellEditor;
import de.vw.exam.client.common.ui.dialog.BaseValueEditDialog;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Editing support for a basic value table.
 *
 */
public class ValueEditingSupport extends EditingSupport {

	private TypedIdStyledTextCellEditor cellEditor;
	private PythonType attType;
	protected BaseValueEditDialog<?> dialog;

	public ValueEditingSupport(final BaseValueEditDialog<?> dialog) {
		super(dialog.getTableViewer());
		this.dialog = dialog;
		// Read once here; the type is not looked up again for each edit.
		this.attType = dialog.getPythonTypeKind();
	}

	@Override
	protected void saveCellEditorValue(final CellEditor editor, final ViewerCell cell) {
		setValue(cell, editor.getValue());
	}

	@Override
	protected boolean canEdit(final Object element) {
		return true;
	}

	public PythonType getAttType() {
		return attType;
	}

	@Override
	protected CellEditor getCellEditor(final Object element) {
		// A new cell editor is built on every edit request and handed to the dialog, which then
		// holds the one in use; the one of the previous edit is disposed.
		if (this.cellEditor != null) {
			this.cellEditor.dispose();
		}
		this.cellEditor = new TypedIdStyledTextCellEditor(((TableViewer) getViewer()).getTable()) {
			// Clicking a referenced element inside the editor selects it in the dialog's browser
			// tree.
			protected void asyncExecClickOnElement(final BrowserElementTO e) {
				dialog.getBrowserTreeViewer().setSelection(new StructuredSelection(e));
			};
		};
		
		dialog.setCellEditor(cellEditor);
		
		return cellEditor;
	}

	@Override
	protected Object getValue(final Object element) {
		ViewerCell cell = (ViewerCell) element;

		int colIndex = cell.getColumnIndex();
		// Kept for a DICT cell in a column other than 0 or 1, so such a cell gets this newly
		// created value.
		ExpandedReferencingStringTO ret = TypesMeta.FACTORY.createExpandedReferencingStringTO();

		switch(getAttType()) {
		case DICT:
			switch (colIndex) {
			case 0:
				ret = ((ValueTableEntry) cell.getElement()).getDictKey();
				break;
			case 1:
				ret = ((ValueTableEntry) cell.getElement()).getDictValue();
				break;
			}
			break;
		default:
			// Every non-DICT type uses the list element, whatever the column.
			ret = ((ValueTableEntry) cell.getElement()).getListElem();
			break;
		}

		return ret;
	}

	@Override
	protected void initializeCellEditorValue(final CellEditor editor, final ViewerCell cell) {
		editor.setValue(getValue(cell));
	}

	@Override
	protected void setValue(final Object element, final Object value)  {
		ViewerCell cell = (ViewerCell) element;
		ValueTableEntry entry = (ValueTableEntry) cell.getElement();
		int colIndex;

		switch (getAttType()) {
		case DICT:
			colIndex = cell.getColumnIndex();
			switch (colIndex) {
			case 0:
				entry.setDictKey((ExpandedReferencingStringTO) value);
				// refresh redraws just this row with the stored value.
				getViewer().refresh(entry);
				return;
			case 1:
				entry.setDictValue((ExpandedReferencingStringTO) value);
				getViewer().refresh(entry);
				return;
			// A DICT cell beyond column 1 stores nothing; the entry is still refreshed below.
			default:
			}
			break;
		default:
			entry.setListElem((ExpandedReferencingStringTO) value);
			break;
		}
		getViewer().refresh(entry);
	}

}
