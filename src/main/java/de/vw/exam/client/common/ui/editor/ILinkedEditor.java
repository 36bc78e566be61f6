package de.vw.exam.client.common.ui.editor;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * Editors implementing this interface expose the model-element linked to the editor-object.
 */
public interface ILinkedEditor {
	
	/**
	 * To allow an exchange of information about the connected model-element, the underlying model-object can be got via this method.
	 * @return the model-object which is connected to this editor-object
	 */
	public ModelElementTO getLinkedElement();
	
}
