/*
 * Opens an editor for the selected element, gated by a functional right. isEnabled checks the
 * right without the event, and execute checks it again with the event. execute then resolves the
 * selection to an ObjectTO, directly or through adapters, asks the subclass for editor input,
 * editor id and an optional perspective, switches perspective first and then opens the editor. A
 * missing right, element or input becomes an ExecutionException.
 */
package de.vw.exam.client.common.ui.commands;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IObjectTOAdapter;
import de.vw.exam.client.utilities.util.functionalrights.FunctionalRightHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class AbstractOpenIn extends AbstractHandler{

	@Override
	public boolean isEnabled() {
		// Both the functional right and the base handler's enabled state must hold.
		if (FunctionalRightHelper.hasFunctionalRight(getRequiredFunctionalRight())) {
			if (super.isEnabled()) {
				return true;	
			}
		}
		return false;
	}

	/**
	 * Empty hook called just before the editor opens.
	 */
	public void startPerformanceMeasurement(){
	}
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// do functional right check
		if (!FunctionalRightHelper.hasFunctionalRight(event, getRequiredFunctionalRight())) {
			// The right's name is read for the message, so getRequiredFunctionalRight must return
			// a non-null right.
			throw new ExecutionException(
					"The operation you requested is not available due to missing functional right "
					+ getRequiredFunctionalRight().getName());
		}
		
		// search for objecttoAdapter
		Object element = extractObject(event);

		if (element == null) {
			throw new ExecutionException("The operation you requested is not available because no suitable element is selected");
		}
			
		IEditorInput editorInput = getEditorInput(element);

	    if (editorInput == null) {
	    	throw new ExecutionException(
					"The operation you requested is not available due to missing editor input");
	    }
	    
		String editorId = getEditorId();
		
		String perspectiveId = getPerspectiveId();
		// A null perspective id keeps the current perspective; otherwise the switch happens before
		// the editor opens, so the editor appears in the target perspective.
		if (perspectiveId != null) {
			changePerspective(perspectiveId);
		}
		
		// Open an editor
		startPerformanceMeasurement();
		return openEditor(event, editorInput, editorId);		
	}
	
	protected Object extractObject(ExecutionEvent event) throws ExecutionException {
		// The cast throws ClassCastException for a selection that is not structured, and
		// getCurrentSelectionChecked throws ExecutionException when there is none.
		IStructuredSelection sel = (IStructuredSelection) HandlerUtil.getCurrentSelectionChecked(event);
		//TODO: auf multiselektion prüfen!
		ObjectTO element = null;
		// Anything but exactly one selected element yields null, which execute turns into an
		// ExecutionException.
		if (sel.size() == 1) {
			Object first = sel.getFirstElement();
			
			if (first instanceof ObjectTO) {
				element = (ObjectTO) first;
			}
			else if (first != null) {
				// ExamAdapterManager is tried first, then the platform adapter manager; an element
				// that neither can adapt leaves the result null.
				IObjectTOAdapter adapter = (IObjectTOAdapter) ExamAdapterManager.getAdapter(
						first, 
						IObjectTOAdapter.class);
				if (adapter == null) {
					adapter = Platform.getAdapterManager().getAdapter(
							first, 
							IObjectTOAdapter.class);
				}
				if (adapter != null) {
					element = adapter.adapt(first);	
				}
			}
		}
		return element;
	}

	public static IEditorPart openEditor(ExecutionEvent event,	IEditorInput input,	String editorId) 
		throws ExecutionException {
		try {
			return (RCPTools.openEditor(HandlerUtil.getActiveWorkbenchWindowChecked(event), input, editorId));
		} catch (PartInitException e) {
			// A PartInitException is logged and turned into a null result rather than rethrown, so
			// execute can return null.
			Log.logger(AbstractOpenIn.class).error("Could not open editor with ID " + editorId, e);
		}
		return null;
	}
	
	/**
	 * Same as the variant above, for callers that have no ExecutionEvent.
	 */
	public static IEditorPart openEditor(IEditorInput input, String editorId)  {
		try {
			return (RCPTools.openEditor(input, editorId));
		} catch (PartInitException e) {
			Log.logger(AbstractOpenIn.class).error("Could not open editor with ID " + editorId, e);
		}
		return null;
	}

	public abstract IEditorInput getEditorInput(Object element);
	
	public static void changePerspective(final String perspectiveID) {
		RCPTools.showPerspective(perspectiveID);
	}
	
	public abstract String getPerspectiveId();
	
	public abstract String getEditorId();
	
	public abstract FunctionalRight getRequiredFunctionalRight();
}
