/*
 * Tests BrowserViewFilter settings on the test model tree. These are hiding closed projects, a
 * package id list, element kinds and test case states. It also tests equality and the placeholder
 * filter, which keeps only projects, packages and placeholders. Each test adds a closed project to
 * the workspace, builds the tree with invalid projects included so that project can show up, and
 * deletes it afterwards.
 */
package de.vw.exam.client.common.ui.browser;

import static de.vw.exam.client.common.ui.browser.BrowserViewComparatorTest.labels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Browser hide filters and the placeholder filter. */
public class BrowserViewFilterTest {

	private Shell shell;
	/**
	 * IProject.create makes the project without opening it, so it exists as a closed project
	 * during each test.
	 */
	private IProject closed;

	@Before
	public void open() throws Exception {
		TestModel.connect();
		closed = ResourcesPlugin.getWorkspace().getRoot().getProject("ClosedProject");
		closed.create(null);
		shell = new Shell(TestModel.shell());
		shell.setLayout(new FillLayout());
	}

	@After
	public void close() throws Exception {
		shell.dispose();
		// Deleting with force true removes the project even if the workspace is out of sync with
		// the file system.
		closed.delete(true, null);
	}

	private TreeViewer tree(BrowserViewFilter filter) {
		TreeViewer viewer = DialogFactory.createBrowserTree(shell, filter, null);
		((BrowserWorkbenchAdapterContentProvider) viewer.getContentProvider()).setIncludeInvalidProjects(true);
		viewer.refresh();
		viewer.expandAll();
		return viewer;
	}

	@Test
	public void hidesClosedProjectsPackagesKindsAndTestCaseStates() {
		// Combined result: the closed project is gone, TestSuites is hidden below TestModel, and
		// TargetSpeed, the suites and OldDoorTest no longer appear.
		BrowserViewFilter filter = new BrowserViewFilter();
		filter.setHideClosedProjects(true);
		filter.setPkgFilter(List.of("10540000-0000-a2d0-0000-f0c2d0000000"));
		filter.setTypeFilter(EnumSet.of(ElementKind.TEST_SUITE, ElementKind.PLACEHOLDER));
		filter.setTestCaseStateFilter(new HashSet<>(List.of(TestCaseState.REVIEWED)));
		TreeViewer viewer = tree(filter);
		assertEquals(List.of("TestModel"), labels(viewer));
		assertEquals(List.of("Vehicle"), labels(viewer, "TestModel"));
		assertEquals(List.of("DoorControl", "DoorParams"), labels(viewer, "TestModel", "Vehicle", "BaseLib", "Operations"));
		assertEquals(List.of("DraftDoorTest", "OpenDoorTest"), labels(viewer, "TestModel", "Vehicle", "DoorLogic"));
	}

	@Test
	public void showsClosedProjectsUnlessHiddenAndHidesAllLegacyTestCasesForAllStates() {
		BrowserViewFilter filter = new BrowserViewFilter();
		// With every state selected, only OpenDoorTest among the test cases stays visible next to
		// the suites, and the closed project is shown.
		filter.setTestCaseStateFilter(new HashSet<>(TestCaseState.VALUES));
		TreeViewer viewer = tree(filter);
		assertEquals(List.of("ClosedProject", "TestModel"), labels(viewer));
		assertEquals(List.of("DoorSuite", "EmptySuite", "OpenDoorTest"), labels(viewer, "TestModel", "Vehicle", "DoorLogic"));
	}

	@Test
	public void filtersWithoutTypeFilterCompare() {
		// Two filters built with null are equal, but such a filter differs from one built with the
		// default constructor.
		assertEquals(new BrowserViewFilter(null), new BrowserViewFilter(null));
		assertNotEquals(new BrowserViewFilter(null), new BrowserViewFilter());
	}

	@Test
	public void placeholderFilterShowsOnlyProjectsPackagesAndPlaceholders() {
		TreeViewer viewer = tree(new PlaceholderBrowserViewFilter());
		assertEquals(List.of("TestSuites", "Vehicle"), labels(viewer, "TestModel"));
		assertEquals(List.of("BaseLib", "DoorLogic"), labels(viewer, "TestModel", "Vehicle"));
		assertEquals(List.of("Operations"), labels(viewer, "TestModel", "Vehicle", "BaseLib"));
		assertEquals(List.of("TargetSpeed"), labels(viewer, "TestModel", "Vehicle", "BaseLib", "Operations"));
		// Packages stay visible even with no placeholder inside, so DoorLogic shows but has no
		// children.
		assertEquals(List.of(), labels(viewer, "TestModel", "Vehicle", "DoorLogic"));
	}
}
