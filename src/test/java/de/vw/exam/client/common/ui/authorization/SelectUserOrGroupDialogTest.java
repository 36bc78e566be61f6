/*
 * Tests the subject selection dialog and its subclasses against the test model. The first test
 * covers excluded ids, header sorting, the filter text, the type combo and the default button. It
 * then opens a second dialog to check that column width, filter and type choice carry over through
 * the plugin's dialog settings. The second test compares the first-column rows that each context
 * and subclass loads. The helpers find widgets by type, open dialogs without blocking and read
 * columns as lists of strings.
 */
package de.vw.exam.client.common.ui.authorization;

import static org.junit.Assert.assertEquals;

import de.vw.exam.client.common.ui.internal.CommonUIPlugin;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;
import de.vw.exam.shared.ws1.browser.BrowserMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Test;

/** Selecting users, groups and circles, with filter, type combo, sorting and kept settings. */
public class SelectUserOrGroupDialogTest {

	@Before
	public void connect() throws Exception {
		TestModel.connect();
		// JFace addNewSection puts a new empty section under this name, replacing any earlier one.
		// Each test therefore starts with no kept widths, filter or type from other tests.
		CommonUIPlugin.getDefault().getDialogSettings().addNewSection("SelectUserOrGroupDialog");
	}

	/**
	 * Depth-first search that tests each child before descending into it. It returns the first
	 * control of the given type, or null.
	 */
	private static <T> T find(Composite parent, Class<T> type) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			T found = child instanceof Composite ? find((Composite) child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Opens without blocking and flushes once so the rows are loaded before the table is searched.
	 */
	private static Table open(Dialog dialog) {
		dialog.setBlockOnOpen(false);
		dialog.open();
		TestModel.flush();
		return find(dialog.getShell(), Table.class);
	}

	private static List<String> column(Table table, int index) {
		List<String> texts = new ArrayList<>();
		for (TableItem item : table.getItems()) {
			texts.add(item.getText(index));
		}
		return texts;
	}

	/**
	 * Reads the first column and closes the dialog, for checks that only need the loaded rows.
	 */
	private static List<String> rows(Dialog dialog) {
		List<String> rows = column(open(dialog), 0);
		dialog.close();
		return rows;
	}

	private static void choose(CCombo combo, int index) {
		combo.select(index);
		// CCombo.select fires no event, so Selection is sent by hand for the dialog to react to
		// the new entry.
		combo.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void picksFilteredSortedSubjectsAndKeepsSettings() {
		// The set lists ids to leave out, so "LOCAL\\emergency" is not shown and only the two
		// accounts anna and ben remain.
		SelectUserOrGroupDialog dialog = new SelectUserOrGroupDialog(TestModel.shell(), (String) null, null, null,
				Set.of("u-emergency"));
		Table table = open(dialog);
		assertEquals(List.of("EU\\anna", "EU\\ben"), column(table, 0));
		assertEquals(List.of("Anna", "Ben"), column(table, 1));
		// Two clicks on the third header. The second click reverses the order of the first, giving
		// Cole before Berg.
		table.getColumn(2).notifyListeners(SWT.Selection, new Event());
		table.getColumn(2).notifyListeners(SWT.Selection, new Event());
		assertEquals(List.of("Cole", "Berg"), column(table, 2));
		// The filter "TEST" leaves a single row, whose fourth column reads "Test engineer".
		find(dialog.getShell(), Text.class).setText("TEST");
		assertEquals(List.of("Test engineer"), column(table, 3));
		CCombo combo = find(dialog.getShell(), CCombo.class);
		// Combo entry 2 gives no rows under the current filter. Entry 1 brings anna's row back so
		// it can be selected.
		choose(combo, 2);
		assertEquals(0, table.getItemCount());
		choose(combo, 1);
		table.select(0);
		// The width is set before OK so the dialog stores it, and the next dialog must show 123.
		table.getColumn(1).setWidth(123);
		dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
		assertEquals("u-anna", dialog.getSelectedObjects().get(0).getId());

		// The new dialog shows only anna, so the filter and type choice of the previous dialog are
		// kept along with the column width.
		dialog = new SelectUserOrGroupDialog(TestModel.shell(), (String) null, null, ElementKind.MODEL_CONFIGURATION,
				null);
		table = open(dialog);
		assertEquals(List.of("EU\\anna"), column(table, 0));
		assertEquals(123, table.getColumn(1).getWidth());
		Event clear = new Event();
		// A DefaultSelection with detail ICON_CANCEL is how SWT reports the cancel icon of a
		// search field. The dialog clears the filter, and the three last names return, "Account"
		// included.
		clear.detail = SWT.ICON_CANCEL;
		find(dialog.getShell(), Text.class).notifyListeners(SWT.DefaultSelection, clear);
		assertEquals(List.of("Cole", "Berg", "Account"), column(table, 2));
		dialog.close();
	}

	@Test
	public void loadsSubjectsOfContextAndVariants() {
		// All seven subjects are listed by name, ignoring case. For example, "Library Team" comes
		// before "LOCAL\\emergency" because i precedes o, although a case-sensitive order would
		// put "LOCAL" first.
		assertEquals(List.of("Developers", "Door Team", "EU\\anna", "EU\\ben", "Library Team", "LOCAL\\emergency",
				"Testers"), rows(new SelectUserOrGroupDialog(TestModel.shell(), (String) null, null,
						ElementKind.MODEL_CONFIGURATION, null)));
		// The remaining calls pass a circle or group id with its kind, or the inputs of a
		// subclass. Each expected list is what that context yields in the test model.
		assertEquals(List.of("EU\\ben", "Testers"), rows(new SelectUserOrGroupDialog(TestModel.shell(), "c-door",
				ElementKind.USER_CIRCLE, null, null)));
		assertEquals(List.of("EU\\anna", "EU\\ben"), rows(new SelectUserOrGroupDialog(TestModel.shell(), "c-door",
				ElementKind.USER_CIRCLE, ElementKind.USER_GROUP, null)));
		assertEquals(List.of("EU\\ben"), rows(new SelectUserOrGroupDialog(TestModel.shell(), "g-testers",
				ElementKind.USER_GROUP, ElementKind.USER_GROUP, Set.of("u-emergency"))));
		assertEquals(List.of("EU\\ben", "Testers"), rows(new SelectMemberDialog(TestModel.shell(),
				List.of("c-door", "c-lib"), Set.of("g-devs"))));
		AdminBrowserTO door = BrowserMeta.FACTORY.createUserCircleBrowserTO();
		door.setId("c-door");
		door.setName("Door Team");
		// The list given to SelectAnySubjectDialog holds a null entry next to the circle, and the
		// dialog still loads "Developers" and "Door Team".
		assertEquals(List.of("Developers", "Door Team"), rows(new SelectAnySubjectDialog(TestModel.shell(), "c-lib",
				Set.of(), Arrays.asList(door, null))));
		assertEquals(List.of("EU\\ben"), rows(new SelectManagerDialog(TestModel.shell(), "c-door",
				Set.of("u-emergency"))));
	}
}
