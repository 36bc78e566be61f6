/*
 * Contract for table and tree items that paint typed-id links per column, record where they drew
 * them and map a mouse position back to the typed-id string under it.
 */
package de.vw.exam.client.common.ui.id.viewer;

import de.vw.exam.client.utilities.util.datatypes.TextSegment;

import java.util.Collection;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

public interface ITypedIdItem {

	Object getData();
	Object getEntityFromData();

	public void paintTypedIdLink(GC gc, int columnIdx, int fixOffsetForTextBoundsX, int fixOffsetForTextBoundsY, int fixUnderlineOffset);
	public String tryToFindTypedIdIfHoverOn(Point mousePosition);
	public Collection<TextSegment> getTypedIdRegions(int columnIdx);
	public void paintDeprecated(GC gc, int columnIdx);
}
