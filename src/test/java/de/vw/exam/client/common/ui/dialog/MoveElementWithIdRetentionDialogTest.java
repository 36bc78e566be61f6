/*
 * Tests the move-target dialog: its tree allows only a single selection, and its "preserve UUIDs"
 * checkbox can be used only when the logged-in user has the move-with-ID-preservation right. The
 * second test reloads the test model text with that right removed from the LOGIN line, connects
 * the server repository to this changed model, and reconnects the standard model when it is done.
 * The dialog is created through DialogFactory and driven with the helpers of
 * ElementTreeSelectionDialogTest.
 */
package de.vw.exam.client.common.ui.dialog;

import static de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialogTest.KINDS;
import static de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialogTest.button;
import static de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialogTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.standin.StandInExamServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.junit.Before;
import org.junit.Test;

/** Move-target dialog with the "preserve UUIDs" checkbox. */
public class MoveElementWithIdRetentionDialogTest {

	/**
	 * Checkbox label; button() matches it exactly.
	 */
	private static final String PRESERVE = "Preserve UUIDs when moving across ModelDomains";

	@Before
	public void connect() throws Exception {
		TestModel.connect();
	}

	private static MoveElementWithIdRetentionDialog open() {
		MoveElementWithIdRetentionDialog dialog = DialogFactory.createMoveElementDialog(TestModel.shell(), null, KINDS,
				true, "test.move");
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	@Test
	public void singleSelectionAndPreserveUuidsWithTheRight() {
		MoveElementWithIdRetentionDialog dialog = open();
		// The SWT.MULTI bit is clear, so the tree allows only one selected item.
		assertEquals(0, find(dialog.getShell(), Tree.class).get(0).getStyle() & SWT.MULTI);
		Button preserve = button(dialog.getShell(), PRESERVE);
		assertTrue(preserve.isEnabled());
		// setSelection does not notify listeners, so the Selection event is sent as well, letting
		// the dialog record the checked state.
		preserve.setSelection(true);
		preserve.notifyListeners(SWT.Selection, new Event());
		dialog.close();
		// The flag can still be read after the dialog is closed.
		assertTrue(dialog.isModelIdRetained());
	}

	@Test
	public void preserveUuidsIsDisabledWithoutTheRight() throws Exception {
		String model;
		// Takes the normal test model and removes the right by an exact text replacement on the
		// LOGIN line for the user u-anna; the model stays the same apart from that.
		try (InputStream in = getClass().getResourceAsStream("/testmodel.txt")) {
			model = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("LOGIN;u-anna;MOVE_WITH_ID_PRESERVATION",
					"LOGIN;u-anna;");
		}
		ExamServerRepo.INSTANCE.connect(StandInExamServer.load(new ByteArrayInputStream(model.getBytes(StandardCharsets.UTF_8))));
		MoveElementWithIdRetentionDialog dialog = open();
		assertFalse(button(dialog.getShell(), PRESERVE).isEnabled());
		dialog.close();
		assertFalse(dialog.isModelIdRetained());
		// Reconnects the standard test model so later tests start from it again.
		TestModel.connect();
	}
}
