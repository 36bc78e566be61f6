/*
 * Tests viewer helpers in a shell below the workbench window. The first test puts a table with two
 * equally weighted columns into a holder laid out by NotGrowingTableColumnLayout: one column shows
 * a decorated label with " *" appended, the other an empty label. A FilterListener on a search
 * field then narrows the rows as the text changes, and the test checks the holder's size and the
 * column widths. The second test installs ReselectDrawListener on a tree and waits for a repaint
 * after a mouse-up.
 */
package de.vw.exam.client.common.ui.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.provider.DecoratingCellLabelProvider;
import de.vw.exam.client.common.ui.provider.EmptyLabelProvider;
import de.vw.exam.client.common.ui.testsupport.TestModel;

import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Live text filter, not growing column layout, tree redraw on mouse up, decorating and empty cell labels. */
public class ViewerHelpersTest {

	private Shell shell;

	@Before
	public void open() {
		shell = new Shell(TestModel.shell());
		// The GridLayout lets the grab-and-fill GridData given to the holder and to the tree take
		// effect.
		shell.setLayout(new GridLayout());
	}

	@After
	public void close() {
		shell.dispose();
	}

	/**
	 * Reads the text of one column, by index, for every row in display order.
	 */
	private static String[] column(TableViewer viewer, int index) {
		String[] rows = new String[viewer.getTable().getItemCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = viewer.getTable().getItem(i).getText(index);
		}
		return rows;
	}

	@Test
	public void filtersDecoratesAndLaysOutTableColumns() {
		Text filter = new Text(shell, SWT.SEARCH);
		Composite holder = new Composite(shell, SWT.NONE);
		NotGrowingTableColumnLayout layout = new NotGrowingTableColumnLayout();
		holder.setLayout(layout);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(holder);
		TableViewer viewer = new TableViewer(holder);
		TableViewerColumn name = new TableViewerColumn(viewer, SWT.NONE);
		TableViewerColumn empty = new TableViewerColumn(viewer, SWT.NONE);
		layout.setColumnData(name.getColumn(), new ColumnWeightData(1));
		layout.setColumnData(empty.getColumn(), new ColumnWeightData(1));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		LabelProvider base = new LabelProvider();
		name.setLabelProvider(new DecoratingCellLabelProvider(new DecoratingLabelProvider(base,
				PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()) {
			@Override
			public String getText(Object element) {
				// The appended " *" proves that the cell text comes through this subclass, wrapped
				// by DecoratingCellLabelProvider.
				return super.getText(element) + " *";
			}
		}));
		empty.setLabelProvider(new EmptyLabelProvider());
		viewer.setInput(new String[] { "openDoor", "closeDoor", "TargetSpeed" });
		// setText fires Modify synchronously, so the filtered item count can be checked right
		// after each change.
		filter.addModifyListener(new FilterListener(viewer, filter) {
			@Override
			public String getStringRepresentation(Object element) {
				return (String) element;
			}
		});
		assertEquals("openDoor *", column(viewer, 0)[0]);
		assertEquals("", column(viewer, 1)[0]);

		// "DOOR" keeps openDoor and closeDoor but drops TargetSpeed, giving 2 rows, so matching is
		// by substring regardless of case; "speed" then leaves TargetSpeed as row 0, and an empty
		// text brings back all 3.
		filter.setText("DOOR");
		assertEquals(2, viewer.getTable().getItemCount());
		filter.setText("speed");
		assertEquals("TargetSpeed *", column(viewer, 0)[0]);
		filter.setText("");
		assertEquals(3, viewer.getTable().getItemCount());

		// Explicit hints of 120 by 40 must come back unchanged as the holder's computed size.
		assertEquals(new Point(120, 40), holder.computeSize(120, 40));
		shell.setSize(400, 300);
		shell.layout(true, true);
		// Both columns have weight 1, so together they should fill the table's client area, give
		// or take 2 pixels lost to rounding.
		assertEquals(viewer.getTable().getClientArea().width, name.getColumn().getWidth() + empty.getColumn().getWidth(), 2);
	}

	@Test
	public void treeRedrawsOnMouseUp() throws InterruptedException {
		TreeViewer viewer = new TreeViewer(shell);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(viewer.getTree());
		ReselectDrawListener.fixTree(viewer.getTree());
		AtomicInteger paints = new AtomicInteger();
		viewer.getTree().addListener(SWT.Paint, e -> paints.incrementAndGet());
		shell.setSize(200, 200);
		// The shell is opened and its events flushed so the first paints are done before the
		// counter is reset.
		shell.open();
		TestModel.flush();
		paints.set(0);
		// A bare MouseUp stands for the end of a click on the tree.
		viewer.getTree().notifyListeners(SWT.MouseUp, new Event());
		// Waits up to 50 rounds of flushing and sleeping 20 ms, about one second, because the
		// repaint may arrive later through the event queue rather than during notifyListeners.
		for (int i = 0; i < 50 && paints.get() == 0; i++) {
			TestModel.flush();
			Thread.sleep(20);
		}
		assertTrue(paints.get() > 0);
	}
}
