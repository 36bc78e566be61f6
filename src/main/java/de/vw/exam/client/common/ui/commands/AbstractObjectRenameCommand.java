/*
 * Renames exactly one selected object. The selection is filtered down to ObjectTO items, the
 * subclass decides whether renaming is allowed, and an InputDialog prefilled with the old name
 * asks for the new one. The abstract save receives the new name and the object's id, and only if
 * it returns true is the name also set on the local AdminObjectTO or ConfigObjectTO.
 */
package de.vw.exam.client.common.ui.commands;

import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ObjectTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class AbstractObjectRenameCommand extends AbstractHandler {

	@SuppressWarnings("unchecked")
	protected static List<ObjectTO> getSelectedObjects(ExecutionEvent event) {
		// TODO move to selection service and add caching (?)
		ISelection iSel = HandlerUtil.getCurrentSelection(event);
		List<ObjectTO> result = new ArrayList<ObjectTO>();
		// A selection that is not a StructuredSelection, or elements that are not ObjectTO, give
		// an empty or shorter list rather than an error.
		if (iSel instanceof StructuredSelection) {
			StructuredSelection selection = (StructuredSelection) iSel;
			Iterator<Object> iter = selection.iterator();
			while(iter.hasNext()) {
				Object o = iter.next();
				if (o instanceof ObjectTO) {
					result.add((ObjectTO) o);					
				}
			}
			return result;
		}
		return result;
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		List<ObjectTO> selectedEntities = getSelectedObjects(event);
		// Zero or several selected objects make the command do nothing; execute returns null on
		// every path.
		if (selectedEntities.size() != 1) {
			return null;
		}

		ObjectTO affectedObj = selectedEntities.get(0);
		if (!isRenameAllowed(affectedObj)) {
			return null;
		}

		// Objects that are neither AdminObjectTO nor ConfigObjectTO keep the empty old name, so
		// the dialog opens blank and is titled just "Rename ".
		String oldName = "";
		if (affectedObj instanceof AdminObjectTO) {
			oldName = ((AdminObjectTO) affectedObj).getName();
		}
		else if (affectedObj instanceof ConfigObjectTO) {
			oldName = ((ConfigObjectTO) affectedObj).getName();
		}

		InputDialog dlg = null;
		Shell shell = RCPTools.getActiveShell();
		{
			// No validator is passed, so any text, including an empty one, can be confirmed.
			dlg = new InputDialog(
					shell,
					"Rename " + oldName, 
					"New name:",
					oldName,
					null
					);
		}

		int ret=dlg.open();
		if (ret != Window.OK) {
			return null;
		}

		String newNameText = dlg.getValue();

		// An unchanged name skips save entirely.
		if (oldName.equals(newNameText) || newNameText == null) {
			return null;
		}

		boolean succeeded = false; 

		succeeded = save(newNameText, affectedObj.getId());

		// The local object changes only after save returns true, so a failed save leaves the shown
		// name as it was.
		if (succeeded) {
			if (affectedObj instanceof AdminObjectTO) {
				((AdminObjectTO)affectedObj).setName(newNameText);
			}
			else if (affectedObj instanceof ConfigObjectTO) {
				((ConfigObjectTO)affectedObj).setName(newNameText);
			}
		}

		return null;
	}

	protected abstract boolean save(String newName, String id);

	protected abstract boolean isRenameAllowed(ObjectTO object);
}
