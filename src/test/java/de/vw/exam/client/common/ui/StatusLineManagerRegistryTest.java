/*
 * Checks that StatusLineManagerRegistry delivers status-line contributions to every registered
 * window's manager, whether an item is added before or after the window is registered. The test
 * appends an early item, registers the first workbench window, opens and registers a second
 * window, appends a late item, and then expects both items in both managers. Afterwards it closes
 * the second window and removes both items from the first manager, because that window stays open
 * for later tests.
 */
package de.vw.exam.client.common.ui;

import static org.junit.Assert.assertSame;

import de.vw.exam.client.common.ui.testsupport.TestModel;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.Test;

/** Status-line contributions for every window. */
public class StatusLineManagerRegistryTest {

	/**
	 * Each item is a label showing its own id, so the id passed in is also the key that find looks
	 * up later.
	 */
	private static IContributionItem item(String id) {
		return new ControlContribution(id) {
			@Override
			protected Control createControl(Composite parent) {
				Label label = new Label(parent, SWT.NONE);
				label.setText(id);
				return label;
			}
		};
	}

	@Test
	public void contributionsReachEveryWindowAlsoOneRegisteredLater() throws Exception {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		IStatusLineManager manager = ((WorkbenchWindow) window).getStatusLineManager();
		IContributionItem early = item("test.early");
		StatusLineManagerRegistry.appendToGroup(StatusLineManager.MIDDLE_GROUP, early);
		// Registration comes after the early item was appended, so this call must also hand items
		// appended earlier to the new manager.
		StatusLineManagerRegistry.registerStatusLineManager(window, manager);

		IContributionItem late = item("test.late");
		IWorkbenchWindow second = PlatformUI.getWorkbench().openWorkbenchWindow(null);
		try {
			IStatusLineManager secondManager = ((WorkbenchWindow) second).getStatusLineManager();
			StatusLineManagerRegistry.registerStatusLineManager(second, secondManager);
			// Appended after both windows are registered, so the registry must push it to managers
			// it already knows.
			StatusLineManagerRegistry.appendToGroup(StatusLineManager.MIDDLE_GROUP, late);
			manager.update(true);
			secondManager.update(true);
			TestModel.flush();
			assertSame(early, manager.find("test.early"));
			assertSame(late, manager.find("test.late"));
			assertSame(early, secondManager.find("test.early"));
			assertSame(late, secondManager.find("test.late"));
			// The registry must return the same manager object that was registered for the second
			// window.
			assertSame(secondManager, StatusLineManagerRegistry.getStatusLineManager(second));
		} finally {
			second.close();
			// The first window stays open, so both items are removed from its manager and the
			// change is applied with update.
			manager.remove(early);
			manager.remove(late);
			manager.update(true);
		}
	}
}
