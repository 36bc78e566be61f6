package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.ObjectTO;

/**
 * Gives the transfer object behind an object.
 */
public interface IObjectTOAdapter {

	/**
	 * @return the transfer object of the object, or null if it has none
	 */
	ObjectTO adapt(Object element);

}
