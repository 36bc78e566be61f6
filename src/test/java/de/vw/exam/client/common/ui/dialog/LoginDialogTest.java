/*
 * Tests the login dialog: OK is enabled only while both the user name and password fields are
 * non-empty, and the user name is stored under the given settings key and restored only for that
 * key. open shows the dialog non-blocking, processes events, and collects the editable text
 * fields; in the order texts finds them, index 0 is the user name and index 1 the password.
 */
package de.vw.exam.client.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.testsupport.TestModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** Login dialog that enables OK for filled fields and remembers the user name. */
public class LoginDialogTest {

	/**
	 * Read-only Text widgets are skipped; the search does not descend into a Text, only into
	 * composites.
	 */
	private static void texts(Control control, List<Text> found) {
		if (control instanceof Text && (control.getStyle() & SWT.READ_ONLY) == 0) {
			found.add((Text) control);
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				texts(child, found);
			}
		}
	}

	private static List<Text> open(LoginDialog dialog) {
		dialog.setBlockOnOpen(false);
		dialog.open();
		TestModel.flush();
		List<Text> found = new ArrayList<>();
		texts(dialog.getShell(), found);
		return found;
	}

	@Test
	public void okNeedsBothFieldsAndUserNameIsRemembered() {
		// The four-argument constructor also sets the window title and message; "test.login" is
		// the key under which the user name is remembered.
		LoginDialog dialog = new LoginDialog(TestModel.shell(), "Server login", "Log in to the test server", "test.login");
		List<Text> fields = open(dialog);
		Button ok = dialog.getShell().getDefaultButton();
		assertEquals(2, fields.size());
		assertFalse(ok.isEnabled());
		fields.get(0).setText("anna");
		assertFalse(ok.isEnabled());
		fields.get(1).setText("secret");
		assertTrue(ok.isEnabled());
		// Emptying the user name disables OK again, so both fields are rechecked on every change,
		// not only once.
		fields.get(0).setText("");
		assertFalse(ok.isEnabled());
		fields.get(0).setText("anna");
		assertEquals("Server login", dialog.getShell().getText());
		ok.notifyListeners(SWT.Selection, new Event());
		assertEquals(Window.OK, dialog.getReturnCode());
		assertEquals("anna", dialog.getUsername());
		assertEquals("secret", dialog.getPassword());

		// Same key: the stored user name is filled in and focus moves to the password, which is
		// empty again, so OK stays disabled.
		LoginDialog again = new LoginDialog(TestModel.shell(), "test.login");
		fields = open(again);
		assertEquals("anna", fields.get(0).getText());
		assertTrue(fields.get(1).isFocusControl());
		assertFalse(again.getShell().getDefaultButton().isEnabled());
		again.close();

		// A different key finds no stored name and leaves the field empty.
		LoginDialog other = new LoginDialog(TestModel.shell(), "test.otherLogin");
		fields = open(other);
		assertEquals("", fields.get(0).getText());
		other.close();
	}
}
