/*
 * Helpers for handlers that read the current structured selection as a given type.
 * getCurrentSelection looks at the first element only, while getCurrentMultiSelection returns all
 * elements only when every one matches.
 */
package de.vw.exam.client.common.ui.commands;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class AbstractSelectionHandler<T> extends AbstractHandler {	
	
	public T getCurrentSelection(ExecutionEvent event, Class<T> type) throws ExecutionException {
		IStructuredSelection sel = (IStructuredSelection)HandlerUtil.getCurrentSelectionChecked(event);
		Object obj = sel.getFirstElement();
		// Subtypes of type match too; an empty selection or a mismatch gives null.
		if (obj!=null && type.isAssignableFrom(obj.getClass())) {
			return (T)obj;
		}
		else {
			return null;
		}
	}
	
	@SuppressWarnings("unchecked")
	public List<T> getCurrentMultiSelection(ExecutionEvent event, Class<T> type) throws ExecutionException {
		IStructuredSelection sel = (IStructuredSelection)HandlerUtil.getCurrentSelectionChecked(event);
		List<Object> allObj = sel.toList();
		// One element that does not match empties the whole result; for example, two matches and
		// one other give an empty list.
		for (Object obj : allObj) {
			if (!type.isAssignableFrom(obj.getClass())) {
				return Collections.emptyList();
			}
		}
		return (List<T>)allObj;
	}
}
