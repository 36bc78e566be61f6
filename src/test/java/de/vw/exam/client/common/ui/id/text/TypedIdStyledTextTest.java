/*
 * Tests the styled text with element links: links are shown as styled ranges, a Ctrl+click on a
 * link shows its element in the browser view, copy, cut and paste keep links, and content can be
 * inserted at the caret. Before the class runs, a view extension with the model-browser view id is
 * contributed, so that the Ctrl+click finds the Browser class below, which records each shown
 * element in SHOWN. Before each test a single-line text is loaded from the stored form
 * "open(§e-open§) + §e-speed§", which displays as "open(openDoor) + TargetSpeed", and the shell is
 * disposed after the test.
 */
package de.vw.exam.client.common.ui.id.text;

import static org.junit.Assert.assertEquals;

import de.vw.exam.client.common.ui.browser.IBrowserView;
import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.Contributions;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.ViewPart;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Text with element links, Ctrl+click into the browser, copy, cut and paste keeping links, insert at the caret. */
public class TypedIdStyledTextTest {

	/** The browser view a calling plug-in contributes. */
	public static class Browser extends ViewPart implements IBrowserView {
		/**
		 * Static so the test can read it without reaching the view instance; it persists across
		 * tests, so it is cleared before counting.
		 */
		static final List<Object> SHOWN = new ArrayList<>();
		private TreeViewer viewer;

		@Override
		public void createPartControl(Composite parent) {
			viewer = new TreeViewer(parent);
		}

		@Override
		public void setFocus() {
			viewer.getControl().setFocus();
		}

		@Override
		public void showInBrowser(Object element) {
			SHOWN.add(element);
		}

		@Override
		public TreeViewer getViewer() {
			return viewer;
		}
	}

	private Shell shell;
	private PropertyStyleTypedIdStyledText text;

	@BeforeClass
	public static void contribute() {
		// Registers the Browser class under the model-browser view id.
		Contributions.add("<extension point=\"org.eclipse.ui.views\"><view id=\"view.modeler.modelbrowser.nonRestricted\""
				+ " name=\"Model Browser\" class=\"" + Browser.class.getName() + "\"/></extension>");
	}

	@Before
	public void open() throws Exception {
		TestModel.connect();
		shell = new Shell(TestModel.shell());
		shell.setLayout(new FillLayout());
		text = new PropertyStyleTypedIdStyledText(shell, SWT.SINGLE);
		// Links are given in the stored form as element ids between section-sign markers;
		// convertDbTextToRefString turns them into link fragments.
		text.setDisplayText(TypedIdUtil.convertDbTextToRefString("open(\u00a7e-open\u00a7) + \u00a7e-speed\u00a7", null));
		shell.setSize(500, 80);
		shell.open();
		TestModel.flush();
	}

	@After
	public void close() {
		shell.dispose();
	}

	/**
	 * The text's content in its stored form, with links as marked ids.
	 */
	private String stored() {
		return NameUtil.getDatabaseText(text.toExpandedReferencingStringTO());
	}

	/**
	 * Button 1 with the given modifier mask; the tests pass SWT.CTRL to act as a Ctrl+click.
	 */
	private static Event mouse(int x, int y, int stateMask) {
		Event event = new Event();
		event.x = x;
		event.y = y;
		event.stateMask = stateMask;
		event.button = 1;
		return event;
	}

	@Test
	public void showsLinksAndCtrlClickOpensTheElementInTheBrowser() {
		assertEquals("open(openDoor) + TargetSpeed", text.getText());
		// One style range per link; the first is drawn in blue, and the second is underlined.
		assertEquals(2, text.getStyleRanges().length);
		assertEquals(shell.getDisplay().getSystemColor(SWT.COLOR_BLUE), text.getStyleRanges()[0].foreground);
		assertEquals(true, text.getStyleRanges()[1].underline);
		Browser.SHOWN.clear();
		// Offsets 5 to 12 cover the eight characters of "openDoor", so the mouse events go to a
		// point inside that link.
		Rectangle link = text.getTextBounds(5, 12);
		text.notifyListeners(SWT.MouseMove, mouse(link.x + 3, link.y + 3, SWT.CTRL));
		text.notifyListeners(SWT.MouseHover, mouse(link.x + 3, link.y + 3, SWT.CTRL));
		text.notifyListeners(SWT.MouseDown, mouse(link.x + 3, link.y + 3, SWT.CTRL));
		text.notifyListeners(SWT.MouseUp, mouse(link.x + 3, link.y + 3, SWT.CTRL));
		TestModel.flush();
		assertEquals(1, Browser.SHOWN.size());
		assertEquals("e-open", ((ModelElementTO) Browser.SHOWN.get(0)).getId());
		assertEquals(ModelHelper.getFullNameOfElement((ModelElementTO) Browser.SHOWN.get(0)), text.getToolTipText());

		// x = 2 lies in the plain "open(" text, so this Ctrl+click adds nothing to SHOWN.
		text.notifyListeners(SWT.MouseMove, mouse(2, link.y + 3, SWT.CTRL));
		text.notifyListeners(SWT.MouseUp, mouse(2, link.y + 3, SWT.CTRL));
		TestModel.flush();
		assertEquals(1, Browser.SHOWN.size());
	}

	@Test
	public void aBindingInitialisedAgainOrDisposedLeavesNoMoveListenerBehind() {
		// Calling init again must not add a second move listener; after dispose, detaching the
		// binding and one more mouse move, there is one listener fewer than at the start.
		BindingTypedId binding = text.getBindingTypedId();
		int listeners = text.getListeners(SWT.MouseMove).length;
		binding.init(text.toExpandedReferencingStringTO());
		assertEquals(listeners, text.getListeners(SWT.MouseMove).length);
		binding.dispose();
		text.setBindingTypedId(null);
		text.notifyListeners(SWT.MouseMove, mouse(2, 2, SWT.CTRL));
		assertEquals(listeners - 1, text.getListeners(SWT.MouseMove).length);
	}

	@Test
	public void copyCutAndPasteKeepLinks() {
		// The selection 2..7 ends inside the openDoor link at 5..12, yet the selected text is
		// "en(openDoor", so a selection that touches a link covers the whole link.
		text.setSelection(2, 7);
		text.copy();
		assertEquals("en(openDoor", text.getSelectionText());
		text.setSelection(text.getCharCount());
		text.paste();
		assertEquals("open(\u00a7e-open\u00a7) + \u00a7e-speed\u00a7en(\u00a7e-open\u00a7", stored());

		// In "open(openDoor) + TargetSpeeden(openDoor" the range 7..20 starts inside openDoor and
		// ends inside TargetSpeed, yet both links are removed whole; the clipboard then holds
		// openDoor, ") + " and TargetSpeed, which the paste at 0 puts back.
		text.setSelection(7, 20);
		text.cut();
		assertEquals("open(en(\u00a7e-open\u00a7", stored());
		text.setSelection(0);
		text.paste();
		assertEquals("\u00a7e-open\u00a7) + \u00a7e-speed\u00a7open(en(\u00a7e-open\u00a7", stored());

		// an edit between copy and paste leaves the copied links where they were copied
		text.setDisplayText(TypedIdUtil.convertDbTextToRefString("open(\u00a7e-open\u00a7) + \u00a7e-speed\u00a7", null));
		// 5..28 covers "openDoor) + TargetSpeed". The Z goes in at 14, just after ")". The paste
		// at the end still yields exactly the copied links and text.
		text.setSelection(5, 28);
		text.copy();
		text.setSelection(14);
		text.insert("Z");
		text.setSelection(text.getCharCount());
		text.paste();
		assertEquals("open(\u00a7e-open\u00a7)Z + \u00a7e-speed\u00a7\u00a7e-open\u00a7) + \u00a7e-speed\u00a7", stored());
	}

	@Test
	public void insertsAtTheCaret() {
		text.setSelection(4);
		// Inserts the element at caret 4 as a quoted link; the caret moves past the twelve
		// characters of "'DoorParams'" to 16.
		TypedIdUtil.dropSingleEntity(ModelHelper.getElementByUUID("u-params"), text, true);
		assertEquals("open'\u00a7e-params\u00a7'(\u00a7e-open\u00a7) + \u00a7e-speed\u00a7", stored());
		assertEquals(4 + "'DoorParams'".length(), text.getCaretOffset());
		text.setSelection(0);
		// Inserting plain text before the links keeps them intact.
		text.insert("x = ");
		assertEquals("x = open'\u00a7e-params\u00a7'(\u00a7e-open\u00a7) + \u00a7e-speed\u00a7", stored());
		// After "x = open'", "DoorParams" occupies 9..18, so 10..12 removes "oo": deleting part of
		// a link turns it into plain text, "DrParams".
		text.setSelection(10, 12);
		text.insert("");
		assertEquals("x = open'DrParams'(\u00a7e-open\u00a7) + \u00a7e-speed\u00a7", stored());
	}
}
