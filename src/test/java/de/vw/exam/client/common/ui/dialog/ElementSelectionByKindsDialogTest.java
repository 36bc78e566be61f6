/*
 * Launches ElementSelectionByKindsDialog subclasses three times. The first is a single-choice
 * dialog for classes, where the class is found by quick search. The second must open with that
 * class already chosen. The third is a multi-choice dialog for parameter sets and placeholders. OK
 * stays disabled while nothing is selected or while a selected element has another kind.
 */
package de.vw.exam.client.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.common.ui.testsupport.Widgets;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.junit.Test;

/** Pick elements of given kinds, single and multi, with quick search and the remembered selection. */
public class ElementSelectionByKindsDialogTest {

	static class Picker extends ElementSelectionByKindsDialog {
		Picker(boolean multi, ElementKind... kinds) {
			// EnumSet.of needs a first element apart from the varargs. Repeating kinds[0] in the
			// array does no harm because a set drops duplicates, but kinds must not be empty.
			super(EnumSet.of(kinds[0], kinds), multi);
		}

		Button ok() {
			return getButton(OK);
		}

		void select(String... uuids) {
			Object[] elements = new Object[uuids.length];
			for (int i = 0; i < uuids.length; i++) {
				elements[i] = ModelHelper.getElementByUUID(uuids[i]);
			}
			viewer.setSelection(new StructuredSelection(elements), true);
			// Viewer setSelection sends no SWT Selection event to the tree, so one is fired by
			// hand.
			viewer.getTree().notifyListeners(SWT.Selection, new Event());
		}

		void pressOk() {
			assertTrue(ok().isEnabled());
			ok().notifyListeners(SWT.Selection, new Event());
		}
	}

	@Test
	public void acceptsOnlyItsKindsAndRemembersTheSelection() throws Exception {
		TestModel.connect();
		Picker single = new Picker(false, ElementKind.IMPLEMENTATION_CLASS);
		assertEquals(ModelHelper.getElementByUUID("u-class"), Widgets.launch(single, null, () -> {
			assertFalse(single.ok().isEnabled());
			Widgets.quickSearch(single.searchBar, "DoorControl");
			single.pressOk();
		}));

		Picker again = new Picker(false, ElementKind.IMPLEMENTATION_CLASS);
		// Nothing is picked here, so OK must already be enabled because the class chosen before is
		// preselected.
		assertEquals(ModelHelper.getElementByUUID("u-class"), Widgets.launch(again, null, again::pressOk));

		Picker multi = new Picker(true, ElementKind.PARAMETER_SET, ElementKind.PLACEHOLDER);
		// The results are compared as sets, so the order of the returned list does not matter.
		assertEquals(Set.of(ModelHelper.getElementByUUID("u-params"), ModelHelper.getElementByUUID("u-speed")),
				Set.copyOf((List<?>) Widgets.launch(multi, null, () -> {
					// u-ops is neither of the two kinds, so this mixed selection leaves OK
					// disabled.
					multi.select("u-params", "u-ops");
					assertFalse(multi.ok().isEnabled());
					multi.select("u-params", "u-speed");
					multi.pressOk();
				})));
	}
}
