/*
 * Drives an open-mode FileFieldEditor and a SaveFileFieldEditor in one shell. A file that exists
 * passes the open check, and a name with no file behind it yet passes the save check. Once empty
 * strings are disallowed, a blank save value fails with the empty-field message.
 */
package de.vw.exam.client.common.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.testsupport.TestModel;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** An existing file is a valid input, a new file name is a valid choice to save to, and a blank one is refused. */
public class FileFieldEditorTest {

	@Test
	public void acceptsExistingInputAndNewSaveTarget() throws Exception {
		// The fixture lives under the system temp directory. mkdirs and createNewFile just return
		// false when the entries already exist, so repeated runs still work.
		File dir = new File(System.getProperty("java.io.tmpdir"), "x3files");
		dir.mkdirs();
		File existing = new File(dir, "input.txt");
		existing.createNewFile();
		File target = new File(dir, "report.txt");
		// Deleting the target makes the save case test a file that does not exist yet.
		target.delete();
		Shell shell = new Shell(TestModel.shell());
		try {
			shell.setLayout(new GridLayout(3, false));
			FileFieldEditor open = new FileFieldEditor("in", "Input", shell, SWT.OPEN);
			SaveFileFieldEditor save = new SaveFileFieldEditor("out", "Output", shell);
			open.setStringValue(existing.getPath());
			assertTrue(open.isValid());
			save.setStringValue(target.getPath());
			assertTrue(save.isValid());
			// The rule is changed before the blank value is set, so that validation of the blank
			// runs under the new rule.
			save.setEmptyStringAllowed(false);
			save.setStringValue("");
			assertFalse(save.isValid());
			assertEquals("Field may not be empty", save.getErrorMessage());
		} finally {
			shell.dispose();
		}
	}
}
