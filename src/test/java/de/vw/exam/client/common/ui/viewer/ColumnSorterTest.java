/*
 * Tests a table and a tree column sorter by sending Selection events to the column header over the
 * input b, a, c, then reading the row order, the widget's sort column and direction and, for the
 * table sorter, what saveState writes. Each test builds its viewer in a fresh child shell of the
 * workbench window, which open creates and close disposes, so widgets from one test do not reach
 * the next.
 */
package de.vw.exam.client.common.ui.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.vw.exam.client.common.ui.testsupport.FlatTreeContentProvider;
import de.vw.exam.client.common.ui.testsupport.TestModel;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.XMLMemento;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Table and tree column sorters, ascending, descending, tri-state off, saved state. */
public class ColumnSorterTest {

	private Shell shell;

	@Before
	public void open() {
		shell = new Shell(TestModel.shell());
	}

	@After
	public void close() {
		shell.dispose();
	}

	private static void click(Widget column) {
		// A bare Selection event, with no fields set, is what the sorters react to;
		// notifyListeners runs the listeners at once, so the rows can be read right after the
		// call.
		column.notifyListeners(SWT.Selection, new Event());
	}

	private static String[] rows(TableViewer viewer) {
		String[] rows = new String[viewer.getTable().getItemCount()];
		for (int i = 0; i < rows.length; i++) {
			// getText without an index reads the first column, the only one these tables have.
			rows[i] = viewer.getTable().getItem(i).getText();
		}
		return rows;
	}

	/**
	 * Saves the sorter into a new memento under the keys type and order, checks that type holds
	 * the 7 passed to the sorter's constructor, and returns the order code.
	 */
	private static int saved(SavingTableColumnSorter sorter) {
		XMLMemento memento = XMLMemento.createWriteRoot("sort");
		sorter.saveState(memento, "type", "order");
		assertEquals(Integer.valueOf(7), memento.getInteger("type"));
		// Unboxing throws a NullPointerException if saveState wrote no order key.
		return memento.getInteger("order");
	}

	@Test
	public void tableColumnSortsUpDownAndOffAndSavesWhatIsShown() {
		TableViewer viewer = new TableViewer(shell);
		TableColumn column = new TableColumn(viewer.getTable(), SWT.NONE);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider());
		viewer.setInput(new String[] { "b", "a", "c" });
		// doCompare orders the strings naturally, so ascending gives a, b, c and descending c, b,
		// a.
		SavingTableColumnSorter sorter = new SavingTableColumnSorter(viewer, column, 7, true) {
			@Override
			protected int doCompare(Viewer v, Object e1, Object e2) {
				return ((String) e1).compareTo((String) e2);
			}
		};
		// The first click sorts ascending, with the column shown as sorted upward and ASC saved.
		click(column);
		assertArrayEquals(new String[] { "a", "b", "c" }, rows(viewer));
		assertSame(column, viewer.getTable().getSortColumn());
		assertEquals(SWT.UP, viewer.getTable().getSortDirection());
		assertEquals(TableColumnSorter.ASC, saved(sorter));
		click(column);
		assertArrayEquals(new String[] { "c", "b", "a" }, rows(viewer));
		assertEquals(SWT.DOWN, viewer.getTable().getSortDirection());
		assertEquals(TableColumnSorter.DESC, saved(sorter));
		// The third click turns sorting off: the rows fall back to input order b, a, c and the
		// table has no sort column, which completes the up, down, off cycle.
		click(column);
		assertArrayEquals(new String[] { "b", "a", "c" }, rows(viewer));
		assertNull(viewer.getTable().getSortColumn());
		assertEquals(TableColumnSorter.NONE, saved(sorter));
		// activate sets descending directly, without clicks, and the saved order follows it.
		sorter.activate(SWT.DOWN);
		assertArrayEquals(new String[] { "c", "b", "a" }, rows(viewer));
		assertEquals(TableColumnSorter.DESC, saved(sorter));
	}

	@Test
	public void treeColumnSortsUpDownAndOff() {
		TreeViewer viewer = new TreeViewer(shell);
		TreeColumn column = new TreeColumn(viewer.getTree(), SWT.NONE);
		// The flat provider gives three top-level items without children, so only item 0 needs
		// checking after each click.
		viewer.setContentProvider(new FlatTreeContentProvider());
		viewer.setLabelProvider(new LabelProvider());
		viewer.setInput(new String[] { "b", "a", "c" });
		TreeColumnSorter sorter = new TreeColumnSorter(viewer, column, true) {
			@Override
			protected int doCompare(Viewer v, Object e1, Object e2) {
				return ((String) e1).compareTo((String) e2);
			}
		};
		click(column);
		assertEquals("a", viewer.getTree().getItem(0).getText());
		assertEquals(SWT.UP, viewer.getTree().getSortDirection());
		click(column);
		assertEquals("c", viewer.getTree().getItem(0).getText());
		click(column);
		assertEquals("b", viewer.getTree().getItem(0).getText());
		assertNull(viewer.getTree().getSortColumn());
		assertEquals(TreeColumnSorter.NONE, sorter.getCurrentSortOrder());
		// A fourth click restarts the cycle at ascending.
		click(column);
		assertEquals("a", viewer.getTree().getItem(0).getText());
	}
}
