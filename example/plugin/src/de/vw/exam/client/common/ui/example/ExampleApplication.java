package de.vw.exam.client.common.ui.example;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.rpc.standin.StandInExamServer;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.io.InputStream;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * Does what a calling plug-in of the client does: once the workbench window is up, it connects a server (the
 * stand-in, loaded with the sample model), creates the model project as after login, and lets the user pick
 * test cases and diagrams in the library's element tree selection dialog. The chosen elements are printed.
 */
public class ExampleApplication implements IApplication {

	private static final String PROJECT = "SampleModel";

	@Override
	public Object start(IApplicationContext context) {
		// The workbench runs on this display, which is disposed only after the workbench has
		// ended.
		Display display = PlatformUI.createDisplay();
		try {
			int rc = PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				@Override
				public String getInitialWindowPerspectiveId() {
					// No perspective is opened; the window only serves as the dialog's parent.
					return null;
				}

				@Override
				public void postStartup() {
					// Queued so that the dialog opens from the event loop once startup is over,
					// not inside postStartup.
					display.asyncExec(ExampleApplication.this::chooseElements);
				}
			});
			return rc == PlatformUI.RETURN_RESTART ? EXIT_RESTART : EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	private void chooseElements() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		try (InputStream in = Platform.getBundle("de.vw.exam.client.common.ui.example").getEntry("sample-model.txt")
				.openStream()) {
			// Connected first: without a connected server the tree's adapters give no children.
			ExamServerRepo.INSTANCE.connect(StandInExamServer.load(in));
			// Only an open project with the model nature shows children, so it must exist before
			// the dialog opens.
			createModelProject();
			// The tree shows the wanted kinds and the containers that lead to them; only the wanted kinds are accepted.
			Set<ElementKind> wanted = EnumSet.of(ElementKind.TEST_CASE, ElementKind.SEQUENCE_DIAGRAM,
					ElementKind.ACTIVITY_DIAGRAM);
			// An empty selection passes, as allMatch is true on an empty stream; the check below
			// treats it as nothing chosen.
			ISelectionStatusValidator onlyWanted = selection -> Arrays.stream(selection)
					.allMatch(o -> o instanceof ModelElementTO && wanted.contains(((ModelElementTO) o).getType()))
							? Status.OK_STATUS
							: Status.error("Choose test cases or diagrams.");
			ElementTreeSelectionDialog dialog = DialogFactory.createElementTreeSelectionDialog(
					workbench.getActiveWorkbenchWindow().getShell(), onlyWanted, ElementKindUtil.getShownTypesTO(wanted),
					true, "example");
			dialog.setTitle("Choose test cases or diagrams");
			if (dialog.open() == Window.OK && dialog.getResult().length > 0) {
				for (Object chosen : dialog.getResult()) {
					BrowserElementTO element = (BrowserElementTO) chosen;
					System.out.println("Chosen: " + element.getFullname().getDisplayText() + " (id " + element.getId()
							+ ", " + element.getType().getName() + ")");
				}
			} else {
				System.out.println("Nothing chosen.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the workbench ends createAndRunWorkbench and so the application, in every
			// outcome.
			workbench.close();
		}
	}

	/** Creates the open model project, as the client does after login. */
	private static void createModelProject() throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(PROJECT);
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		if (!project.hasNature(ProjectHelperExam.EXAM_NATURE_ID)) {
			IProjectDescription description = project.getDescription();
			description.setNatureIds(new String[] { ProjectHelperExam.EXAM_NATURE_ID });
			project.setDescription(description, null);
		}
	}

	@Override
	public void stop() {
		if (PlatformUI.isWorkbenchRunning()) {
			Display display = PlatformUI.getWorkbench().getDisplay();
			// stop can come off the UI thread; syncExec closes the workbench on the display's
			// thread and waits for it.
			display.syncExec(() -> PlatformUI.getWorkbench().close());
		}
	}
}
