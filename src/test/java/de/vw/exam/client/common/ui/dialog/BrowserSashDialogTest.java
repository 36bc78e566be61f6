/*
 * Builds a BrowserSashDialog subclass whose right panel is a label, and launches it twice through
 * Widgets.launch. The checks cover the sash layout: the browser tree on the left, the panel on the
 * right, and the model root shown. Weights set in the first dialog are expected in the second. The
 * launch result is the input after OK and null after Cancel.
 */
package de.vw.exam.client.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.common.ui.testsupport.Widgets;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.junit.Test;

/** Browser on the left, the subclass's panel on the right, sash weights kept. */
public class BrowserSashDialogTest {

	static class SashDialog extends BrowserSashDialog {
		SashDialog() {
			super(TestModel.shell());
		}

		@Override
		protected Composite createRight(Composite sash) {
			Composite right = new Composite(sash, SWT.NONE);
			right.setLayout(new FillLayout());
			new Label(right, SWT.NONE).setText("details");
			return right;
		}

		@Override
		protected Object returnObjectAfterClose() {
			// Returning the input makes the OK launch yield in, while the cancelled launch must
			// yield null.
			return getInputObject();
		}

		/**
		 * Right weight divided by left weight. The first dialog starts at 3.0, and the second must
		 * start at 0.5.
		 */
		double ratio() {
			return getSash().getWeights()[1] / (double) getSash().getWeights()[0];
		}

		void press(int id) {
			getButton(id).notifyListeners(SWT.Selection, new Event());
		}
	}

	@Test
	public void showsBrowserAndPanelAndKeepsWeights() throws Exception {
		TestModel.connect();
		SashDialog first = new SashDialog();
		assertEquals("in", Widgets.launch(first, "in", () -> {
			assertSame(first.getBrowserTreeViewer().getTree(), first.getSash().getChildren()[0]);
			assertSame(first.getRightComposite(), first.getSash().getChildren()[1]);
			assertEquals("TestModel", first.getBrowserTreeViewer().getTree().getItem(0).getText());
			assertEquals(3.0, first.ratio(), 0.02);
			// Weights 2 and 1 give a ratio of 1 / 2 = 0.5. The second dialog must open with that
			// ratio after this one closes with OK.
			first.getSash().setWeights(2, 1);
			first.press(IDialogConstants.OK_ID);
		}));

		SashDialog second = new SashDialog();
		assertNull(Widgets.launch(second, "in", () -> {
			assertEquals(0.5, second.ratio(), 0.02);
			second.press(IDialogConstants.CANCEL_ID);
		}));
	}
}
