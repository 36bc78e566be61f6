package de.vw.exam.client.common.ui.id.viewer;

import de.vw.exam.client.utilities.util.datatypes.TextSegment;

import java.util.Collection;

/**
 * Supplies the typed-id text segments of a column label.
 */
public interface ITypedIdLabelProvider {
	/**
	 * 
	 * @param element the row element
	 * @param columnIndex the column index
	 * @return the typed id segments of the column label
	 */
	Collection<TextSegment> getColumnTypedIdRegions(Object element, int columnIndex);
}
