/*
 * Drives the quick search bar end to end. Typing starts a search job over the set element kinds,
 * the job fills the table in a popup shell, and arrow and Return keys pick a row and tell the
 * listeners. awaitRows() waits for a search to settle by pumping events until the last row no
 * longer starts with "...", then reads the rows. The test covers matches, no match, and a search
 * with no server.
 */
package de.vw.exam.client.common.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The quick search bar lists the matching elements in its popup and hands the chosen one on. */
public class QuickSearchBarTest {

	private Shell shell;

	@Before
	public void open() throws Exception {
		TestModel.connect();
		shell = new Shell(TestModel.shell());
		shell.setLayout(new GridLayout());
	}

	@After
	public void close() {
		shell.dispose();
	}

	/**
	 * At most 100 polls 50 ms apart, about five seconds; an empty table, or one whose last row is
	 * not a "..." row, counts as settled.
	 */
	private static List<String> awaitRows(QuickSearchProposals proposals) throws InterruptedException {
		Table table = proposals.getViewer().getTable();
		for (int i = 0; i < 100; i++) {
			TestModel.flush();
			if (table.getItemCount() == 0 || !table.getItem(table.getItemCount() - 1).getText().startsWith("...")) {
				break;
			}
			Thread.sleep(50);
		}
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < table.getItemCount(); i++) {
			rows.add(table.getItem(i).getText());
		}
		return rows;
	}

	@Test
	public void typingShowsMatchesAndPickingOneTellsTheListener() throws Exception {
		QuickSearchBar bar = new QuickSearchBar(shell, SWT.NONE);
		// Results come from the model update job, limited to operations and test cases.
		bar.setUpdateResultJob(QuickSearchModelUpdateResultJob.class);
		bar.setElementKinds(EnumSet.of(ElementKind.OPERATION_IMPLEMENTATION, ElementKind.TEST_CASE));
		List<BrowserObjectTO> picked = new ArrayList<>();
		bar.addQuickSearchListener(picked::add);
		shell.setSize(400, 100);
		shell.setLocation(100, 400);
		shell.open();
		// The text field is the bar's first child.
		Text text = (Text) bar.getChildren()[0];
		QuickSearchProposals proposals = null;
		// The popup is a child shell of the test shell, found by its type.
		for (Shell child : shell.getShells()) {
			if (child instanceof QuickSearchProposals) {
				proposals = (QuickSearchProposals) child;
			}
		}

		text.setText("door");
		// Matching ignores case: "door" finds openDoor, closeDoor and OpenDoorTest.
		assertEquals(List.of("openDoor", "closeDoor", "OpenDoorTest"), awaitRows(proposals));
		assertTrue(proposals.isVisible());
		// every hit is visible, and the table fills the popup, which is as wide as the bar
		Table table = proposals.getViewer().getTable();
		assertTrue(proposals.getSize().y >= 3 * table.getItemHeight());
		assertEquals(proposals.getClientArea().width, table.getBounds().width + 2 * table.getBounds().x);
		// The expected popup width is the bar's width less 10 pixels.
		assertEquals(bar.getBounds().width - 10, proposals.getBounds().width);
		Event down = new Event();
		down.keyCode = SWT.ARROW_DOWN;
		// Arrow down moves to closeDoor, and Return, sent as a traverse event, then picks it.
		text.notifyListeners(SWT.KeyDown, down);
		Event enter = new Event();
		enter.detail = SWT.TRAVERSE_RETURN;
		text.notifyListeners(SWT.Traverse, enter);
		assertEquals(1, picked.size());
		assertEquals("e-close", picked.get(0).getId());
		// Picking a row hides the popup.
		assertTrue(!proposals.isVisible());

		text.setText("nothing like it");
		// With no hit, the single row is a "Nothing matches" message, and Return on it tells no
		// listener.
		assertEquals(List.of("Nothing matches"), awaitRows(proposals));
		text.notifyListeners(SWT.Traverse, enter);
		assertEquals(1, picked.size());

		// with no server connected the search fails: no stale rows, the popup hidden
		ExamServerRepo.INSTANCE.connect(null);
		text.setText("door");
		assertEquals(List.of(), awaitRows(proposals));
		assertFalse(proposals.isVisible());
	}
}
