package de.vw.exam.client.common.ui.viewer;

import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Column texts of the value table: key and value of a dictionary row, otherwise the list element.
 */
public class ValueLabelProvider extends LabelProvider implements ITableLabelProvider {

	private final PythonType kind;

	public ValueLabelProvider(PythonType kind) {
		this.kind = kind;
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Elements must be ValueTableEntry rows; any other element throws ClassCastException.
		ValueTableEntry entry = (ValueTableEntry) element;
		ExpandedReferencingStringTO text;
		if (kind == PythonType.DICT) {
			// Column 0 shows the key, every other column the value.
			text = columnIndex == 0 ? entry.getDictKey() : entry.getDictValue();
		} else {
			// For a list, every column shows the element.
			text = entry.getListElem();
		}
		// Parts that were never set are shown empty.
		return text == null ? "" : text.getDisplayText();
	}
}
