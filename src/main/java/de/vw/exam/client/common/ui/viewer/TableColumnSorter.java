package de.vw.exam.client.common.ui.viewer;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

/**
 * ViewerComparator that is attached to tables as sorting column listener comparator.
 *
 */
public abstract class TableColumnSorter extends ViewerComparator {

	/**
	 * Here the values are signed multipliers used by compare, unlike TreeColumnSorter, whose
	 * constants are SWT style bits.
	 */
	public static final int ASC = 1;
	public static final int NONE = 0;
	public static final int DESC = -1;
	protected int direction = NONE;
	
	protected TableColumn column;
    protected TableViewer viewer;
    protected boolean triState;

    /**
     * Return a new column sorter connected to a column, registering
     * itself as selection listener of that column.
     * 
     * @param viewer 	the viewer for which this sorter will be used
     * @param column	the column for which this sorter is created
     * @param triState	whether sorting can be switched off again by clicking the column
     */
	public TableColumnSorter(final TableViewer viewer, final TableColumn column, boolean triState) {
		this.triState = triState;
        this.column = column;
        this.viewer = viewer;
        this.column.addSelectionListener(new SelectionAdapter() {

        	public void widgetSelected(SelectionEvent e) {
        		// Clicking a column already sorting toggles ASC to DESC; from DESC (or NONE) it
        		// goes to NONE when triState is set, else back to ASC. Any other column starts at
        		// ASC.
        		if (viewer.getComparator() != null) {
        			if (viewer.getComparator() == TableColumnSorter.this) {
        				// Actual sorter
        				if (TableColumnSorter.this.direction == ASC ) {
        					activate(DESC);
        				} else {
        					if (TableColumnSorter.this.triState)
        						activate(NONE);
        					else
        						activate(ASC);
        				}
        			} else {
        				activate(ASC);
        			}
        		} else {
        			activate(ASC);
        		}

        	}
        });

	}
	
	public TableColumnSorter(final TableViewer viewer, final TableColumn column) {
		this(viewer, column, false);
	}

	/**
	 * Activate this sorter
	 * @param dir the sort direction, either ASC/DESC or SWT.UP/SWT.DOWN, NONE to switch sorting off
	 */
	public void activate(int dir) {
		if (dir == NONE) {
			// Switching off stores NONE, and the viewer falls back to its input order.
			direction = NONE;
			column.getParent().setSortColumn(null);
			column.getParent().setSortDirection(SWT.NONE);
			viewer.setComparator(null);
		} else {
			column.getParent().setSortColumn(column);
			direction = dir;
			
			// SWT.UP and SWT.DOWN are mapped to ASC and DESC so callers may pass either
			// convention; any other nonzero value leads to a descending sort indicator.
			if (direction ==  SWT.UP) {
				direction = ASC;
			} else if (direction ==  SWT.DOWN) {
				direction = DESC;
			}

			if (direction == ASC) {
				column.getParent().setSortDirection(SWT.UP);
			} else {
				column.getParent().setSortDirection(SWT.DOWN);
			}

			// Reassigning the same comparator would not re-sort, so an explicit refresh is needed
			// when only the direction changed.
			if (viewer.getComparator() == this) {
				viewer.refresh();
			} else {
				viewer.setComparator(this);
			}
		}
	}

	@Override
	public final int compare(final Viewer view, final Object e1, final Object e2) {
		// Multiplying by the direction flips the order for DESC; for NONE every pair compares
		// equal.
		return direction * doCompare(view, e1, e2);
	}

	/**
	 * Return the actual comparing. The sign will be corrected
	 * and the actual direction returned 
	 */
	protected abstract int doCompare(Viewer viewer, Object e1, Object e2);

	/**
	 * @return the direction with which this sorter is currently sorting
	 */
	public int getCurrentSortOrder() {
		return direction;
	}
}
