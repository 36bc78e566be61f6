package de.vw.exam.client.common.ui.testsupport;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.rpc.standin.StandInExamServer;

import java.io.InputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Does the host's part for the tests, as the client does after login: loads src/test/resources/testmodel.txt
 * into the stand-in server, connects it and creates the open model project in the workspace.
 */
public final class TestModel {

	public static final String PROJECT = "TestModel";

	private TestModel() {
	}

	/** @return the model project, connected to a freshly loaded test model */
	public static IProject connect() throws Exception {
		// The leading slash looks the name up from the class path root, not from this package; the
		// stream is closed once the model is loaded.
		try (InputStream in = TestModel.class.getResourceAsStream("/testmodel.txt")) {
			ExamServerRepo.INSTANCE.connect(StandInExamServer.load(in));
		}
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(PROJECT);
		// Create and nature steps are skipped for an existing project, so connect can run before
		// every test, while the model is still reloaded each time.
		if (!project.exists()) {
			project.create(null);
		}
		// Opened even when it already existed, since a closed project has no readable description
		// to add the nature to.
		project.open(null);
		if (!project.hasNature(ProjectHelperExam.EXAM_NATURE_ID)) {
			IProjectDescription description = project.getDescription();
			// Replaces all of the project's natures with the exam nature alone.
			description.setNatureIds(new String[] { ProjectHelperExam.EXAM_NATURE_ID });
			project.setDescription(description, null);
		}
		return project;
	}

	/** @return the shell of the workbench window */
	public static Shell shell() {
		// Needs at least one open workbench window; with none this throws
		// ArrayIndexOutOfBoundsException.
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
	}

	/** Runs the UI event loop until no event is pending. */
	public static void flush() {
		Display display = Display.getCurrent();
		// Only works on the UI thread, where getCurrent is not null; returns as soon as no event
		// is pending, without sleeping.
		while (display.readAndDispatch()) {
			// keep dispatching
		}
	}
}
