/*
 * Makes the command framework treat a given model element as the current selection so a command
 * can be triggered again on it. The element is written into the root evaluation context's
 * selection and default variable. Through reflection it also goes into the private selection of
 * each MenuSourceProvider and the private element array of any TreeSelection found. Then the
 * evaluation service is asked to re-evaluate the selection and each named property.
 */
package de.vw.exam.client.common.ui.commands;

import de.vw.exam.client.utilities.util.util.ReflectionUtil;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.ISources;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.internal.services.EvaluationService;
import org.eclipse.ui.internal.services.ExpressionAuthority;
import org.eclipse.ui.internal.services.MenuSourceProvider;
import org.eclipse.ui.services.IEvaluationService;

/**
 * utility method to re-trigger certain commands on the same object
 */
public class SameCommandOnSameObject {

	private SameCommandOnSameObject() {
		// Utility
	}
	
	public static void replaceSelection(ExecutionEvent event, ModelElementTO element, String... propertyNames) throws ExecutionException {
		final IEvaluationService service = (IEvaluationService) HandlerUtil.getActiveSiteChecked(event).getService(
				IEvaluationService.class);
		// Without an evaluation service nothing is changed and no re-evaluation is requested.
		if (service == null) {
			return;
		}
		IEvaluationContext ctx = service.getCurrentState();
		if (ctx != null) {
			IEvaluationContext root = ctx.getRoot();
			// Only the root context is changed, since child evaluation contexts fall back to their
			// parent when looking up variables.
			if (root != null) {
				replaceSelection(ISources.ACTIVE_CURRENT_SELECTION_NAME, element, root);
			}
		}

		// Re-evaluation is requested even when no context was found, followed by one request per
		// name in propertyNames.
		service.requestEvaluation(ISources.ACTIVE_CURRENT_SELECTION_NAME);
		for (String name : propertyNames) {
			service.requestEvaluation(name);
		}
	}

	protected static void replaceSelection(String name, ModelElementTO element, IEvaluationContext ctx) {
		Object v = ctx.getVariable(name);
		Object dv = ctx.getDefaultVariable();
		// When the default variable is the EvaluationService itself, its providers list is read
		// reflectively, and the default variable is replaced by that of its current state before
		// the list check below.
		if (dv instanceof EvaluationService) {
			IEvaluationContext currentState = ((EvaluationService) dv).getCurrentState();
			List<?> providers = (List<?>) ReflectionUtil.getPrivateField(
					ExpressionAuthority.class, "providers", dv);
			if (providers != null) {
				changeTreeSelection(element, providers);
			}

			dv = currentState.getDefaultVariable();

		}

		if (dv instanceof List<?>) {
			@SuppressWarnings("unchecked")
			List<Object> list = (List<Object>) dv;
			// Only the first entry is replaced, so the list must be non-empty and modifiable.
			list.set(0, element);
		}

		changeTreeSelection(element, v);
	}

	private static void changeTreeSelection(ModelElementTO element, List<?> providers) {
		// change tree node selection
		for (Object provider : providers) {
			if (provider instanceof MenuSourceProvider) {
				Object selection = ReflectionUtil.getPrivateField(MenuSourceProvider.class, "selection", provider);
				changeTreeSelection(element, selection);
			}
		}
	}

	protected static void changeTreeSelection(ModelElementTO element, Object v) {
		if (v instanceof TreeSelection) {
			// Only TreeSelection instances change: their element array becomes a one-element
			// array, so a selection of two nodes turns into just the given element.
			ReflectionUtil.setPrivateField(StructuredSelection.class, "elements", v, new Object[] { element });
		}
	}
	
}
