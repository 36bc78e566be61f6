package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * Gives the model element behind an object, e.g. the root package behind a model project.
 */
public interface IElementTOAdapter {

	/**
	 * @return the model element of the object, or null if it has none
	 */
	ModelElementTO adapt(Object element);

}
