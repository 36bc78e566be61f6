/*
 * Drives SelectElementWizControls in a shell. An element is set up front, the Select button opens
 * a modal browser dialog that a queued task confirms with OK, and the Clear button empties the
 * selection again. The selection listener must see exactly two events, and the status validator
 * must return an error status for the openDoor element.
 */
package de.vw.exam.client.common.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.junit.Test;

/** Pick one element of the allowed kinds in a wizard page through the browser dialog. */
public class SelectElementWizControlsTest {

	/**
	 * Depth-first search for a button whose data equals the given dialog id. JFace dialogs store
	 * button ids as Integer data. The method returns null when no button matches.
	 */
	private static Button find(Control c, int id) {
		// Calling equals on the Integer compares by value and copes with controls whose data is
		// null.
		if (c instanceof Button && Integer.valueOf(id).equals(c.getData())) {
			return (Button) c;
		}
		if (c instanceof org.eclipse.swt.widgets.Composite) {
			for (Control child : ((org.eclipse.swt.widgets.Composite) c).getChildren()) {
				Button b = find(child, id);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	public void selectsElementThroughDialogAndRemovesIt() throws Exception {
		// Connecting the test model lets ModelHelper resolve the u-class and u-open elements.
		TestModel.connect();
		Shell shell = new Shell(TestModel.shell());
		try {
			shell.setLayout(new GridLayout(4, false));
			SelectElementWizControls<BrowserElementTO> controls = new SelectElementWizControls<BrowserElementTO>(
					EnumSet.of(ElementKind.IMPLEMENTATION_CLASS), "Class", "test.select");
			controls.createControls(shell, shell, true);
			List<Widget> notified = new ArrayList<Widget>();
			controls.setSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					notified.add(e.widget);
				}
			});
			shell.open();
			controls.setElementAtBegin(ModelHelper.getElementByUUID("u-class"));
			// Pressing Select blocks in the dialog's own event loop, so the OK press is queued
			// with asyncExec and runs once that dialog is the active shell.
			Display.getCurrent().asyncExec(() -> {
				Shell dialog = Display.getCurrent().getActiveShell();
				find(dialog, IDialogConstants.OK_ID).notifyListeners(SWT.Selection, new Event());
			});
			controls.getSelectButton().notifyListeners(SWT.Selection, new Event());
			// The element with UUID u-class has id e-class, and the label shows its full name.
			assertEquals("e-class", controls.getSelection().getId());
			assertEquals(ModelHelper.getElementByUUID("u-class").getFullnameText(), controls.getLabelCurSelection().getText());
			controls.getClearButton().notifyListeners(SWT.Selection, new Event());
			assertNull(controls.getSelection());
			assertEquals("", controls.getLabelCurSelection().getText());
			// Exactly two notifications are expected across the initial set, the dialog pick and
			// the clear.
			assertEquals(2, notified.size());
			assertEquals(IStatus.ERROR, controls.createStatusValidator("m").validate(new Object[] { ModelHelper.getElementByUUID("u-open") }).getSeverity());
		} finally {
			shell.dispose();
		}
	}
}
