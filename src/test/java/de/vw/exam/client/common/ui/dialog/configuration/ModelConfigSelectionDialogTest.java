/*
 * Tests the model-configuration dialog and the dialog that offers a model configuration or a
 * release configuration. Anonymous subclasses expose the protected getTreeViewer so the tests can
 * read the tree's paths and set its selection. The project returned by TestModel.connect is the
 * input of both dialogs, and the After method closes every shell still open under the test shell,
 * so a dialog left open by a failing assertion does not affect the next test.
 */
package de.vw.exam.client.common.ui.dialog.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.common.ui.testsupport.Widgets;
import de.vw.exam.shared.ws1.browser.BrowserMeta;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Model configuration dialog, and the model-or-release dialog behind the licence check. */
public class ModelConfigSelectionDialogTest {

	/**
	 * The project that TestModel.connect returns before each test.
	 */
	private IProject project;

	@Before
	public void connect() throws Exception {
		project = TestModel.connect();
	}

	@After
	public void closeDialogs() {
		for (Shell shell : TestModel.shell().getShells()) {
			shell.close();
		}
	}

	@Test
	public void acceptsOnlyConfigsOnLatestMainWithoutLicense() {
		var dialog = new ModelConfigSelectionDialog(TestModel.shell(), true) {
			TreeViewer viewer() {
				return getTreeViewer();
			}
		};
		ModelConfigBrowserTO sandbox = BrowserMeta.FACTORY.createModelConfigBrowserTO();
		sandbox.setId("mc-sandbox");
		// A configuration with id mc-sandbox is passed as excluded; afterwards no path may contain
		// "Sandbox".
		dialog.setExcluded(List.of(sandbox));
		dialog.setTitle("Model Configuration");
		dialog.setInput(project);
		dialog.setBlockOnOpen(false);
		dialog.open();
		// The title gets a suffix naming the missing "Versioning" licence.
		assertEquals("Model Configuration (Missing License \"Versioning\")", dialog.getShell().getText());
		List<String> paths = Widgets.paths(dialog.viewer());
		assertTrue(paths.toString(), paths.contains("Vehicle/Development/BaseLib [Latest [Main]]"));
		assertTrue(paths.toString(), paths.contains("Vehicle/Release Candidate/BaseLib [Baseline 3]"));
		assertFalse(paths.toString(), paths.toString().contains("Sandbox"));

		Tree tree = dialog.viewer().getTree();
		// Item 0 is the group; its first child is the Development entry on Latest [Main], and its
		// second child is the Release Candidate entry on Baseline 3.
		Object group = tree.getItem(0).getData();
		Object development = tree.getItem(0).getItem(0).getData();
		Object candidate = tree.getItem(0).getItem(1).getData();
		Button ok = Widgets.button(dialog.getShell(), "OK");
		// Each of these is rejected: the Baseline 3 entry alone, the group node, two entries at
		// once, and an empty selection. Only the single Development entry enables OK.
		for (Object[] selection : new Object[][] { { candidate }, { group }, { development, candidate }, {} }) {
			dialog.viewer().setSelection(new StructuredSelection(selection));
			assertFalse(ok.isEnabled());
		}
		dialog.viewer().setSelection(new StructuredSelection(development));
		assertTrue(ok.isEnabled());
		ok.notifyListeners(SWT.Selection, new Event());
		assertEquals("mc-dev", ((BrowserObjectTO) dialog.getFirstResult()).getId());
	}

	@Test
	public void configDialogOpensOnModelPageAndNeedsLicenseForReleases() {
		var dialog = new ConfigSelectionDialog(TestModel.shell(), "ts-door") {
			TreeViewer viewer() {
				return getTreeViewer();
			}
		};
		dialog.setInput(project);
		dialog.setBlockOnOpen(false);
		dialog.open();
		// The model page is chosen at start, while the release option is disabled with the
		// "(License needed)" label.
		assertTrue(Widgets.button(dialog.getShell(), "ModelConfiguration").getSelection());
		assertFalse(Widgets.button(dialog.getShell(), "ReleaseConfiguration (License needed)").isEnabled());
		Tree tree = dialog.viewer().getTree();
		// The StackLayout's top control is the tree's parent, so the page holding the tree is the
		// one on display.
		assertEquals(tree.getParent(), ((StackLayout) tree.getParent().getParent().getLayout()).topControl);
		assertTrue(tree.isVisible());

		dialog.viewer().expandAll();
		// expandAll comes first so that the child item this line reads exists.
		dialog.viewer().setSelection(new StructuredSelection(tree.getItem(0).getItem(0).getData()));
		dialog.pressOk();
		assertEquals("mc-dev", ((BrowserObjectTO) dialog.getFirstResult()).getId());
	}
}
