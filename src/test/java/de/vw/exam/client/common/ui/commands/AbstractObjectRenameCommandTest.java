/*
 * Tests that the rename command opens an input dialog titled with the object's current name,
 * passes the typed name and the object's id to save, and changes the object's name only when save
 * reports success. The helper rename queues a UI runnable that fills the dialog and presses OK,
 * then executes the command with the given selection. The subclass records every save call and
 * returns a configurable result. An empty or multiple selection must open no dialog and call save
 * zero times.
 */
package de.vw.exam.client.common.ui.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISources;
import org.junit.Before;
import org.junit.Test;

/** Rename the selected object. */
public class AbstractObjectRenameCommandTest {

	/**
	 * Records each save as "id=newName" and returns saves; renaming is always allowed so only the
	 * selection and the save result decide the outcome.
	 */
	static class RenameCommand extends AbstractObjectRenameCommand {
		final List<String> saved = new ArrayList<>();
		/**
		 * False by default, so save reports failure unless a test sets it.
		 */
		boolean saves;

		@Override
		protected boolean save(String newName, String id) {
			saved.add(id + "=" + newName);
			return saves;
		}

		@Override
		protected boolean isRenameAllowed(ObjectTO object) {
			return true;
		}
	}

	private final RenameCommand command = new RenameCommand();
	private final List<String> titles = new ArrayList<>();

	@Before
	public void connect() throws Exception {
		TestModel.connect();
	}

	/**
	 * The runnable is queued before execute because the input dialog is modal; it runs in the
	 * dialog's event loop, records the title and fills the dialog.
	 */
	private void rename(String newName, Object... selected) throws Exception {
		Display.getCurrent().asyncExec(() -> {
			for (Shell shell : Display.getCurrent().getShells()) {
				if (shell.getData() instanceof InputDialog) {
					titles.add(shell.getText());
					press(shell, newName);
				}
			}
		});
		EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(selected));
		command.execute(new ExecutionEvent(null, Collections.emptyMap(), null, context));
		TestModel.flush();
	}

	/**
	 * Walks the control tree depth first; in InputDialog the text field comes before the button
	 * bar, so the new name is set before OK is pressed.
	 */
	private static void press(Control control, String newName) {
		if (control instanceof Text) {
			((Text) control).setText(newName);
		} else if (control instanceof Button && ((Button) control).getText().equals(IDialogConstants.OK_LABEL)) {
			control.notifyListeners(SWT.Selection, new Event());
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				press(child, newName);
			}
		}
	}

	@Test
	public void renamesTheSelectedObjectWhenSaved() throws Exception {
		// The first release configuration of "ts-door" has id "rc-10" and name "Release 1.0", as
		// the expected title and saved entry show.
		ReleaseConfigBrowserTO config = ExamServerRepo.INSTANCE.srv().modelcfg().getAllReleaseConfigs("ts-door").get(0);
		command.saves = true;
		rename("Release 2.0", config);
		assertEquals(List.of("Rename Release 1.0"), titles);
		assertEquals(List.of("rc-10=Release 2.0"), command.saved);
		// The name is changed on the selected object itself once save returned true.
		assertEquals("Release 2.0", config.getName());
	}

	@Test
	public void failedSaveOrOtherSelectionsKeepTheName() throws Exception {
		List<AdminObjectTO> groups = ExamServerRepo.INSTANCE.srv().auth().getAUObjects(EnumSet.of(ElementKind.USER_GROUP));
		// saves is still false here, so save is called but the group keeps its name "Testers".
		rename("Tester", groups.get(0));
		assertEquals(List.of("g-testers=Tester"), command.saved);
		assertEquals("Testers", groups.get(0).getName());

		titles.clear();
		command.saves = true;
		// Neither an empty selection nor two selected groups opens a dialog, so titles stays empty
		// and saved still holds only the first call.
		rename("Tester");
		rename("Tester", groups.get(0), groups.get(1));
		assertTrue(titles.isEmpty());
		assertEquals(1, command.saved.size());
		assertEquals("Testers", groups.get(0).getName());
	}
}
