/*
 * Tests that the expand-all and collapse-all handlers act on the active part given in the event. A
 * view registered at runtime shows the model from "u-root" in a tree and forwards expandAll and
 * collapseAll to its viewer. The test opens the view, runs both handlers with an event that
 * carries only the active part, and checks the viewer's expanded elements after each.
 */
package de.vw.exam.client.common.ui.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.Contributions;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.common.ui.viewer.IExpandCollapse;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.junit.Test;

/** Expand all and collapse all on the active part. */
public class ExpandCollapseTest {

	/**
	 * View whose tree starts at the single root "u-root" and fetches children from the model on
	 * demand.
	 */
	public static class TreeView extends ViewPart implements IExpandCollapse {
		TreeViewer viewer;

		@Override
		public void createPartControl(Composite parent) {
			viewer = new TreeViewer(parent);
			viewer.setLabelProvider(new LabelProvider() {
				@Override
				public String getText(Object element) {
					return ((BrowserElementTO) element).getName().getDisplayText();
				}
			});
			viewer.setContentProvider(new ITreeContentProvider() {
				@Override
				public Object[] getElements(Object input) {
					return new Object[] { ModelHelper.getElementByUUID("u-root") };
				}

				@Override
				public Object[] getChildren(Object parent) {
					return ModelHelper.getChildrenOfElement((ModelElementTO) parent, null).toArray();
				}

				@Override
				public Object getParent(Object element) {
					return null;
				}

				@Override
				public boolean hasChildren(Object element) {
					// Fetches the full child list just to answer whether there are children.
					return getChildren(element).length > 0;
				}
			});
			// The input value is ignored by getElements, which always returns the root element.
			viewer.setInput("model");
		}

		@Override
		public void setFocus() {
			viewer.getControl().setFocus();
		}

		@Override
		public void expandAll() {
			viewer.expandAll();
		}

		@Override
		public void collapseAll() {
			viewer.collapseAll();
		}
	}

	/**
	 * Carries only the active part, which is all the handlers are given to find their target.
	 */
	private static ExecutionEvent event(IWorkbenchPart part) {
		EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable(ISources.ACTIVE_PART_NAME, part);
		return new ExecutionEvent(null, Collections.emptyMap(), null, context);
	}

	@Test
	public void expandsAndCollapsesTheActivePart() throws Exception {
		TestModel.connect();
		// Registers the view at runtime so showView can create it by id.
		Contributions.add("<extension point=\"org.eclipse.ui.views\"><view id=\"test.tree\" name=\"Tree\" class=\""
				+ TreeView.class.getName() + "\"/></extension>");
		IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
		TreeView view = (TreeView) page.showView("test.tree");
		TestModel.flush();
		// Nothing is expanded before the first handler runs.
		assertEquals(0, view.viewer.getExpandedElements().length);

		new ExpandAll().execute(event(view));
		TestModel.flush();
		assertTrue(Arrays.asList(view.viewer.getExpandedElements()).contains(ModelHelper.getElementByUUID("u-class")));
		// Item 0 is the root item, which must be expanded as well.
		assertTrue(view.viewer.getTree().getItem(0).getExpanded());

		new CollapseAll().execute(event(view));
		TestModel.flush();
		assertEquals(0, view.viewer.getExpandedElements().length);
		// Hides the view so later tests start with the page as before.
		page.hideView(view);
	}
}
