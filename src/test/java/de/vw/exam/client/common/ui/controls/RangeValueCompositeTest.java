/*
 * Covers RangeValueComposite, which edits a four-part tuple text: lower bound, upper bound,
 * accuracy and unit. One test round-trips values with and without a unit and counts change
 * notifications. The other checks the messages check returns for non-numbers and inverted bounds,
 * and that a disabled editor yields an empty value and no error.
 */
package de.vw.exam.client.common.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.vw.exam.client.common.ui.testsupport.TestModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** The range value editor shows, checks and returns a fixpoint-number value. */
public class RangeValueCompositeTest {

	@Test
	public void valueRoundTripsWithAndWithoutUnit() {
		Shell shell = new Shell(TestModel.shell());
		try {
			List<Object> changes = new ArrayList<Object>();
			// The listener records the widget of every event it receives.
			RangeValueComposite range = new RangeValueComposite(shell, e -> changes.add(e.widget));
			range.setValue("(1.0, 2.5, 0.5, 'mm')");
			assertEquals("(1.0, 2.5, 0.5, 'mm')", range.getValue());
			assertNull(range.check());
			// All four notifications come from the single setValue above, because the count is
			// taken before the second value is set.
			assertEquals(4, changes.size());
			range.setValue("(0.0, 10.0, 1.0, '')");
			assertEquals("(0.0, 10.0, 1.0, '')", range.getValue());
			assertNull(range.check());
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void checksBoundsAndNumbers() {
		Shell shell = new Shell(TestModel.shell());
		try {
			RangeValueComposite range = new RangeValueComposite(shell);
			List<Text> texts = new ArrayList<Text>();
			// The Text children are collected in order. The test relies on index 2 being the
			// accuracy field and index 3 the unit field.
			for (Control c : range.getChildren()) {
				if (c instanceof Text) {
					texts.add((Text) c);
				}
			}
			// With only the unit filled, the lower bound is the first field checked, and it fails
			// as not a number.
			texts.get(3).setText("mm");
			assertEquals("Lower Bound must be a number", range.check());
			// In the tuple 3, 2, x the accuracy x is reported before the inverted bounds 3 and 2.
			// Once accuracy becomes 1 below, the bound error shows.
			range.setValue("(3, 2, x, 'mm')");
			assertEquals("Accuracy must be a number", range.check());
			texts.get(2).setText("1");
			assertEquals("Lower Bound must be lower than Upper Bound", range.check());
			// Disabled, the editor gives an empty value and check reports nothing, even though the
			// bounds are still inverted.
			range.setEnabled(false);
			assertEquals("", range.getValue());
			assertNull(range.check());
		} finally {
			shell.dispose();
		}
	}
}
