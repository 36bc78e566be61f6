/*
 * Tests a combo that lists every TestCaseState value and converts the chosen value to and from a
 * referencing string. Picking a value gives a referencing string whose display text is the value's
 * readable form, and loading that string picks the same value again, while loading null clears the
 * choice. A referencing string holding a reference that is no enum value is shown as its display
 * text, reports no enum value and is returned as is until a value is picked again.
 */
package de.vw.exam.client.common.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** Pick an enum value, store and load it as a referencing string. */
public class EnumCComboTest {

	/**
	 * CCombo.select sends no event, so Selection is fired to let the combo take the new value.
	 */
	private static void pick(CCombo combo, String item) {
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void picksStoresAndLoadsAsReferencingString() {
		Shell shell = new Shell(TestModel.shell());
		try {
			EnumCCombo<TestCaseState> combo = new EnumCCombo<TestCaseState>(shell, TestCaseState.VALUES, false);
			assertEquals(TestCaseState.VALUES.size(), combo.getCcombo().getItemCount());
			// With nothing picked there is no referencing string.
			assertNull(combo.getSelectedExpandedReferencingString());
			pick(combo.getCcombo(), "REVIEWED");
			ExpandedReferencingStringTO stored = combo.getSelectedExpandedReferencingString();
			assertEquals("Reviewed", stored.getDisplayText());
			combo.setSelectedExpandedReferencingString(null);
			assertNull(combo.getSelected());
			combo.setSelectedExpandedReferencingString(stored);
			// Loading the stored string gives back the same enum constant, not only an equal text.
			assertSame(TestCaseState.REVIEWED, combo.getSelected());

			// Builds a referencing string from an empty text plus one reference fragment to the
			// placeholder "e-speed".
			ExpandedReferencingStringTO ref = NameUtil.createSimpleStringTO("");
			ref.getFragments().add(NameUtil.createReference("e-speed", ElementKind.PLACEHOLDER, "TargetSpeed", true));
			combo.setSelectedExpandedReferencingString(ref);
			assertEquals("TargetSpeed", combo.getCcombo().getText());
			// The reference is shown by its display text but maps to no enum value.
			assertNull(combo.getSelected());
			assertEquals("TargetSpeed", combo.getSelectedExpandedReferencingString().getDisplayText());
			// Picking a value again replaces the reference with the enum's referencing string.
			pick(combo.getCcombo(), "PRODUCTIVE");
			assertSame(TestCaseState.PRODUCTIVE, combo.getSelected());
			assertEquals("Productive", combo.getSelectedExpandedReferencingString().getDisplayText());
		} finally {
			shell.dispose();
		}
	}
}
