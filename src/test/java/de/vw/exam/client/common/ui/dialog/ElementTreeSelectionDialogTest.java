/*
 * Tests the element tree selection dialog that DialogFactory builds: the user picks an element of
 * an allowed kind, gets it back as the result, sees the same element preselected when a dialog
 * with the same settings key opens again, and can only press OK when a supplied validator
 * approves. No real input is used; the static helpers drive the SWT widgets directly. find walks
 * the widget tree, button picks a button by its label, and select expands a path of tree items
 * before firing a Selection event. Every dialog is opened non-blocking so the test keeps running
 * after open, and TestModel.connect runs before each test so both tests start from the same model.
 */
package de.vw.exam.client.common.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.junit.Before;
import org.junit.Test;

/** Element tree selection dialog that remembers its last selection. */
public class ElementTreeSelectionDialogTest {

	/**
	 * The element kinds the dialog may offer; MoveElementWithIdRetentionDialogTest statically
	 * imports this set, together with find and button.
	 */
	static final Set<ElementKind> KINDS = EnumSet.of(ElementKind.PACKAGE, ElementKind.LIBRARY, ElementKind.TEST_LOGIC,
			ElementKind.TEST_CASE);

	@Before
	public void connect() throws Exception {
		TestModel.connect();
	}

	/**
	 * Depth-first, pre-order search: the control itself comes before its children, so get(0) on a
	 * shell returns the first matching widget in that order; an empty list means no match.
	 */
	static <T extends Control> List<T> find(Control control, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/**
	 * Matches the label exactly; get() throws NoSuchElementException when no such button exists,
	 * which fails the test.
	 */
	static Button button(Control shell, String text) {
		return find(shell, Button.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
	}

	/**
	 * Walks the path one level at a time from the root items and fires SWT.Expand before reading
	 * an item's children, so that children created by an expand listener exist when getItems is
	 * called. Every name must match at its level or get() throws; an empty path leaves item null.
	 */
	static TreeItem select(Tree tree, String... path) {
		TreeItem[] items = tree.getItems();
		TreeItem item = null;
		for (String name : path) {
			item = List.of(items).stream().filter(i -> i.getText().equals(name)).findFirst().get();
			Event expand = new Event();
			expand.item = item;
			tree.notifyListeners(SWT.Expand, expand);
			item.setExpanded(true);
			items = item.getItems();
		}
		// Tree.setSelection does not notify listeners, so the Selection event is sent by hand;
		// only then can the dialog react to the new selection.
		tree.setSelection(item);
		Event event = new Event();
		event.item = item;
		tree.notifyListeners(SWT.Selection, event);
		return item;
	}

	/**
	 * Texts of the direct children only, in tree order.
	 */
	static List<String> labels(TreeItem item) {
		List<String> result = new ArrayList<>();
		for (TreeItem child : item.getItems()) {
			result.add(child.getText());
		}
		return result;
	}

	@Test
	public void picksAllowedKindsAndPreselectsTheRememberedSelection() {
		// The settings key "test.treeSelection" is what ties this dialog to the one opened again
		// below.
		ElementTreeSelectionDialog dialog = DialogFactory.createElementTreeSelectionDialog(TestModel.shell(), null, KINDS,
				false, "test.treeSelection");
		// With blocking on, open would run the event loop until the dialog closed and the test
		// would never reach the next line.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Tree tree = find(dialog.getShell(), Tree.class).get(0);
		select(tree, "TestModel", "Vehicle", "DoorLogic", "OpenDoorTest");
		// OpenDoorTest is the only child of DoorLogic.
		assertEquals(List.of("OpenDoorTest"), labels(tree.getSelection()[0].getParentItem()));
		// Stands in for a click on OK; after it the first result is the element with id e-test.
		button(dialog.getShell(), "OK").notifyListeners(SWT.Selection, new Event());
		assertEquals("e-test", ((ModelElementTO) dialog.getResult()[0]).getId());

		ElementTreeSelectionDialog again = DialogFactory.createElementTreeSelectionDialog(TestModel.shell(), null, KINDS,
				false, "test.treeSelection");
		again.setBlockOnOpen(false);
		again.open();
		// Processes pending events before the reopened tree's selection is read.
		TestModel.flush();
		Tree tree2 = find(again.getShell(), Tree.class).get(0);
		assertEquals("OpenDoorTest", tree2.getSelection()[0].getText());
		Button ok = button(again.getShell(), "OK");
		assertTrue(ok.isEnabled());
		ok.notifyListeners(SWT.Selection, new Event());
		// Both dialogs return equal results, so the restored selection is the same element that
		// was picked before.
		assertArrayEquals(dialog.getResult(), again.getResult());
	}

	@Test
	public void usesTheGivenValidator() {
		// Approves only a selection of exactly one element whose type is TEST_CASE; any other
		// selection yields an error status.
		ISelectionStatusValidator testCasesOnly = selection -> selection.length == 1
				&& ((ModelElementTO) selection[0]).getType() == ElementKind.TEST_CASE ? Status.OK_STATUS
						: new Status(IStatus.ERROR, "test", "Pick a test case");
		ElementTreeSelectionDialog dialog = DialogFactory.createElementTreeSelectionDialog(TestModel.shell(),
				testCasesOnly, KINDS, false, "test.treeSelection.validator");
		dialog.setBlockOnOpen(false);
		dialog.open();
		Tree tree = find(dialog.getShell(), Tree.class).get(0);
		select(tree, "TestModel", "Vehicle", "DoorLogic");
		// DoorLogic is not a test case, so the validator fails and OK stays disabled.
		assertFalse(button(dialog.getShell(), "OK").isEnabled());
		select(tree, "TestModel", "Vehicle", "DoorLogic", "OpenDoorTest");
		assertTrue(button(dialog.getShell(), "OK").isEnabled());
		dialog.close();
	}
}
