/*
 * Checks that the typed-id table and tree viewers find the reference under a point in a cell and
 * open its element on a Ctrl+click. Each test builds one row whose name holds the stored text "set
 * §e-speed§ to 5". show() paints it, ctrlClick() replays a mouse sequence, and the overridden open
 * hook of each viewer records the element in the shared list opened instead of opening it. The
 * number of entries in opened then shows how often one click sequence opened the element.
 */
package de.vw.exam.client.common.ui.id.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.common.ui.testsupport.FlatTreeContentProvider;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.impl.BaseFactoryImpl;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Table and tree viewers draw typed ids in cells as links; Ctrl+click opens the element once per click. */
public class BaseTypedIdViewerTest {

	/**
	 * A fresh child of the test model's shell for each test, disposed in close().
	 */
	private Shell shell;
	/**
	 * JUnit creates a new instance per test, so each test starts with an empty list.
	 */
	private final List<ModelElementTO> opened = new ArrayList<>();
	/**
	 * The single row shown: a parameter set whose name embeds one reference to e-speed.
	 */
	private ModelElementTO row;

	@Before
	public void open() throws Exception {
		TestModel.connect();
		shell = new Shell(TestModel.shell());
		shell.setLayout(new FillLayout());
		row = BaseFactoryImpl.eINSTANCE.createModelElementTO();
		row.setId("row");
		row.setType(ElementKind.PARAMETER_SET);
		row.setVisible(true);
		// The name passes through both conversions so it carries a reference fragment, not plain
		// text.
		row.setName(TypedIdUtil.convertRefStringToName(TypedIdUtil.convertDbTextToRefString("set \u00a7e-speed\u00a7 to 5", null)));
	}

	@After
	public void close() {
		shell.dispose();
	}

	private void show(ColumnViewer viewer) {
		viewer.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return ((ModelElementTO) element).getName().getDisplayText();
			}
		});
		viewer.setInput(new Object[] { row });
		shell.setSize(300, 150);
		shell.open();
		// The first flush lets the shell appear; redraw and update then force a paint before the
		// cell is probed, and the second flush handles the events that paint queues.
		TestModel.flush();
		viewer.getControl().redraw();
		viewer.getControl().update();
		TestModel.flush();
	}

	/**
	 * A left-button event at x, y with the given modifier mask.
	 */
	private static Event mouse(int x, int y, int stateMask) {
		Event event = new Event();
		event.x = x;
		event.y = y;
		event.stateMask = stateMask;
		event.button = 1;
		return event;
	}

	private void ctrlClick(Control control, Item item, Rectangle text) {
		GC gc = new GC(control);
		// Measures "set " in the control's font and adds 4 pixels, so x lands just inside the
		// drawn name of e-speed.
		int x = text.x + gc.textExtent("set ").x + 4;
		// A GC holds a native resource, so it is disposed right after measuring.
		gc.dispose();
		int y = text.y + text.height / 2;
		// Before any event, the item itself must report the reference under the point as kind
		// name, hash and id.
		assertEquals(ElementKind.PLACEHOLDER.getName() + "#e-speed",
				((ITypedIdItem) item).tryToFindTypedIdIfHoverOn(new Point(x, y)));
		// Move, hover, down and up form one full Ctrl+click on the link.
		control.notifyListeners(SWT.MouseMove, mouse(x, y, SWT.CTRL));
		control.notifyListeners(SWT.MouseHover, mouse(x, y, SWT.CTRL));
		control.notifyListeners(SWT.MouseDown, mouse(x, y, SWT.CTRL));
		control.notifyListeners(SWT.MouseUp, mouse(x, y, SWT.CTRL));
		TestModel.flush();
		// A second sequence one pixel past the text start, over "set " and with no mouse down; the
		// tests expect it to open nothing more.
		control.notifyListeners(SWT.MouseMove, mouse(text.x + 1, y, SWT.CTRL));
		control.notifyListeners(SWT.MouseHover, mouse(text.x + 1, y, SWT.CTRL));
		control.notifyListeners(SWT.MouseUp, mouse(text.x + 1, y, SWT.CTRL));
		TestModel.flush();
	}

	@Test
	public void tableDrawsLinksAndCtrlClickOpensOnce() {
		// Records the element instead of opening it asynchronously.
		BaseTypedIdTableViewer viewer = new BaseTypedIdTableViewer(shell, SWT.FULL_SELECTION) {
			@Override
			protected void asyncExecClickOnElement(ModelElementTO entity) {
				opened.add(entity);
			}
		};
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		show(viewer);
		TableItem item = viewer.getTable().getItem(0);
		assertTrue(item instanceof ITypedIdItem);
		ctrlClick(viewer.getTable(), item, item.getTextBounds(0));
		// Exactly one open: the click on the link counts once and the release over plain text adds
		// none.
		assertEquals(1, opened.size());
		assertEquals("e-speed", opened.get(0).getId());
		// The opened element has the reference's id and kind, not the row's.
		assertEquals(ElementKind.PLACEHOLDER, opened.get(0).getType());
	}

	@Test
	public void treeDrawsLinksAndCtrlClickOpensOnce() {
		// The tree overrides a different hook, elementClicked, to record the same way.
		BaseTypedIdTreeViewer viewer = new BaseTypedIdTreeViewer(shell) {
			@Override
			protected void elementClicked(ModelElementTO entity) {
				opened.add(entity);
			}
		};
		viewer.setContentProvider(new FlatTreeContentProvider());
		show(viewer);
		TreeItem item = viewer.getTree().getItem(0);
		assertTrue(item instanceof ITypedIdItem);
		ctrlClick(viewer.getTree(), item, item.getTextBounds(0));
		assertEquals(1, opened.size());
		assertEquals("e-speed", opened.get(0).getId());
	}
}
