/*
 * Tests that the rights table shows each subject's display name and assigned rights as checkbox
 * images. A simulated click on a checkbox cell flips the right and reports it through
 * IRightsAccess.rightChanged, which the test records as "id right value" strings. The writable
 * field is read by canWrite, and switching it off makes further clicks change nothing. The click
 * helper sends mouse down and up events at the centre of a cell and then flushes so the images are
 * redrawn before they are compared.
 */
package de.vw.exam.client.common.ui.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.authorization.AUUserRightTO;
import de.vw.exam.shared.ws1.basetypes.AuthRight;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;
import de.vw.exam.shared.ws1.browser.BrowserMeta;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

/** The rights table shows a subject's rights and reports each change made through its checkboxes. */
public class UserCirclesViewerTest {

	/**
	 * Gets one entry per rightChanged call, such as "g-testers WRITABLE true".
	 */
	private final List<String> changes = new ArrayList<>();
	/**
	 * Returned by canWrite. It is set to false midway to check that a read-only table ignores
	 * clicks.
	 */
	private boolean writable = true;

	/**
	 * Sets the subject's id and name and marks only the listed rights as assigned; every other
	 * right stays unassigned.
	 */
	private static AUUserRightTO row(AdminBrowserTO subject, String id, String name, AuthRight... rights) {
		subject.setId(id);
		subject.setName(name);
		AUUserRightTO row = new AUUserRightTO();
		row.setSubject(subject);
		for (AuthRight right : rights) {
			row.setRightAssigned(right, true);
		}
		return row;
	}

	/**
	 * Selects the row, then fires a left click at the centre of the cell. For a cell at x 100 with
	 * width 60, the event x is 100 + 60 / 2 = 130.
	 */
	private static void click(Table table, int row, int column) {
		table.setSelection(row);
		Rectangle bounds = table.getItem(row).getBounds(column);
		Event event = new Event();
		event.button = 1;
		event.count = 1;
		event.x = bounds.x + bounds.width / 2;
		event.y = bounds.y + bounds.height / 2;
		table.notifyListeners(SWT.MouseDown, event);
		table.notifyListeners(SWT.MouseUp, event);
		TestModel.flush();
	}

	@Test
	public void showsAndChangesRightsWhenWritable() {
		Shell shell = new Shell(TestModel.shell());
		shell.setLayout(new GridLayout(2, false));
		UserCirclesViewer viewer = new UserCirclesViewer(shell, new DialogSettings("rights"), new IRightsAccess() {
			@Override
			public boolean canWrite() {
				return writable;
			}

			@Override
			public void rightChanged(AUUserRightTO subject, AuthRight right, boolean newValue) {
				changes.add(subject.getSubject().getId() + " " + right + " " + newValue);
			}
		});
		UserBrowserTO user = BrowserMeta.FACTORY.createUserBrowserTO();
		user.setFirstname("Anna");
		user.setLastname("Berg");
		// anna holds VISIBLE and READABLE, so in row 0 column 2 (READABLE) is checked and column 3
		// (WRITABLE) is not.
		AUUserRightTO anna = row(user, "u-anna", "anna", AuthRight.VISIBLE, AuthRight.READABLE);
		AUUserRightTO testers = row(BrowserMeta.FACTORY.createUserGroupBrowserTO(), "g-testers", "Testers");
		// The input lists testers first, but anna, shown as "Anna Berg", ends up in row 0.
		viewer.setInput(List.of(testers, anna));
		shell.setSize(700, 300);
		shell.open();
		TestModel.flush();
		Table table = viewer.getViewer().getTable();
		Image checked = ImageHelper.getImage(ImageConstants.CHECKED_WIN);
		Image unchecked = ImageHelper.getImage(ImageConstants.UNCHECKED_WIN);
		assertEquals("Anna Berg", table.getItem(0).getText(0));
		assertSame(checked, table.getItem(0).getImage(2));
		assertSame(unchecked, table.getItem(0).getImage(3));
		assertSame(unchecked, table.getItem(1).getImage(3));

		// Clicking an unchecked cell sets the right and reports true, and clicking a checked one
		// reports false. The two clicks produce the two recorded changes in that order.
		click(table, 1, 3);
		click(table, 0, 2);
		assertSame(checked, table.getItem(1).getImage(3));
		assertSame(unchecked, table.getItem(0).getImage(2));
		assertEquals(List.of("g-testers WRITABLE true", "u-anna READABLE false"), changes);

		// With canWrite false, the click on the ADMIN column leaves the right unassigned and
		// reports nothing, so changes stays at 2.
		writable = false;
		click(table, 0, 4);
		assertFalse(anna.isRightAssigned(AuthRight.ADMIN));
		assertEquals(2, changes.size());
		// Even when asked to enable its controls, the viewer keeps the table disabled while
		// canWrite is false.
		viewer.enableDisableControls(true);
		assertFalse(table.getEnabled());
		shell.dispose();
	}
}
