package de.vw.exam.client.common.ui.viewer;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * ViewerComparator that is attached to trees as sorting column listener comparator.
 *
 */
public abstract class TreeColumnSorter extends ViewerComparator {

	/**
	 * These values are SWT style bits, so direction equals the SWT sort-direction constant itself.
	 */
	public static final int ASC = SWT.UP;
	public static final int NONE = SWT.NONE;
	public static final int DESC = SWT.DOWN;
	protected int direction = NONE;
	
	protected TreeColumn column;
    protected TreeViewer viewer;
    protected boolean triState;

    /**
     * Return a new column sorter connected to a column, registering
     * itself as selection listener of that column.
     * 
     * @param viewer 	the viewer for which this sorter will be used
     * @param column	the column for which this sorter is created
     * @param triState	whether sorting can be switched off again by clicking the column
     */
	public TreeColumnSorter(final TreeViewer viewer, final TreeColumn column, boolean triState) {
		this.triState = triState;
        this.column = column;
        this.viewer = viewer;
        this.column.addSelectionListener(new SelectionAdapter() {

        	@Override
        	public void widgetSelected(SelectionEvent e) {
        		ViewerComparator cmp = viewer.getComparator();
        		if (cmp != null && cmp == TreeColumnSorter.this) {
        			// Actual sorter
        			int tdirection = TreeColumnSorter.this.direction;

        			// A click when this sorter is current with direction NONE does nothing, since
        			// neither branch matches.
        			if (tdirection == ASC ) {
        				activate(DESC);
        			} else if (tdirection == DESC) {
        				if (TreeColumnSorter.this.triState)
        					activate(NONE);
        				else
        					activate(ASC);
        			}
        		} else {
        			activate(ASC);
        		}

        	}
        });

	}
	
	public TreeColumnSorter(final TreeViewer viewer, final TreeColumn column) {
		this(viewer, column, false);
	}

	/**
	 * Activate this sorter
	 * @param dir the sort direction, NONE to switch sorting off
	 */
	public void activate(int dir) {
		if (dir == NONE) {
			direction = NONE;
			column.getParent().setSortColumn(null);
			column.getParent().setSortDirection(SWT.NONE);
			viewer.setComparator(null);
		} else {
			column.getParent().setSortColumn(column);
			direction = dir;

			if (direction == ASC) {
				column.getParent().setSortDirection(SWT.UP);
			} else {
				column.getParent().setSortDirection(SWT.DOWN);
			}

			// Re-sorting a tree collapses nodes, so expanded elements are saved here and restored
			// after refreshing.
			Object[] expanded = viewer.getExpandedElements();
			if (viewer.getComparator() == this) {
				viewer.refresh();
			} else {
				viewer.setComparator(this);
			}
			viewer.setExpandedElements(expanded);
		}
	}

	@Override
	public final int compare(final Viewer view, final Object e1, final Object e2) {
		// An unknown direction compares everything equal, the same as NONE.
		switch (direction) {
		case NONE:
			return 0;
		case ASC:
			return doCompare(view, e1, e2);
		case DESC:
			return -doCompare(view, e1, e2);
		}
		return 0;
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
