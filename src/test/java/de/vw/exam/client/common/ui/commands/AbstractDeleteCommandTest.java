/*
 * Tests that the delete command asks for confirmation in a message dialog and only then builds a
 * job that deletes the selected elements. The helper run queues a UI runnable before executing the
 * command, and that runnable finds the open dialog, records its title and message lines in shown,
 * and presses the button named by the answer. The command keeps the job it created, so each test
 * can join it, check its name and user flag, and read what the job body recorded in deleted. The
 * same command instance is reused within a test, so job must be reset by hand between runs.
 */
package de.vw.exam.client.common.ui.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISources;
import org.eclipse.ui.handlers.HandlerUtil;
import org.junit.Before;
import org.junit.Test;

/** Delete after confirmation, in a background job. */
public class AbstractDeleteCommandTest {

	/**
	 * Passes the whole current selection and a closing sentence to deleteElements, and creates a
	 * job whose body only records the elements it was given.
	 */
	static class DeleteCommand extends AbstractDeleteCommand<BrowserElementTO> {
		/**
		 * Synchronized because the job body adds to it on a job worker thread while the test reads
		 * it on the UI thread.
		 */
		final List<BrowserElementTO> deleted = Collections.synchronizedList(new ArrayList<>());
		/**
		 * Stays null until the base class asks for a delete job, so a null value tells a test that
		 * nothing was going to be deleted.
		 */
		Job job;

		@SuppressWarnings("unchecked")
		@Override
		public Object execute(ExecutionEvent event) {
			// The suffix text is appended to the confirmation message, as the expected strings in
			// the tests show after "(with its content)?".
			deleteElements(event, ((IStructuredSelection) HandlerUtil.getCurrentSelection(event)).toList(),
					" This cannot be undone.");
			return null;
		}

		@Override
		protected String getLabel(BrowserElementTO object) {
			return object.getName().getDisplayText();
		}

		@Override
		protected Job createDeleteJob(String jobName, List<BrowserElementTO> objsToDelete) {
			// The job is only created here; the assertion after join on deleted only passes if the
			// base class schedules it.
			job = Job.create(jobName, monitor -> {
				deleted.addAll(objsToDelete);
			});
			return job;
		}
	}

	private final DeleteCommand command = new DeleteCommand();
	/**
	 * Each entry is "<dialog title>: <label text>" for every non-empty label of every confirmation
	 * dialog seen.
	 */
	private final List<String> shown = new ArrayList<>();

	@Before
	public void connect() throws Exception {
		TestModel.connect();
	}

	/**
	 * The runnable is queued before execute because a modal MessageDialog blocks in its own event
	 * loop; that loop then runs the runnable while the dialog shell exists. With no dialog the
	 * runnable finds no matching shell and flush simply drains it.
	 */
	private void run(String answer, String... uuids) throws Exception {
		List<BrowserElementTO> elements = new ArrayList<>();
		for (String uuid : uuids) {
			elements.add(ModelHelper.getElementByUUID(uuid));
		}
		Display.getCurrent().asyncExec(() -> {
			for (Shell shell : Display.getCurrent().getShells()) {
				// JFace windows store themselves as shell data, which is how the confirmation
				// shell is told apart from the workbench shells.
				if (shell.getData() instanceof MessageDialog) {
					List<Control> controls = new ArrayList<>();
					collect(shell, controls);
					for (Control control : controls) {
						// Labels with empty text are skipped so that only the title and message
						// lines end up in shown.
						if (control instanceof Label && !((Label) control).getText().isEmpty()) {
							shown.add(shell.getText() + ": " + ((Label) control).getText());
						}
					}
					for (Control control : controls) {
						// Mnemonic ampersands are removed, so a button text such as "&Yes" matches
						// the answer "Yes".
						if (control instanceof Button && ((Button) control).getText().replace("&", "").equals(answer)) {
							// Firing Selection closes the dialog with that button's result, ending
							// its event loop so execute can go on.
							control.notifyListeners(SWT.Selection, new Event());
						}
					}
				}
			}
		});
		// HandlerUtil.getCurrentSelection reads the selection from this variable, so this is all
		// the event context the command needs.
		EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(elements));
		command.execute(new ExecutionEvent(null, Collections.emptyMap(), null, context));
		TestModel.flush();
	}

	private static void collect(Control control, List<Control> controls) {
		controls.add(control);
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, controls);
			}
		}
	}

	@Test
	public void deletesOneObjectAfterYes() throws Exception {
		// One element: the message and the job name use the label from getLabel, and the job is
		// marked as a user job.
		run("Yes", "u-test");
		assertEquals(List.of("Confirm deletion: Are you sure to delete 'OpenDoorTest' (with its content)? This cannot be undone."), shown);
		command.job.join();
		assertEquals("Deleting 'OpenDoorTest'", command.job.getName());
		assertTrue(command.job.isUser());
		assertEquals(List.of(ModelHelper.getElementByUUID("u-test")), command.deleted);
	}

	@Test
	public void severalObjectsAndNo() throws Exception {
		// "No" must leave job null; the following "Yes" on the same three elements switches to the
		// plural texts with the count.
		run("No", "u-test", "u-old", "u-draft");
		assertEquals(List.of("Confirm deletion: Are you sure to delete these 3 objects (with their content)? This cannot be undone."), shown);
		assertNull(command.job);
		run("Yes", "u-test", "u-old", "u-draft");
		command.job.join();
		assertEquals("Deleting 3 objects", command.job.getName());
		assertEquals(3, command.deleted.size());
		shown.clear();
		// Reset because the command instance is shared and still holds the job from the previous
		// run.
		command.job = null;
		// An empty selection shows no dialog and creates no job.
		run("Yes");
		assertTrue(shown.isEmpty());
		assertNull(command.job);
	}
}
