/*
 * Tests adding, moving and removing elements in the list field editor, and that an element given
 * through initSelection with true cannot be removed. The add button takes the elements from the
 * overridden selectElements, the up and down buttons move the selected row, and button enablement
 * is recomputed by enableDisableButtons. Each step is checked against the ids of the editor's
 * object list.
 */
package de.vw.exam.client.common.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** Add, remove and reorder elements in a list field editor; required elements stay. */
public class ElementListFieldEditorTest {

	/**
	 * Table.setSelection sends no selection event, so enableDisableButtons is called by hand
	 * before the button is fired.
	 */
	private static void press(ElementListFieldEditor<?> editor, Button button, int row) {
		editor.getTableViewer().getTable().setSelection(row);
		editor.enableDisableButtons();
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Space-separated ids with the trailing space trimmed, for example "e-open e-close e-speed".
	 */
	private static String ids(List<BrowserElementTO> list) {
		StringBuilder b = new StringBuilder();
		for (BrowserElementTO e : list) {
			b.append(e.getId()).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void addsRemovesAndReordersButKeepsRequired() throws Exception {
		TestModel.connect();
		BrowserElementTO open = ModelHelper.getElementByUUID("u-open");
		BrowserElementTO close = ModelHelper.getElementByUUID("u-close");
		BrowserElementTO speed = ModelHelper.getElementByUUID("u-speed");
		Shell shell = new Shell(TestModel.shell());
		try {
			shell.setLayout(new GridLayout(3, false));
			ElementListFieldEditor<BrowserElementTO> editor = new ElementListFieldEditor<BrowserElementTO>("refs", "References", shell, true, true) {
				@Override
				protected List<BrowserElementTO> selectElements() {
					// Plays the part of a selection dialog by returning the two elements to add.
					return Arrays.asList(close, speed);
				}
			};
			editor.initSelection(Arrays.asList(open), true);
			shell.open();
			TestModel.flush();
			editor.getAddButton().notifyListeners(SWT.Selection, new Event());
			// Added elements go after the existing one in the order returned by selectElements.
			assertEquals("e-open e-close e-speed", ids(editor.getObjectList()));
			assertEquals("openDoor", editor.getTableViewer().getTable().getItem(0).getText());
			// Up on row 2 swaps it with row 1, giving e-open e-speed e-close; down on row 0 then
			// gives e-speed e-open e-close.
			press(editor, editor.getUpButton(), 2);
			assertEquals("e-open e-speed e-close", ids(editor.getObjectList()));
			press(editor, editor.getDownButton(), 0);
			assertEquals("e-speed e-open e-close", ids(editor.getObjectList()));
			// The selection follows the moved element from row 0 to row 1.
			assertEquals(1, editor.getTableViewer().getTable().getSelectionIndex());
			// Row 1 holds e-open from initSelection, so remove is off, while a middle row may move
			// either way.
			assertFalse(editor.getRemoveButton().isEnabled());
			assertTrue(editor.getUpButton().isEnabled() && editor.getDownButton().isEnabled());
			// Removing row 2 drops e-close, leaving e-speed e-open.
			press(editor, editor.getRemoveButton(), 2);
			assertEquals("e-speed e-open", ids(editor.getObjectList()));
			editor.getTableViewer().getTable().setSelection(1);
			editor.enableDisableButtons();
			assertFalse(editor.getRemoveButton().isEnabled());
			editor.setEnable(false);
			editor.setEnable(true);
			// After disabling and enabling again, e-open is the last row, so down is off, and
			// remove stays off for it.
			assertFalse(editor.getRemoveButton().isEnabled() || editor.getDownButton().isEnabled());
			editor.getTableViewer().getTable().setSelection(0);
			editor.enableDisableButtons();
			// e-speed was added by the user, so it can be removed.
			assertTrue(editor.getRemoveButton().isEnabled());
		} finally {
			shell.dispose();
		}
	}
}
