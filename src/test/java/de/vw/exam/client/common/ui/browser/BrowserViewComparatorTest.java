/*
 * Tests the browser tree order using the tree that DialogFactory builds for the test model.
 * Categories are sorted by kind and then by name, and kinds that are not sorted keep the order the
 * server sent. The labels helper walks a path of item labels and returns the labels of the
 * children found there. The filter test reuses it. A second test sorts a hand-built array to check
 * where the favourites hint and plain objects go.
 */
package de.vw.exam.client.common.ui.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.impl.BaseFactoryImpl;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Browser sort order, categories by kind, then names; unsorted kinds keep the server's order. */
public class BrowserViewComparatorTest {

	private Shell shell;

	@Before
	public void open() throws Exception {
		TestModel.connect();
		shell = new Shell(TestModel.shell());
		shell.setLayout(new FillLayout());
	}

	@After
	public void close() {
		shell.dispose();
	}

	/**
	 * Each name must exist among the current items; if several match, the last one is used. With
	 * an empty path it returns the top-level labels.
	 */
	static List<String> labels(TreeViewer viewer, String... path) {
		TreeItem[] items = viewer.getTree().getItems();
		for (String name : path) {
			TreeItem found = null;
			for (TreeItem item : items) {
				if (item.getText().equals(name)) {
					found = item;
				}
			}
			items = found.getItems();
		}
		List<String> result = new ArrayList<>();
		for (TreeItem item : items) {
			result.add(item.getText());
		}
		return result;
	}

	@Test
	public void sortsByKindThenNameAndKeepsServerOrderOfUnsortedKinds() {
		TreeViewer viewer = DialogFactory.createBrowserTree(shell, new BrowserViewFilter(), null);
		// Expanding everything creates all tree items before labels are read.
		viewer.expandAll();
		assertEquals(List.of("TestSuites", "Vehicle"), labels(viewer, "TestModel"));
		assertEquals(List.of("BaseLib", "DoorLogic"), labels(viewer, "TestModel", "Vehicle"));
		// TargetSpeed comes before DoorControl and DoorParams, so kind decides before name.
		assertEquals(List.of("TargetSpeed", "DoorControl", "DoorParams"),
				labels(viewer, "TestModel", "Vehicle", "BaseLib", "Operations"));
		// "openDoor" before "closeDoor" is not alphabetical; these children keep the server's
		// order.
		assertEquals(List.of("openDoor", "closeDoor"),
				labels(viewer, "TestModel", "Vehicle", "BaseLib", "Operations", "DoorControl"));
		// Suites come before test cases, and each group is sorted by name.
		assertEquals(List.of("DoorSuite", "EmptySuite", "DraftDoorTest", "OldDoorTest", "OpenDoorTest"),
				labels(viewer, "TestModel", "Vehicle", "DoorLogic"));
		assertEquals(List.of("OpenDoorSequence", "OpenDoorActivity"),
				labels(viewer, "TestModel", "Vehicle", "DoorLogic", "OpenDoorTest"));
	}

	@Test
	public void favoritesHintGoesLastAndOtherObjectsBeforeModelElements() {
		ModelElementTO pkg = BaseFactoryImpl.eINSTANCE.createModelElementTO();
		pkg.setId("p");
		pkg.setType(ElementKind.PACKAGE);
		String hint = "Double click here to edit your Favorites...";
		Object[] elements = { hint, pkg, "plain" };
		// Sorting works with a null viewer. The hint string goes last, and the plain object
		// "plain" comes before the package element.
		new BrowserViewComparator().sort(null, elements);
		assertArrayEquals(new Object[] { "plain", pkg, hint }, elements);
	}
}
