/*
 * Checks that the tree built by DialogFactory.createBrowserTree shows the expected nesting and
 * icons when limited to packages, libraries, implementation classes and operation implementations.
 * The test connects the test model, builds the tree in a child shell, expands it fully and calls
 * TestModel.flush before reading the items. It then flattens the tree depth first into labels,
 * indented one space per level, and the matching images, and compares both.
 */
package de.vw.exam.client.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.common.ui.id.viewer.BaseTypedIdTreeViewer;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

/** Browser tree over the workspace root, with labels, icons and the kind filter. */
public class DialogFactoryBrowserTreeTest {

	/**
	 * Visits each item before its children, which keeps labels and images index-aligned; each
	 * level down adds one space to the indent.
	 */
	private static void collect(TreeItem[] items, String indent, List<String> labels, List<Image> images) {
		for (TreeItem item : items) {
			labels.add(indent + item.getText());
			images.add(item.getImage());
			collect(item.getItems(), indent + " ", labels, images);
		}
	}

	@Test
	public void showsProjectPackagesAndWantedKinds() throws Exception {
		TestModel.connect();
		Shell shell = new Shell(TestModel.shell());
		shell.setLayout(new GridLayout());
		try {
			BaseTypedIdTreeViewer viewer = DialogFactory.createBrowserTree(shell, new BrowserViewFilter(),
					EnumSet.of(ElementKind.PACKAGE, ElementKind.LIBRARY, ElementKind.IMPLEMENTATION_CLASS,
							ElementKind.OPERATION_IMPLEMENTATION));
			shell.setSize(400, 400);
			shell.open();
			viewer.expandAll();
			TestModel.flush();
			List<String> labels = new ArrayList<>();
			List<Image> images = new ArrayList<>();
			collect(viewer.getTree().getItems(), "", labels, images);
			// Leading spaces give the depth. Flattened indexes run 0 TestModel, 1 TestSuites, 2
			// Vehicle, 3 BaseLib, 4 Operations, 5 DoorControl, 6 openDoor and 7 closeDoor.
			assertEquals(List.of("TestModel", " TestSuites", " Vehicle", "  BaseLib", "   Operations", "    DoorControl",
					"     openDoor", "     closeDoor"), labels);
			// The image checks use those indexes: 0 is TestModel, 3 BaseLib, 5 DoorControl and 7
			// closeDoor. assertSame requires the very Image object that ImageHelper returns for
			// the descriptor, not merely an equal one.
			assertSame(ImageHelper.getImage(ImageConstants.PACKAGE), images.get(0));
			assertSame(ImageHelper.getImage(ImageConstants.DOMAIN_LIBRARY), images.get(3));
			assertSame(ImageHelper.getImage(ImageConstants.CLASS), images.get(5));
			assertSame(ImageHelper.getImage(ImageConstants.OPERATION), images.get(7));
		} finally {
			// Disposed in finally, so a failing assertion does not leave the shell open for later
			// tests.
			shell.dispose();
		}
	}
}
