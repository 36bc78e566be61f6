/*
 * Tests a typed-id cell editor inside a one-column table whose only row value is held in a field.
 * The editing support hands that value to the editor and stores the edited value back, and the
 * label provider shows its display text. The edit helper starts editing, appends text at the end
 * and sends a key. Enter, or Ctrl+Return for a multi-line editor, writes the edit to the row.
 * Escape leaves the row unchanged.
 */
package de.vw.exam.client.common.ui.celleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A cell edited in the typed-id cell editor; Enter applies, Escape cancels. */
public class TypedIdStyledTextCellEditorTest {

	private Shell shell;
	private TableViewer viewer;
	private TypedIdStyledTextCellEditor editor;
	/**
	 * A one-element array lets the anonymous label provider and editing support read and replace
	 * the row value.
	 */
	private final ExpandedReferencingStringTO[] row = new ExpandedReferencingStringTO[1];

	@Before
	public void open() throws Exception {
		TestModel.connect();
		shell = new Shell(TestModel.shell());
		shell.setLayout(new FillLayout());
		viewer = new TableViewer(shell, SWT.FULL_SELECTION);
		TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
		column.getColumn().setWidth(300);
		editor = new TypedIdStyledTextCellEditor(viewer.getTable());
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return row[0].getDisplayText();
			}
		});
		column.setEditingSupport(new EditingSupport(viewer) {
			@Override
			protected CellEditor getCellEditor(Object element) {
				return editor;
			}

			@Override
			protected boolean canEdit(Object element) {
				return true;
			}

			@Override
			protected Object getValue(Object element) {
				return row[0];
			}

			@Override
			protected void setValue(Object element, Object value) {
				row[0] = (ExpandedReferencingStringTO) value;
				viewer.update(element, null);
			}
		});
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		// The text between section signs is an element id that the cell shows by name, as
		// "TargetSpeed", while the database text keeps the id.
		row[0] = TypedIdUtil.convertDbTextToRefString("\u00a7e-speed\u00a7 > 5", null);
		viewer.setInput(new Object[] { "row" });
		shell.setSize(400, 200);
		shell.open();
		TestModel.flush();
	}

	@After
	public void close() {
		shell.dispose();
	}

	private TypedIdStyledText edit(String appended, char key, int stateMask) {
		viewer.editElement("row", 0);
		TypedIdStyledText text = editor.getTypedIdStyledText();
		assertTrue(viewer.isCellEditorActive());
		// Places the caret after the last character so the insert appends.
		text.setSelection(text.getCharCount());
		text.insert(appended);
		Event event = new Event();
		event.character = key;
		event.keyCode = key;
		event.stateMask = stateMask;
		text.notifyListeners(SWT.KeyDown, event);
		TestModel.flush();
		return text;
	}

	@Test
	public void enterAppliesAndEscapeCancels() {
		// Enter ends editing and stores the appended " + 1". The label refreshes to "TargetSpeed >
		// 5 + 1".
		TypedIdStyledText text = edit(" + 1", '\r', 0);
		assertFalse(viewer.isCellEditorActive());
		assertEquals("\u00a7e-speed\u00a7 > 5 + 1", NameUtil.getDatabaseText(row[0]));
		assertEquals("TargetSpeed > 5 + 1", viewer.getTable().getItem(0).getText());

		// Escape ends editing without storing, so the database text keeps " + 1" only. The editor
		// keeps its widget for the next edit.
		edit(" and more", SWT.ESC, 0);
		assertFalse(viewer.isCellEditorActive());
		assertEquals("\u00a7e-speed\u00a7 > 5 + 1", NameUtil.getDatabaseText(row[0]));
		assertEquals(text, editor.getTypedIdStyledText());
	}

	@Test
	public void ctrlReturnAppliesAMultiLineEditWithNoLineBreakAdded() {
		// Replaces the editor with a multi-line one. getCellEditor returns the field, so the new
		// editor is used from the next edit on.
		editor = new TypedIdStyledTextCellEditor(viewer.getTable(), SWT.MULTI);
		row[0] = TypedIdUtil.convertDbTextToRefString("see \u00a7e-speed\u00a7\n and more", null);
		// Nothing is appended, so the stored text must equal the original exactly, with its one
		// line break and none added by Ctrl+Return.
		edit("", '\r', SWT.CTRL);
		assertFalse(viewer.isCellEditorActive());
		assertEquals("see \u00a7e-speed\u00a7\n and more", NameUtil.getDatabaseText(row[0]));
	}
}
