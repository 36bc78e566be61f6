package de.vw.exam.client.common.ui.commands;

import de.vw.exam.shared.ws1.base.ConfigObjectTO;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

//TODO: warum ist diese abstract? sollte doch die Methode protected Object extractObject(ExecutionEvent event) generisch implementieren
public abstract class ConfigObjectOpenIn extends AbstractOpenIn {

	/**
	 * Unlike the base class, there is no adapter lookup: a single non-ConfigObjectTO element
	 * throws a RuntimeException instead of returning null.
	 */
	@Override
	protected Object extractObject(ExecutionEvent event) throws ExecutionException {
		IStructuredSelection sel = (IStructuredSelection) HandlerUtil.getCurrentSelectionChecked(event);
		//TODO: auf multiselektion prüfen!
		ConfigObjectTO element = null;

		// Any selection size other than one returns null.
		if (sel.size() == 1) {
			Object first = sel.getFirstElement();
			if (first instanceof ConfigObjectTO) {
				element = (ConfigObjectTO) first;
			} else {
				// TODO: implementieren
				throw new RuntimeException("Adapter notwendig!!");
			}
		}
		
		return element;
	}

}
