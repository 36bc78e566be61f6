/*
 * Tests dragging an element from the dialog's browser tree and dropping its reference into the
 * value text box and into the value table of a list-value dialog. No native drag and drop runs.
 * Instead the test builds SWT's non-public DNDEvent by reflection, wraps it in DragSourceEvent and
 * DropTargetEvent, and calls the listeners registered on the DragSource and DropTarget in the
 * order of a real drag: dragStart and dragSetData, then dragEnter, dragOver, the target effect,
 * dropAccept and drop. The dragged selection travels through LocalSelectionTransfer, which the
 * drag side fills and the drop reads. Each test opens a fresh ListDialog and closes it afterwards.
 */
package de.vw.exam.client.common.ui.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.dialog.BaseValueEditDialog;
import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.common.ui.viewer.ValueTableEntry;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.lang.reflect.Constructor;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Drag an element from the dialog's browser and drop its reference into the text box and the value table. */
public class BrowserDropTest {

	/**
	 * Resolved once when the class loads; if the class cannot be found, class initialisation fails
	 * with the IllegalStateException.
	 */
	private static final Class<?> DND_EVENT = loadDndEvent();

	private ListDialog dialog;

	private static Class<?> loadDndEvent() {
		try {
			// DNDEvent is not public, so it is loaded by name through the class loader that loaded
			// SWT's dnd classes.
			return DropTargetEvent.class.getClassLoader().loadClass("org.eclipse.swt.dnd.DNDEvent");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A minimal value dialog for a Python list whose initial value is "[1, 2]", giving the table
	 * two rows; it has no image and no element behind the value.
	 */
	static class ListDialog extends BaseValueEditDialog<String> {
		ListDialog() {
			super(null, "[1, 2]", PythonType.LIST);
		}

		@Override
		protected PythonType getPythonType() {
			return PythonType.LIST;
		}

		@Override
		protected Image getClassImage() {
			return null;
		}

		@Override
		protected ExamExpressionTO getValue() {
			ExamExpressionTO value = TypesMeta.FACTORY.createExamExpressionTO();
			NameUtil.addSuffix(value, valueTO);
			return value;
		}

		@Override
		protected String getValueLabelText() {
			return "Value";
		}

		@Override
		protected ModelElementTO getElementFromValue() {
			return null;
		}
	}

	@Before
	public void open() throws Exception {
		TestModel.connect();
		dialog = new ListDialog();
		dialog.setBlockOnOpen(false);
		dialog.open();
		TestModel.flush();
	}

	@After
	public void close() {
		dialog.close();
	}

	/**
	 * The constructor is not accessible, hence setAccessible; doit starts true so that a listener
	 * can refuse by setting it false.
	 */
	private static Event event(Control control) throws Exception {
		Constructor<?> c = DND_EVENT.getDeclaredConstructor();
		c.setAccessible(true);
		Event e = (Event) c.newInstance();
		e.display = control.getDisplay();
		e.doit = true;
		return e;
	}

	/**
	 * expandAll makes the element's tree item exist before it is selected. The tree's DragSource
	 * is read from the data key where SWT keeps it. start.doit still being true means no listener
	 * refused the drag, and dragSetData must hand over the viewer's current selection.
	 */
	private void drag(String uuid) throws Exception {
		dialog.getBrowserTreeViewer().expandAll();
		dialog.getBrowserTreeViewer().setSelection(new StructuredSelection(ModelHelper.getElementByUUID(uuid)));
		DragSource source = (DragSource) dialog.getBrowserTreeViewer().getTree().getData(DND.DRAG_SOURCE_KEY);
		Event e = event(source.getControl());
		e.widget = source;
		DragSourceEvent start = DragSourceEvent.class.getConstructor(DND_EVENT).newInstance(e);
		DragSourceEvent setData = DragSourceEvent.class.getConstructor(DND_EVENT).newInstance(e);
		for (DragSourceListener l : source.getDragListeners()) {
			l.dragStart(start);
			l.dragSetData(setData);
		}
		assertTrue(start.doit);
		assertEquals(dialog.getBrowserTreeViewer().getSelection(), setData.data);
	}

	/**
	 * Coordinates are turned into display coordinates, which SWT drop events use. A copy is
	 * requested out of default, copy and move. If detail is DROP_NONE after dragEnter, dragOver
	 * and the target effect, the target refused, and dropAccept and drop are skipped. The final
	 * detail is returned so callers can tell an accepted drop from a refused one.
	 */
	private int drop(Control control, Point at) throws Exception {
		DropTarget target = (DropTarget) control.getData(DND.DROP_TARGET_KEY);
		Event e = event(control);
		e.widget = target;
		Point p = control.toDisplay(at);
		e.x = p.x;
		e.y = p.y;
		e.detail = DND.DROP_COPY;
		DropTargetEvent ev = DropTargetEvent.class.getConstructor(DND_EVENT).newInstance(e);
		ev.operations = DND.DROP_DEFAULT | DND.DROP_COPY | DND.DROP_MOVE;
		ev.feedback = DND.FEEDBACK_SELECT;
		// The data type and data come from LocalSelectionTransfer, where drag() left the
		// selection.
		ev.currentDataType = LocalSelectionTransfer.getTransfer().getSupportedTypes()[0];
		ev.data = LocalSelectionTransfer.getTransfer().getSelection();
		for (DropTargetListener l : target.getDropListeners()) {
			l.dragEnter(ev);
			l.dragOver(ev);
		}
		target.getDropTargetEffect().dragOver(ev);
		if (ev.detail != DND.DROP_NONE) {
			target.getDropTargetEffect().dropAccept(ev);
			for (DropTargetListener l : target.getDropListeners()) {
				l.dropAccept(ev);
				l.drop(ev);
			}
		}
		TestModel.flush();
		return ev.detail;
	}

	/**
	 * Renders the fragments with each reference as its id in angle brackets and plain text as is,
	 * e.g. "x = '<e-speed>'".
	 */
	private static String refIds(ExpandedReferencingStringTO s) {
		StringBuilder b = new StringBuilder();
		for (TextFragmentTO f : s.getFragments()) {
			b.append(f instanceof TextReferenceTO ? "<" + ((TextReferenceTO) f).getId() + ">" : f.getDisplayText());
		}
		return b.toString();
	}

	@Test
	public void dropsReferenceWhereItLands() throws Exception {
		drag("u-speed");
		dialog.getTextBox().setDisplayText("x = ");
		// Offset 4 is the end of "x = "; the reference is dropped there and wrapped in single
		// quotes.
		assertEquals(DND.DROP_COPY, drop(dialog.getTextBox(), dialog.getTextBox().getLocationAtOffset(4)));
		assertEquals("x = '<e-speed>'", refIds(dialog.getTextBox().toExpandedReferencingStringTO()));
		Table table = dialog.getTableViewer().getTable();
		// Dropping in the middle of the second row's first cell inserts a new row at index 1:
		// three rows, the new one selected, and the returned list becomes "[1, '<e-speed>', 2]".
		Rectangle second = table.getItem(1).getBounds(0);
		assertEquals(DND.DROP_COPY, drop(table, new Point(second.x + 5, second.y + second.height / 2)));
		java.util.List<ValueTableEntry> rows = dialog.getInputDataModel();
		assertEquals(3, rows.size());
		assertEquals("'<e-speed>'", refIds(rows.get(1).getListElem()));
		assertEquals(rows.get(1), dialog.getTableViewer().getStructuredSelection().getFirstElement());
		dialog.okPressed();
		assertEquals("[1, '<e-speed>', 2]", refIds(dialog.returnObjectAfterClose()));
	}

	@Test
	public void refusesKindsOutsideTheList() throws Exception {
		// The u-test element is of a kind the list dialog does not accept, so both drops return
		// DROP_NONE, the text stays "x" and the table keeps its two rows.
		drag("u-test");
		dialog.getTextBox().setDisplayText("x");
		assertEquals(DND.DROP_NONE, drop(dialog.getTextBox(), new Point(1, 1)));
		assertEquals("x", dialog.getTextBox().getText());
		Table table = dialog.getTableViewer().getTable();
		assertEquals(DND.DROP_NONE, drop(table, new Point(5, table.getItem(0).getBounds(0).y + 2)));
		assertEquals(2, dialog.getInputDataModel().size());
	}
}
