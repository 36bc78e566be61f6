/*
 * Column sorter that also carries an integer sort type and can write that type and the current
 * direction into an IMemento, for example so both can be stored between sessions. The shorter
 * constructor sets triState to false.
 */
package de.vw.exam.client.common.ui.viewer;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IMemento;

public abstract class SavingTableColumnSorter extends TableColumnSorter {
	protected int type;
	
	public SavingTableColumnSorter(final TableViewer viewer, final TableColumn column, int type, boolean triState) {
		super(viewer, column, triState);
		this.type = type;
	}
	
	public SavingTableColumnSorter(final TableViewer viewer, final TableColumn column, int type) {
		this(viewer, column, type, false);
	}
	
	public void saveState(IMemento memento, String typeKey, String orderKey) {
		if (typeKey != null) memento.putInteger(typeKey, type);
		// direction is stored as ASC 1, NONE 0 or DESC -1; a null key skips that value.
		if (orderKey != null) memento.putInteger(orderKey, direction);
	}
	
	public int getType() {
		return type;
	}
}
