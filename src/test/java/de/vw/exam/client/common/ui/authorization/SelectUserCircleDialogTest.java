/*
 * Tests the user circle selection dialog in single and multi mode, checking that circles passed as
 * current are left out and that the chosen circles can be read back after the dialog closes. The
 * pick helper opens the dialog without blocking and waits until rows arrive. It then records the
 * row labels, selects the given indices and presses the default button. Selection results
 * therefore exist only after pick returns.
 */
package de.vw.exam.client.common.ui.authorization;

import static org.junit.Assert.assertEquals;

import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.browser.UserCircleBrowserTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.BeforeClass;
import org.junit.Test;

/** Selecting one or several user circles, the current ones left out. */
public class SelectUserCircleDialogTest {

	@BeforeClass
	public static void connect() throws Exception {
		TestModel.connect();
	}

	/**
	 * Depth-first search that returns the first Table below parent. It returns null when there is
	 * none, and pick relies on the dialog always holding one.
	 */
	private static Table table(Composite parent) {
		for (Control child : parent.getChildren()) {
			Table found = child instanceof Table ? (Table) child
					: child instanceof Composite ? table((Composite) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static List<String> pick(SelectUserCircleDialog dialog, int... indices) {
		dialog.setBlockOnOpen(false);
		dialog.open();
		Table table = table(dialog.getShell());
		// Polls the event loop for at most 5000 ms until the table has rows, since rows may arrive
		// after open returns. If the time runs out, the loop ends with an empty table and pick
		// returns an empty label list.
		for (long end = System.currentTimeMillis() + 5000; table.getItemCount() == 0
				&& System.currentTimeMillis() < end;) {
			TestModel.flush();
		}
		// One more flush handles updates still pending after the first rows arrived, so every row
		// is present before the labels are read.
		TestModel.flush();
		List<String> labels = new ArrayList<>();
		for (TableItem item : table.getItems()) {
			labels.add(item.getText());
		}
		table.select(indices);
		// Table.select sends no event of its own, so a Selection event is fired by hand for the
		// dialog to see the choice.
		table.notifyListeners(SWT.Selection, new Event());
		dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
		return labels;
	}

	@Test
	public void selectsCirclesLeavingOutCurrentOnes() {
		// "c-door" is passed as a current circle, so only "Library Team" is left, at index 0, and
		// picking 0 yields "c-lib".
		SelectUserCircleDialog single = new SelectUserCircleDialog(TestModel.shell(), false, Set.of("c-door"));
		assertEquals(List.of("Library Team"), pick(single, 0));
		assertEquals("c-lib", single.getSelectedCircle().getId());

		// With null for the current circles, both circles are listed by name, and picking 0 and 1
		// returns them in that order.
		SelectUserCircleDialog multi = new SelectUserCircleDialog(TestModel.shell(), true, null);
		assertEquals(List.of("Door Team", "Library Team"), pick(multi, 0, 1));
		List<String> ids = new ArrayList<>();
		for (UserCircleBrowserTO circle : multi.getSelectedCircles()) {
			ids.add(circle.getId());
		}
		assertEquals(List.of("c-door", "c-lib"), ids);
	}
}
