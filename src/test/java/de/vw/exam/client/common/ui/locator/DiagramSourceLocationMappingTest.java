/*
 * Checks the mapping between debugger positions in the generated sequence file and the steps of a
 * diagram open in an editor. A test editor implementing IGraphicalDebugEditor returns the diagram
 * its input holds, which gives the mapping a diagram to search. The test registers that editor,
 * opens it on a two-step diagram and asks for lines in both directions. The editor is closed in
 * finally so a failed assertion does not leave it open for later tests.
 */
package de.vw.exam.client.common.ui.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.editor.IGraphicalDebugEditor;
import de.vw.exam.client.common.ui.testsupport.Contributions;
import de.vw.exam.client.common.ui.testsupport.TestEditor;
import de.vw.exam.shared.ws1.anyeditor.AbstractEditableWithCreateNextLocalIdTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.io.File;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/** Debugger position to the diagram element of an open editor and back. */
public class DiagramSourceLocationMappingTest {

	/**
	 * Registered as test.diagramEditor; it returns whatever diagram its input carries and does
	 * nothing with debug markers.
	 */
	public static class DiagramEditor extends TestEditor implements IGraphicalDebugEditor {
		@Override
		public AbstractEditableWithCreateNextLocalIdTO getDiagramCTO() {
			return ((DiagramInput) getEditorInput()).diagram;
		}

		@Override
		public void setDebugMarker(String id) {
		}
	}

	/**
	 * Carries only the diagram; exists() false and a null persistable mean the workbench neither
	 * lists it as recent nor saves it for restore.
	 */
	private static final class DiagramInput extends PlatformObject implements IEditorInput {
		final SDSequenceDiagramCTO diagram;

		DiagramInput(SDSequenceDiagramCTO diagram) {
			this.diagram = diagram;
		}

		@Override
		public boolean exists() {
			return false;
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			return ImageDescriptor.getMissingImageDescriptor();
		}

		@Override
		public String getName() {
			// Name and tooltip both come from the diagram's display name.
			return diagram.getName().getDisplayText();
		}

		@Override
		public IPersistableElement getPersistable() {
			return null;
		}

		@Override
		public String getToolTipText() {
			return getName();
		}
	}

	@Test
	public void mapsDebuggerLinesToStepsAndBack() throws Exception {
		// Copies the generated files into the project and sets the project preferences, then takes
		// the sequence file's path.
		String file = new File(SourceLocationMappingTest.generateCode(), "m_u_seq.py").getPath();
		// The editor id must be in the registry before openEditor can use it.
		Contributions.addEditor("test.diagramEditor", DiagramEditor.class);
		SDSequenceDiagramCTO diagram = new SDSequenceDiagramCTO();
		diagram.setId("e-seq");
		diagram.setUuid("u-seq");
		diagram.setName(ModelHelper.getElementByUUID("u-seq").getName());
		SDStepTO[] steps = new SDStepTO[2];
		for (int i = 0; i < steps.length; i++) {
			steps[i] = new SDStepTO();
			// Each step gets local id i + 1 and a link back to the diagram, and is added to the
			// diagram's step list.
			steps[i].setLocalId(String.valueOf(i + 1));
			steps[i].setDiagram(diagram);
			diagram.getAllSteps().add(steps[i]);
		}
		IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
		IEditorPart editor = page.openEditor(new DiagramInput(diagram), "test.diagramEditor");
		try {
			String frame = "OpenDoorSequence [m_u_seq.py:7]";
			assertSame(steps[1], DiagramSourceLocationMapping.getCurrentPosition(file, frame, 7));
			assertSame(steps[0], DiagramSourceLocationMapping.getCurrentPosition(file, frame, 5));
			assertEquals(file, DiagramSourceLocationMapping.resolveFileFromExamLocation(steps[1]));
			assertEquals(7, DiagramSourceLocationMapping.resolveLineNumber(steps[1]));
			assertTrue(DiagramSourceLocationMapping.isExamDiagramLocation(file, 7));

			assertNull(DiagramSourceLocationMapping.getCurrentPosition(file, frame, 9));
			assertNull(DiagramSourceLocationMapping.getCurrentPosition(file, frame, 11));
			assertFalse(DiagramSourceLocationMapping.isExamDiagramLocation(file, 11));
		} finally {
			page.closeEditor(editor, false);
		}
	}
}
