/*
 * Tests the release configuration selection dialog: its tree lists release configurations under
 * their suites, a suite without releases does not appear, OK is enabled only for a release
 * configuration, and the quick search bar can bring one into the selection. The dialog is kept in
 * a field so that the After method can close it.
 */
package de.vw.exam.client.common.ui.dialog.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.provider.ReleaseConfigContentProvider;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.common.ui.testsupport.Widgets;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.util.EnumSet;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.junit.After;
import org.junit.Test;

/** Release configuration tree and selection dialog with quick search. */
public class ReleaseConfigSelectionDialogTest {

	/**
	 * Created by the test and closed in close() after each test.
	 */
	private ReleaseConfigSelectionDialog dialog;

	@After
	public void close() {
		dialog.close();
	}

	@Test
	public void listsReleaseConfigsAndAcceptsOnlyThem() throws Exception {
		TestModel.connect();
		dialog = new ReleaseConfigSelectionDialog(TestModel.shell(), new ReleaseConfigSelectionDialogLabelProvider(),
				new ReleaseConfigContentProvider(EnumSet.of(ElementKind.PACKAGE), true), null);
		// The workspace root is the input, so the top level shows the workspace's projects, here
		// TestModel.
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
		dialog.setBlockOnOpen(false);
		dialog.open();
		List<String> paths = Widgets.paths(dialog.getView());
		assertTrue(paths.toString(), paths.contains("TestModel/Vehicle/DoorLogic/DoorSuite/Release 1.0"));
		assertTrue(paths.toString(), paths.contains("TestModel/TestSuites/DoorSuite/Release 1.1"));
		assertFalse(paths.toString(), paths.contains("TestModel/Vehicle/DoorLogic/EmptySuite"));
		Button ok = Widgets.button(dialog.getShell(), "OK");
		// The top item is the project, not a release configuration, so OK stays disabled.
		dialog.getView().setSelection(new StructuredSelection(dialog.getView().getTree().getItem(0).getData()));
		assertFalse(ok.isEnabled());

		// After a quick search for "1.1" OK becomes enabled and the result is rc-11, so the search
		// leaves the matching release selected.
		Widgets.quickSearch(dialog.searchBar, "1.1");
		assertTrue(ok.isEnabled());
		ok.notifyListeners(SWT.Selection, new Event());
		assertNotNull(dialog.getFirstResult());
		assertEquals("rc-11", ((BrowserObjectTO) dialog.getFirstResult()).getId());
	}
}
