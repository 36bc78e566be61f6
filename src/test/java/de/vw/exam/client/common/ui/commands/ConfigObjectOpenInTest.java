/*
 * Tests the handler that opens a selected configuration object in an editor. The editor id is
 * registered once for the class, and each test starts and ends with a freshly loaded model and all
 * editors closed. The helper open builds an event with window, shell and a selection of release
 * configurations picked by id, and refused checks the message of the ExecutionException thrown on
 * failure. The handler refuses without the required functional right, without exactly one suitable
 * element, and when the subclass gives no editor input.
 */
package de.vw.exam.client.common.ui.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.testsupport.Contributions;
import de.vw.exam.client.common.ui.testsupport.TestEditor;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.standin.StandInExamServer;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Open a configuration object in an editor after the functional-right check. */
public class ConfigObjectOpenInTest {

	/**
	 * Minimal editor input whose name and tooltip come from the configuration; it reports that it
	 * does not exist and has no persistable form.
	 */
	record ConfigInput(ConfigObjectTO config) implements IEditorInput {
		@Override
		public ImageDescriptor getImageDescriptor() {
			return null;
		}

		@Override
		public <T> T getAdapter(Class<T> adapter) {
			return null;
		}

		@Override
		public boolean exists() {
			return false;
		}

		@Override
		public String getName() {
			return config.getName();
		}

		@Override
		public IPersistableElement getPersistable() {
			return null;
		}

		@Override
		public String getToolTipText() {
			return config.getName();
		}
	}

	/**
	 * Gives no input for "rc-11" to reach the missing-input error, names the registered test
	 * editor and requires the move-with-id-preservation right.
	 */
	static class OpenInEditor extends ConfigObjectOpenIn {
		@Override
		public IEditorInput getEditorInput(Object element) {
			return ((ConfigObjectTO) element).getId().equals("rc-11") ? null : new ConfigInput((ConfigObjectTO) element);
		}

		@Override
		public String getPerspectiveId() {
			return null;
		}

		@Override
		public String getEditorId() {
			return "test.configEditor";
		}

		@Override
		public FunctionalRight getRequiredFunctionalRight() {
			return FunctionalRight.MOVE_WITH_ID_PRESERVATION;
		}
	}

	private final OpenInEditor handler = new OpenInEditor();
	/**
	 * The first workbench window; each test gets a new instance, so this is read again per test.
	 */
	private final IWorkbenchWindow window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];

	@BeforeClass
	public static void contribute() {
		// Registered once before any test, so the handler can open the editor id returned by
		// getEditorId.
		Contributions.addEditor("test.configEditor", TestEditor.class);
	}

	/**
	 * Running before and after each test reloads the model changed by
	 * refusesWithoutTheFunctionalRight and closes editors without saving them.
	 */
	@Before
	@After
	public void connect() throws Exception {
		TestModel.connect();
		window.getActivePage().closeAllEditors(false);
	}

	/**
	 * Selected elements keep the order of the server's list, not the order of ids; unknown ids are
	 * simply left out.
	 */
	private Object open(String... ids) throws Exception {
		StructuredSelection selection = new StructuredSelection(ExamServerRepo.INSTANCE.srv().modelcfg()
				.getAllReleaseConfigs("ts-door").stream().filter(c -> List.of(ids).contains(c.getId())).toArray());
		EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable(ISources.ACTIVE_WORKBENCH_WINDOW_NAME, window);
		context.addVariable(ISources.ACTIVE_SHELL_NAME, window.getShell());
		context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, selection);
		return handler.execute(new ExecutionEvent(null, Collections.emptyMap(), null, context));
	}

	private void refused(String message, String... ids) {
		String text = assertThrows(ExecutionException.class, () -> open(ids)).getMessage();
		// The full message is passed as the failure text so a mismatch shows what the handler
		// actually said.
		assertTrue(text, text.contains(message));
	}

	@Test
	public void opensAnEditorForTheSelectedConfiguration() throws Exception {
		assertTrue(handler.isEnabled());
		// execute returns the opened editor, which is cast to the registered editor class.
		TestEditor editor = (TestEditor) open("rc-10");
		TestModel.flush();
		assertEquals("Release 1.0", editor.getEditorInput().getName());
		assertSame(editor, window.getActivePage().getActiveEditor());
	}

	@Test
	public void refusesWithoutTheFunctionalRight() throws Exception {
		// Removes the right from the login line of the model text and connects a server loaded
		// from the changed text.
		String model = new String(getClass().getResourceAsStream("/testmodel.txt").readAllBytes(), StandardCharsets.UTF_8)
				.replace("LOGIN;u-anna;MOVE_WITH_ID_PRESERVATION", "LOGIN;u-anna;");
		ExamServerRepo.INSTANCE.connect(StandInExamServer.load(new ByteArrayInputStream(model.getBytes(StandardCharsets.UTF_8))));
		assertFalse(handler.isEnabled());
		// The message uses the right's readable name, and no editor may be opened.
		refused("missing functional right Move with ID preservation", "rc-10");
		assertEquals(0, window.getActivePage().getEditorReferences().length);
	}

	@Test
	public void noElementOrNoInputIsAnError() throws Exception {
		// An empty selection and two selected configurations both count as no suitable element; a
		// single "rc-11" gets past that check and fails on the null input.
		refused("no suitable element is selected");
		refused("no suitable element is selected", "rc-10", "rc-11");
		refused("missing editor input", "rc-11");
		assertEquals(0, window.getActivePage().getEditorReferences().length);
	}
}
