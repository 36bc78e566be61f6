package de.vw.exam.client.common.ui.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A table of enumeration values, each with a checkbox column that subclasses create, followed by
 * the value's name. The rows are {@link #inputData}; the checked ones ({@link #isValid}) make up
 * the value of the composite.
 */
public abstract class BaseMultiEnumValueComposite extends Composite {

	protected final TableViewer tableViewer;
	/** the rows of the table, shown once a subclass sets them as the viewer's input */
	protected final List<MultiEnumEntry> inputData = new ArrayList<MultiEnumEntry>();

	public BaseMultiEnumValueComposite(Composite parent) {
		super(parent, SWT.NONE);
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		// TableColumnLayout sizes the columns of the one table in this composite; each column
		// needs its column data.
		setLayout(tableColumnLayout);
		tableViewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());

		// Called from the constructor, before subclass fields are initialised, so the hook must
		// not rely on them; it becomes the first column.
		createCheckboxColumn(tableColumnLayout);

		TableViewerColumn nameColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		tableColumnLayout.setColumnData(nameColumn.getColumn(), new ColumnWeightData(90));
		nameColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return ((MultiEnumEntry) element).getValue();
			}
		});
	}

	/**
	 * Adds the checkbox column to {@link #tableViewer}; called while the table is built, before
	 * any row is shown.
	 */
	protected abstract void createCheckboxColumn(TableColumnLayout tableColumnLayout);

	/**
	 * @return whether the entry is checked
	 */
	protected abstract boolean isValid(MultiEnumEntry entry);

	/**
	 * @return the checked entries as a python dictionary of ordinals and names, e.g.
	 *         <code>{0:'red', 2:'blue'}</code>
	 */
	public String getValue() {
		StringBuilder sb = new StringBuilder("{");
		for (MultiEnumEntry entry : inputData) {
			if (isValid(entry)) {
				// More than the opening brace means an entry was written, so a separator is
				// needed.
				if (sb.length() > 1) {
					sb.append(", ");
				}
				// Backslashes are escaped before quotes, else the backslash added before a quote
				// would be doubled: it's gives 'it\'s'.
				sb.append(entry.getOrdinal()).append(":'")
						.append(entry.getValue().replace("\\", "\\\\").replace("'", "\\'")).append('\'');
			}
		}
		// No checked entry gives {}.
		return sb.append('}').toString();
	}

	/**
	 * @return an ordinal not used by any of the entries: one above the highest, 0 for none
	 */
	protected static int getNextFreeOrdinal(List<MultiEnumEntry> entries) {
		// Starting at -1 gives 0 for no entries; ordinals 0 and 2 give 3.
		int max = -1;
		for (MultiEnumEntry entry : entries) {
			max = Math.max(max, entry.getOrdinal());
		}
		return max + 1;
	}
}
