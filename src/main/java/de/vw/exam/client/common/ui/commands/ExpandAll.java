package de.vw.exam.client.common.ui.commands;

import de.vw.exam.client.common.ui.viewer.IExpandCollapse;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Generic implementation for an "Expand All" command.
 * Calls {@link IExpandCollapse#expandAll()} on the current
 * workbench part.
 */
public class ExpandAll extends AbstractHandler {

	/**
	 * Parts that do not implement IExpandCollapse are ignored without an error.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);
		if (part instanceof IExpandCollapse) {
			((IExpandCollapse)part).expandAll();
		}
		return null;
	}

}
