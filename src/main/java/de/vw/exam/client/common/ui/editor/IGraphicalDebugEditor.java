package de.vw.exam.client.common.ui.editor;

import de.vw.exam.shared.ws1.anyeditor.AbstractEditableWithCreateNextLocalIdTO;

/**
 * Debug editor backed by a diagram, exposing its call-type object.
 */
public interface IGraphicalDebugEditor extends IDebugEditor {

	/**
	 * Offer an interface on the underlying call-type-object, which represents the current editor's model-element.
	 * @return the underlying call-type-object
	 */
	public AbstractEditableWithCreateNextLocalIdTO getDiagramCTO();
}
