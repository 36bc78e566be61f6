/*
 * Tests the multi-line linked-text dialog: it shows the initial text with its links, inserts a
 * link for an element double-clicked in its browser tree, keeps typed edits, and returns the
 * edited value from launch. launch blocks until the dialog closes, so the interaction is queued
 * with asyncExec and runs inside the dialog's event loop. Failures there are caught into an array
 * and rethrown after launch returns, because an exception thrown in the runnable would not reach
 * the test method. okPressed sits outside the try, so the dialog closes and launch returns even
 * when an assertion fails.
 */
package de.vw.exam.client.common.ui.dialog;

import static org.junit.Assert.assertEquals;

import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.junit.BeforeClass;
import org.junit.Test;

/** Edit a text with element links (MultiLineTypedIdStyledTextDialog). */
public class MultiLineTypedIdStyledTextDialogTest {

	@BeforeClass
	public static void connect() throws Exception {
		TestModel.connect();
	}

	@Test
	public void insertsLinksByDoubleClickAndReturnsText() {
		// The input value is "Call " followed by a link to the u-close element and then " then ".
		ExpandedReferencingStringTO input = TypedIdUtil.createElementLink(ModelHelper.getElementByUUID("u-close"));
		NameUtil.addPrefix(input, "Call ");
		NameUtil.addSuffix(input, " then ");
		MultiLineTypedIdStyledTextDialog dialog = new MultiLineTypedIdStyledTextDialog(TestModel.shell());
		Throwable[] failure = new Throwable[1];
		Display.getCurrent().asyncExec(() -> {
			try {
				TestModel.flush();
				// The text widget is the first child of the dialog's right composite.
				TypedIdStyledText text = (TypedIdStyledText) dialog.getRightComposite().getChildren()[0];
				assertEquals("Call closeDoor then ", text.getText());
				// Moves the caret to the end, so the link from the double click is inserted there.
				text.setSelection(text.getCharCount());
				dialog.getBrowserTreeViewer().expandAll();
				dialog.getBrowserTreeViewer().setSelection(new StructuredSelection(ModelHelper.getElementByUUID("u-open")), true);
				// A double click on the tree inserts the selected element as a link at the caret.
				dialog.getBrowserTreeViewer().getTree().notifyListeners(SWT.MouseDoubleClick, new Event());
				text.setSelection(text.getCharCount());
				text.insert("!");
				// Replaces the first four characters, "Call", with "Use".
				text.replaceTextRange(0, 4, "Use");
			} catch (Throwable t) {
				failure[0] = t;
			}
			dialog.okPressed();
		});
		ExpandedReferencingStringTO result = dialog.launch(input);
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		// In the stored form each link is its element id between section-sign markers: "Use " +
		// close link + " then " + open link + "!".
		assertEquals("Use \u00a7e-close\u00a7 then \u00a7e-open\u00a7!", NameUtil.getDatabaseText(result));
	}
}
