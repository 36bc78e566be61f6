package de.vw.exam.client.common.ui.provider;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Content provider for a table whose input is a collection: the rows are its elements in
 * iteration order.
 */
public class TableCollectionContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof Collection) {
			return ((Collection<?>) inputElement).toArray();
		}
		// Any other input, null included, gives an empty table instead of an error.
		return new Object[0];
	}
}
