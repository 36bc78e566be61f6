/*
 * Runs ElementReferenceListDialog and its PlaceholderSelectionDialog and
 * TagValueRefsSelectionDialog variants, with the test steps queued on the UI thread. Each run
 * records the labels of the fully expanded browser tree, picks elements, uses the Select, Up, Down
 * and Remove buttons and presses OK. launch returns the list, which is read back as display names.
 * The tests cover which elements Select accepts, the resulting order, that choosing the project
 * adds its root package, and what each variant's browser shows.
 */
package de.vw.exam.client.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.common.ui.testsupport.Widgets;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.BeforeClass;
import org.junit.Test;

/** Ordered reference lists (ElementReferenceListDialog, PlaceholderSelectionDialog, TagValueRefsSelectionDialog). */
public class ElementReferenceListDialogTest {

	@BeforeClass
	public static void connect() throws Exception {
		TestModel.connect();
	}

	/**
	 * Every node is expanded first, so collect sees all items and not only the top-level ones.
	 */
	private static List<String> shown(ElementReferenceListDialog dialog) {
		dialog.getBrowserTreeViewer().expandAll();
		List<String> labels = new ArrayList<>();
		collect(dialog.getBrowserTreeViewer().getTree().getItems(), labels);
		return labels;
	}

	/**
	 * Pre-order walk: each item's label comes before its children's, which matches the expected
	 * lists from top to bottom.
	 */
	private static void collect(TreeItem[] items, List<String> labels) {
		for (TreeItem item : items) {
			labels.add(item.getText());
			collect(item.getItems(), labels);
		}
	}

	/**
	 * The button's enabled state is asserted before firing, because notifyListeners would also
	 * reach a disabled button.
	 */
	private static void press(Button button) {
		assertTrue(button.getText(), button.isEnabled());
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * setSelection sends no event, so a Selection event is sent by hand for the table's listeners.
	 */
	private static void row(ElementReferenceListDialog dialog, int index) {
		Table table = table(dialog.getRightComposite());
		table.setSelection(index);
		table.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Returns the first direct Table child, or null when there is none. Nested composites are not
	 * searched.
	 */
	private static Table table(Composite composite) {
		for (Control child : composite.getChildren()) {
			if (child instanceof Table) {
				return (Table) child;
			}
		}
		return null;
	}

	private static void pick(ElementReferenceListDialog dialog, String uuid) {
		dialog.getBrowserTreeViewer().setSelection(new StructuredSelection(ModelHelper.getElementByUUID(uuid)), true);
	}

	private static List<String> names(List<ModelElementTO> elements) {
		List<String> names = new ArrayList<>();
		for (ModelElementTO element : elements) {
			names.add(element.getName().getDisplayText());
		}
		return names;
	}

	/**
	 * launch blocks until the dialog closes, so the steps are queued. A failure is stored and
	 * rethrown after launch returns, and okPressed always runs so the dialog closes.
	 */
	private static List<String> run(ElementReferenceListDialog dialog, List<ModelElementTO> input, List<String> tree,
			Consumer<Composite> steps) {
		Throwable[] failure = new Throwable[1];
		Display.getCurrent().asyncExec(() -> {
			try {
				TestModel.flush();
				tree.addAll(shown(dialog));
				steps.accept(dialog.getRightComposite());
			} catch (Throwable t) {
				failure[0] = t;
			}
			dialog.okPressed();
		});
		List<String> result = names(dialog.launch(input));
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		return result;
	}

	@Test
	public void buildsOrderedListFromBrowser() {
		ElementReferenceListDialog dialog = new ElementReferenceListDialog(
				EnumSet.of(ElementKind.OPERATION_IMPLEMENTATION, ElementKind.PARAMETER_SET), TestModel.shell());
		List<ModelElementTO> input = new ArrayList<>(List.of(ModelHelper.getElementByUUID("u-params")));
		List<String> tree = new ArrayList<>();
		List<String> result = run(dialog, input, tree, right -> {
			Button select = Widgets.button(right, "&Select");
			pick(dialog, "u-class");
			// DoorControl is a class, which is not an allowed kind, so Select stays off.
			assertFalse(select.isEnabled());
			pick(dialog, "u-params");
			// DoorParams has an allowed kind but is already in the list, so Select stays off. The
			// same holds for openDoor once it has been added.
			assertFalse(select.isEnabled());
			pick(dialog, "u-open");
			press(select);
			assertFalse(select.isEnabled());
			pick(dialog, "u-close");
			press(select);
			// Up acts on the row just added. Starting from DoorParams, openDoor, closeDoor, Up
			// gives DoorParams, closeDoor, openDoor. Moving row 0 down then gives closeDoor,
			// DoorParams, openDoor, and removing row 2 leaves closeDoor, DoorParams.
			press(Widgets.button(right, "Up"));
			row(dialog, 0);
			press(Widgets.button(right, "Down"));
			row(dialog, 2);
			press(Widgets.button(right, "&Remove"));
		});
		// The tree shows containers and elements of the two kinds. TargetSpeed, seen by the
		// placeholder dialog, is absent here.
		assertEquals(List.of("TestModel", "TestSuites", "Vehicle", "BaseLib", "Operations", "DoorControl", "openDoor",
				"closeDoor", "DoorParams", "DoorLogic"), tree);
		assertEquals(List.of("closeDoor", "DoorParams"), result);
	}

	@Test
	public void selectingTheProjectAddsItsRootPackage() throws Exception {
		// connect returns the project, which is then selected in the browser as a node of its own.
		IProject project = TestModel.connect();
		ElementReferenceListDialog dialog = new ElementReferenceListDialog(EnumSet.of(ElementKind.PACKAGE), TestModel.shell());
		List<String> result = run(dialog, new ArrayList<>(), new ArrayList<>(), right -> {
			dialog.getBrowserTreeViewer().setSelection(new StructuredSelection(project), true);
			press(Widgets.button(right, "&Select"));
		});
		// Selecting the project adds its root package, which is named Model.
		assertEquals(List.of("Model"), result);
	}

	@Test
	public void placeholderAndTagValueBrowsersShowWhatCanBePicked() {
		PlaceholderSelectionDialog placeholders = new PlaceholderSelectionDialog(false);
		List<String> tree = new ArrayList<>();
		List<String> result = run(placeholders, new ArrayList<>(), tree, right -> {
			pick(placeholders, "u-speed");
			press(Widgets.button(right, "&Select"));
			pick(placeholders, "u-ops");
			// u-ops cannot be picked in this dialog, so Select turns off.
			assertFalse(Widgets.button(right, "&Select").isEnabled());
		});
		// openDoor, closeDoor, DoorControl and DoorParams from the first tree are missing, and
		// TargetSpeed appears instead.
		assertEquals(List.of("TestModel", "TestSuites", "Vehicle", "BaseLib", "Operations", "TargetSpeed", "DoorLogic"), tree);
		assertEquals(List.of("TargetSpeed"), result);

		TagValueRefsSelectionDialog tags = new TagValueRefsSelectionDialog(EnumSet.of(ElementKind.TEST_CASE));
		tree.clear();
		result = run(tags, new ArrayList<>(), tree, right -> {
			pick(tags, "u-test");
			press(Widgets.button(right, "&Select"));
		});
		// The test-case browser shows only the path down to OpenDoorTest.
		assertEquals(List.of("TestModel", "TestSuites", "Vehicle", "DoorLogic", "OpenDoorTest"), tree);
		assertEquals(List.of("OpenDoorTest"), result);
	}
}
