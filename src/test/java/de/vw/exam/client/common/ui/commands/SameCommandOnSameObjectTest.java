/*
 * Tests that replacing the selection of a site makes the evaluation service re-evaluate
 * expressions that depend on the current selection. A view registered at runtime shows two
 * elements in a tree and serves as its site's selection provider. An expression that is true only
 * when the first selected object has id "e-old" is watched by a listener that records each new
 * value. After replaceSelection the listener must have seen false then true, and the service's
 * current selection must hold only the new element.
 */
package de.vw.exam.client.common.ui.commands;

import static org.junit.Assert.assertEquals;

import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.Contributions;
import de.vw.exam.client.common.ui.testsupport.FlatTreeContentProvider;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.base.ObjectTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionInfo;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.services.IEvaluationReference;
import org.eclipse.ui.services.IEvaluationService;
import org.junit.Test;

/** Re-evaluate command enablement for another object. */
public class SameCommandOnSameObjectTest {

	/**
	 * Registers its viewer as the site's selection provider, so selecting in the viewer changes
	 * the selection the evaluation service sees.
	 */
	public static class SelectionView extends ViewPart {
		TreeViewer viewer;

		@Override
		public void createPartControl(Composite parent) {
			viewer = new TreeViewer(parent);
			viewer.setContentProvider(new FlatTreeContentProvider());
			viewer.setInput(new Object[] { ModelHelper.getElementByUUID("u-test"), ModelHelper.getElementByUUID("u-old") });
			getSite().setSelectionProvider(viewer);
		}

		@Override
		public void setFocus() {
			viewer.getControl().setFocus();
		}
	}

	/**
	 * True only if the first element of a structured selection is an ObjectTO with id "e-old"; an
	 * empty or other selection gives false.
	 */
	private static final Expression SELECTED_ID = new Expression() {
		@Override
		public EvaluationResult evaluate(IEvaluationContext context) {
			Object selection = context.getVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME);
			Object first = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
			return EvaluationResult.valueOf(first instanceof ObjectTO && ((ObjectTO) first).getId().equals("e-old"));
		}

		@Override
		public void collectExpressionInfo(ExpressionInfo info) {
			// Declaring the access to the selection variable is what makes the service re-evaluate
			// this expression when the selection changes.
			info.addVariableNameAccess(ISources.ACTIVE_CURRENT_SELECTION_NAME);
		}
	};

	@Test
	public void enablementFollowsTheReplacedObject() throws Exception {
		TestModel.connect();
		Contributions.add("<extension point=\"org.eclipse.ui.views\"><view id=\"test.selectionView\" name=\"Selection\" class=\""
				+ SelectionView.class.getName() + "\"/></extension>");
		IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
		SelectionView view = (SelectionView) page.showView("test.selectionView");
		view.viewer.setSelection(new StructuredSelection(ModelHelper.getElementByUUID("u-test")));
		TestModel.flush();
		IEvaluationService service = view.getSite().getService(IEvaluationService.class);
		List<Object> enabled = new ArrayList<>();
		// The listener is called once at once with the current result, which is false while
		// "u-test" is selected.
		IEvaluationReference reference = service.addEvaluationListener(SELECTED_ID, event -> enabled.add(event.getNewValue()), "test.enabled");
		assertEquals(List.of(false), enabled);

		// Only the site is put into the context, so replaceSelection must reach the selection
		// through the site.
		EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable(ISources.ACTIVE_SITE_NAME, view.getSite());
		SameCommandOnSameObject.replaceSelection(new ExecutionEvent(null, Collections.emptyMap(), null, context),
				ModelHelper.getElementByUUID("u-old"), "test.other");
		TestModel.flush();
		// The second value shows that the expression was re-evaluated for the new selection.
		assertEquals(List.of(false, true), enabled);
		Object selection = service.getCurrentState().getVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME);
		assertEquals(List.of(ModelHelper.getElementByUUID("u-old")), ((IStructuredSelection) selection).toList());
		// Removes the listener before hiding the view so it is not called on later selection
		// changes.
		service.removeEvaluationListener(reference);
		page.hideView(view);
	}
}
