/*
 * Launches an ElementSelectionEditDialog subclass with a browser tree twice. The first launch
 * resizes the shell, selects openDoor and presses OK, so the result joins the input with the
 * element id. The second must open at the stored size with the same element selected, and after
 * Cancel it must give null.
 */
package de.vw.exam.client.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.common.ui.testsupport.Widgets;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.junit.Test;

/** Edit dialog launched with an input, result on OK, bounds and viewer selection kept. */
public class EditDialogTest {

	static class PickDialog extends ElementSelectionEditDialog {
		TreeViewer viewer;

		PickDialog() {
			super(TestModel.shell());
		}

		@Override
		protected void createDialogContents(Composite area) {
			viewer = DialogFactory.createBrowserTree(area, new BrowserViewFilter(), ElementKindUtil.ELEMENT_ALL);
			loadIndividualSettings();
		}

		@Override
		protected StructuredViewer getStructuredViewer() {
			return viewer;
		}

		@Override
		protected Object returnObjectAfterClose() {
			// Joins the input and the id. For example, input in and openDoor's id e-open give
			// in:e-open. The last selection must hold at least one element here.
			return getInputObject() + ":" + ((ModelElementTO) getLastSelection()[0]).getId();
		}

		void press(int id) {
			getButton(id).notifyListeners(SWT.Selection, new Event());
		}
	}

	@Test
	public void launchReturnsResultOnOkAndKeepsBoundsAndSelection() throws Exception {
		TestModel.connect();
		PickDialog first = new PickDialog();
		assertEquals("in:e-open", Widgets.launch(first, "in", () -> {
			// 720 by 480 is the size the second dialog must restore.
			first.getShell().setSize(720, 480);
			first.viewer.setSelection(new StructuredSelection(ModelHelper.getElementByUUID("u-open")), true);
			first.press(IDialogConstants.OK_ID);
		}));

		PickDialog second = new PickDialog();
		assertNull(Widgets.launch(second, "in", () -> {
			assertEquals(new Point(720, 480), second.getShell().getSize());
			assertEquals(ModelHelper.getElementByUUID("u-open"), second.viewer.getStructuredSelection().getFirstElement());
			second.press(IDialogConstants.CANCEL_ID);
		}));
	}
}
