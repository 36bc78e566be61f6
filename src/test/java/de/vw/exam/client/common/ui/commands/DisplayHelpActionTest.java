/*
 * Puts a help action for a help context id into a tool bar, checks its tooltip and image, and runs
 * it by firing a selection on the item.
 */
package de.vw.exam.client.common.ui.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import de.vw.exam.client.common.ui.internal.CommonUIPlugin;
import de.vw.exam.client.common.ui.testsupport.TestModel;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.Test;

/** The help action in a tool bar. */
public class DisplayHelpActionTest {

	@Test
	public void helpItemRunsTheAction() {
		ToolBarManager manager = new ToolBarManager();
		manager.add(new DisplayHelpAction(CommonUIPlugin.PLUGIN_ID + ".testHelp"));
		ToolBar bar = manager.createControl(TestModel.shell());
		ToolItem item = bar.getItem(0);
		assertEquals("Help", item.getToolTipText());
		assertNotNull(item.getImage());
		item.notifyListeners(SWT.Selection, new Event());
		// Lets any UI work queued by the action run before the manager and its tool bar are
		// disposed.
		TestModel.flush();
		manager.dispose();
	}
}
