package de.vw.exam.client.common.ui.viewer;

import de.vw.exam.client.common.ui.dialog.BaseValueEditDialog;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;

/**
 * Drives the buttons beside the value table of a {@link BaseValueEditDialog}: Add and Modify take
 * the text box's value into the table, Remove, Up, Down, Top and Bottom work on the selected row.
 * The rows are the dialog's input data model, which the table shows in list order.
 */
public class ValueTableViewer {

	private final BaseValueEditDialog<?> dialog;
	private Button addButton;
	private PythonType addKind;

	public ValueTableViewer(BaseValueEditDialog<?> dialog) {
		this.dialog = dialog;
	}

	/**
	 * Add appends rows built from the text box: a dictionary row with the text as key and an empty
	 * value, one row per element of the list text (top-level commas split it, brackets nest), or a
	 * single row.
	 * An ANY value holds one row only, so Add is disabled while a row exists.
	 */
	public void setAddButton(Button add, PythonType kind) {
		this.addButton = add;
		this.addKind = kind;
		// Checked at setup because the input may already hold the single ANY row.
		if (kind == PythonType.ANY && !rows().isEmpty()) {
			add.setEnabled(false);
		}
		add.addListener(SWT.Selection, e -> add());
	}

	/**
	 * Modify puts the text box's value into the selected row: for a dictionary into the value if
	 * the focused cell is in the value column, otherwise into the key.
	 */
	public void setModifyButton(Button modify) {
		modify.addListener(SWT.Selection, e -> modify());
	}

	public void setDeleteButton(Button delete) {
		delete.addListener(SWT.Selection, e -> remove());
	}

	public void setUpButton(Button up) {
		up.addListener(SWT.Selection, e -> move(-1, false));
	}

	public void setDownButton(Button down) {
		down.addListener(SWT.Selection, e -> move(1, false));
	}

	public void setTopButton(Button top) {
		top.addListener(SWT.Selection, e -> move(-1, true));
	}

	public void setBottomButton(Button bottom) {
		bottom.addListener(SWT.Selection, e -> move(1, true));
	}

	private List<ValueTableEntry> rows() {
		return dialog.getInputDataModel();
	}

	private TableViewer viewer() {
		return dialog.getTableViewer();
	}

	private void add() {
		ExpandedReferencingStringTO value = dialog.getTextBox().toExpandedReferencingStringTO();
		List<ValueTableEntry> added = new ArrayList<ValueTableEntry>();
		switch (addKind) {
			case DICT:
				// A dictionary row starts with an empty value, to be filled by Modify on the value
				// column.
				added.add(new ValueTableEntry(value, TypesMeta.FACTORY.createExpandedReferencingStringTO()));
				break;
			case LIST:
				// The text holds the elements, comma separated; brackets nest lists. It is split as
				// the list "[text]" on the stored text, so references survive the split.
				for (String elem : dialog.splitListType("[" + NameUtil.getDatabaseText(value) + "]")) {
					added.add(new ValueTableEntry(TypedIdUtil.convertDbTextToRefString(elem, value.getFragments())));
				}
				break;
			// Every kind other than DICT and LIST takes one row, after which Add is disabled.
			default:
				added.add(new ValueTableEntry(value));
				addButton.setEnabled(false);
		}
		// A split giving no elements adds nothing and leaves the selection as it was.
		if (added.isEmpty()) {
			return;
		}
		rows().addAll(added);
		viewer().refresh();
		// The last added row is selected and scrolled into view.
		viewer().setSelection(new StructuredSelection(added.get(added.size() - 1)), true);
	}

	private void modify() {
		// The selection index is the list index, because the table shows the rows in list order.
		int index = viewer().getTable().getSelectionIndex();
		if (index < 0) {
			return;
		}
		ValueTableEntry entry = rows().get(index);
		ExpandedReferencingStringTO value = dialog.getTextBox().toExpandedReferencingStringTO();
		if (dialog.getPythonTypeKind() == PythonType.DICT) {
			ViewerCell focusCell = viewer().getColumnViewerEditor().getFocusCell();
			// With no focus cell, or the focus on column 0, the key is replaced.
			if (focusCell != null && focusCell.getColumnIndex() == 1) {
				entry.setDictValue(value);
			} else {
				entry.setDictKey(value);
			}
		} else {
			entry.setListElem(value);
		}
		// Only this row is relabelled; the order is unchanged.
		viewer().refresh(entry);
	}

	private void remove() {
		int index = viewer().getTable().getSelectionIndex();
		if (index < 0) {
			return;
		}
		rows().remove(index);
		viewer().refresh();
		if (!rows().isEmpty()) {
			// The row now at the removed index is selected, or the new last row: removing index 4
			// of 5 rows selects index 3.
			viewer().setSelection(new StructuredSelection(rows().get(Math.min(index, rows().size() - 1))), true);
		} else if (addKind == PythonType.ANY) {
			// The single ANY value is gone: entry is open again (a drop may have closed it).
			addButton.setEnabled(true);
			dialog.getTextBox().setEnabled(true);
		}
	}

	/**
	 * Moves the selected row one step up (-1) or down (1), or to the top or bottom.
	 */
	private void move(int direction, boolean toEnd) {
		int index = viewer().getTable().getSelectionIndex();
		if (index < 0) {
			return;
		}
		int target;
		if (toEnd) {
			// With 5 rows, Top moves the row to 0 and Bottom to 4.
			target = direction < 0 ? 0 : rows().size() - 1;
		} else {
			// Clamped to the table: Up on row 0 gives target 0, equal to index, and nothing moves.
			target = Math.max(0, Math.min(rows().size() - 1, index + direction));
		}
		if (target == index) {
			return;
		}
		// Remove, then insert at target: moving index 1 to 3 in [a,b,c,d,e] gives [a,c,d,b,e].
		ValueTableEntry entry = rows().remove(index);
		rows().add(target, entry);
		viewer().refresh();
		// Selected by the row object, which finds the moved row because rows are told apart by
		// identity.
		viewer().setSelection(new StructuredSelection(entry), true);
	}
}
