/*
 * Shared painting and hit-testing logic for items that show typed identifiers as underlined links.
 * paintTypedIdLink gets a column's segments, measures each one's pixel box from the column text
 * bounds with the GC, draws the segment and its underline, and stores the box together with the
 * segment string. tryToFindTypedIdIfHoverOn only searches those stored boxes, so it finds a link
 * only after that column has been painted. Subclasses supply getText and getTextBounds. Static
 * helpers parse kind#id strings into elements, compute column-0 segments from a placeholder name,
 * and select an entity in a viewer.
 */
package de.vw.exam.client.common.ui.id.viewer;

import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.utilities.util.color.ColorHelper;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.util.datatypes.Pair;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.devel.BrowserTOFactory;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.PlaceholderNameTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Item;

public abstract class TypedIdItemReuse implements ITypedIdItem {

	/**
	 * Added to the bottom of the text bounds; -2 draws the underline two pixels above the bottom
	 * edge.
	 */
	public static final int DEFAULT_UNDERLINE_OFFSET = -2;
	public static final int DEFAULT_FIX_OFFSET_TEXT_BOUNDS_X = 0;
	public static final int DEFAULT_FIX_OFFSET_TEXT_BOUNDS_Y = 0;

	// the real item where paint code calls back and forth.
	private final Item item;

	public TypedIdItemReuse(Item item) {
		super();
		this.item = item;

		// The colours are static fields, so each constructor reassigns values shared by all
		// instances.
		red   = ColorHelper.get("red");
		blue  = ColorHelper.get("blue");
		black = ColorHelper.get("black");

		yellow = ColorHelper.get("yellow");
	}

	@Override
	public Object getEntityFromData() {
		// By default the entity is the item's data itself.
		return getData();
	}

	@Override
	public Object getData() {
		return item.getData();
	}

	/**
	 * Maps each column index to the boxes and segment strings from its last paint; they are
	 * refilled on every paint and read by tryToFindTypedIdIfHoverOn.
	 */
	private final Map<Integer, Collection<Pair<Rectangle, String>>> columnIdx2TypedIdRegions = new HashMap<>();

	private static Color red;
	private static Color blue;
	private static Color yellow;
	private static Color black;

	//
	// Algorithm:
	// 1. split text into segments;
	// 2. calculate graphics bounds for each segment;
	// 3. record segments start-end pair and its graphics bounds for future use;
	//
	@Override
	public void paintTypedIdLink(GC gc, int index, int fixOffsetForTextBoundsX, int fixOffsetForTextBoundsY, int fixUnderlineOffset) {
		Integer indexObj= index;

		Collection<Pair<Rectangle, String>> typedIdRegions = columnIdx2TypedIdRegions.get(indexObj);
		if(null==typedIdRegions) {
			typedIdRegions = new ArrayList<Pair<Rectangle, String>>();
			columnIdx2TypedIdRegions.put(indexObj, typedIdRegions);
		}

		// Clearing happens before the early return, so a column that no longer has segments also
		// drops its old hit boxes.
		typedIdRegions.clear();

		Collection<TextSegment> segments = getTypedIdRegions(index);
		if(null==segments || segments.isEmpty()) return;

		final Rectangle textBounds = getTextBounds(index);
		textBounds.x += fixOffsetForTextBoundsX;
		textBounds.y += fixOffsetForTextBoundsY;

		final String text = getText(index);
		int lastEnd = 0;

		for(final TextSegment seg:segments) {
			// Both ends are clamped to the text length, so a segment running past the text is
			// shortened instead of indexing beyond it.
			final int segStart = Math.min(text.length(), seg.from);

			String substring ="";
			try{
				 // The width of the text before the segment gives its x offset. For example, with
				 // text "abX" and a segment starting at 2, the width of "ab" is added to
				 // textBounds.x.
				 substring = text.substring(0, segStart);							
				}
			catch (Exception e)
			{
					Log.logger(this).error(e,text);
			}

			
			final Point typedIdPreBounds = gc.textExtent(substring);

			final int segEnd = Math.min(text.length(), seg.to);
			final String subText = text.substring(segStart, segEnd);

			final Point typedIdBounds = gc.textExtent(subText);

			if(null==typedIdBounds) continue;

			final int typedIdBoundsX = textBounds.x + typedIdPreBounds.x;
			final int typedIdBoundsY = textBounds.y;
			// The width comes from the segment's extent, but the height is the whole cell text
			// height, so the hit box covers the full row height.
			final int typedIdBoundsWidth = typedIdBounds.x;
			final int typedIdBoundsHeight = textBounds.height;

			{
				final Rectangle textBounds2 = new Rectangle(
						typedIdBoundsX, 
						typedIdBoundsY,
						typedIdBoundsWidth,
						typedIdBoundsHeight);
				
				final Pair<Rectangle, String> pair = new Pair<Rectangle, String>(
						textBounds2,
						seg.segment
						);
				typedIdRegions.add(pair);
			}
			
			// Visible segments are drawn in blue and invisible ones in red.
			if (seg.visible) {
				gc.setForeground(blue);
			} else {
				gc.setForeground(red);
			}
			
            if (gc.getBackground() != null)
            {
                int r = gc.getBackground().getRed();
                int g = gc.getBackground().getGreen();
                int b = gc.getBackground().getBlue();

                // A background whose channels differ, so not a gray, and which is not the brown
                // colour, is replaced by the system list-selection colour with yellow text. A gray
                // such as (240,240,240) keeps blue or red.
                if (r != g || g != b)
                {
                	if (ColorHelper.COLOR_BROWN_RGB.red != r || ColorHelper.COLOR_BROWN_RGB.green != g || ColorHelper.COLOR_BROWN_RGB.blue != b)
                	{
                		gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_LIST_SELECTION));
                		gc.setForeground(yellow);
                	}
                }
            }
            
            
            // Example: with text bounds y 10, height 18 and offset -2, the underline is drawn at y
            // 26.
            final int linkY = textBounds.y + textBounds.height + fixUnderlineOffset;
			final int linkXFrom = textBounds.x + typedIdPreBounds.x;
			// The -1 makes the line end on the segment's last pixel; a width of 30 starting at x
			// 50 gives a line from 50 to 79.
			final int linkXTo = linkXFrom + typedIdBounds.x - 1;
			gc.drawText(subText, typedIdBoundsX, typedIdBoundsY + 2);
			gc.drawLine(linkXFrom, linkY, linkXTo, linkY);

			// When a segment starts exactly where the previous one ended, a black 5-pixel vertical
			// tick is drawn at the join, then the link colour is restored. lastEnd of 0 means no
			// earlier segment, or one that ended at offset 0.
			if (lastEnd != 0) 
				if (lastEnd == segStart) {
					gc.setForeground(black);
					gc.drawLine(linkXFrom, linkY - 2, linkXFrom, linkY + 2);
					if (seg.visible) {
						gc.setForeground(blue);
					} else {
						gc.setForeground(red);
					}
				}
			lastEnd = segEnd;
		}
	}
	
	/**
	 * Strikes through the whole column text with a 2-pixel black line at three fifths of its
	 * height, for example at y 22 for bounds y 10 and height 20. Afterwards it restores the
	 * previous colour and line width.
	 */
	public void paintDeprecated(GC gc, int columnIdx) {
		final Rectangle textBounds = getTextBounds(columnIdx);

		Color oldColor = gc.getForeground();
		int oldLineWidth = gc.getLineWidth();

		gc.setForeground(black);
		gc.setLineWidth(2);
		
		final int linkY = textBounds.y + (textBounds.height * 3 / 5);
		
		final int linkXFrom = textBounds.x;
		final int linkXTo = linkXFrom + textBounds.width;
		
		gc.drawLine(linkXFrom, linkY, linkXTo, linkY);
		gc.setForeground(oldColor);
		gc.setLineWidth(oldLineWidth);
	}

	@Override
	public String tryToFindTypedIdIfHoverOn(Point mousePosition) {
		if(null==mousePosition) return null;

		if(null==columnIdx2TypedIdRegions || columnIdx2TypedIdRegions.isEmpty()) return null;

		for(final Collection<Pair<Rectangle, String>> typedIdRegions: columnIdx2TypedIdRegions.values()) {
			if(null==typedIdRegions) continue;

			for(final Pair<Rectangle, String> pair:typedIdRegions) {
				boolean inside;

				final Rectangle area = pair.t1;

				// Hit tests are half-open: a point at area.x + width or area.y + height is
				// outside.
				inside =  (
						(mousePosition.x >= area.x) 
						&&
						(mousePosition.x < (area.x + area.width)))
						&&
						(                
								(mousePosition.y >= area.y) 
								&& 
								(mousePosition.y < (area.y + area.height)))
								;
				// Returns the first match; the order in which the columns are searched follows
				// HashMap iteration and is not fixed.
				if(inside) return pair.t2;
			}
		}

		return null;
	}

	/**
	 * 
	 * @param index column index
	 * @return the bounds of the column text
	 */
	protected abstract Rectangle getTextBounds(int index);
	protected abstract String getText(int index);

	/**
	 * Returns null for null input, no '#', an unknown kind name or an empty id; everything after
	 * the first '#' is the id.
	 */
	public static ModelElementTO buildElementTO(String segment) {
		if(null==segment) return null;

		// type#uid,
		// example: Klasse#9B172EDA-03CC-495C-B2CC-A8316BD22F5B
		final int idx = segment.indexOf("#");
		if(idx < 0) return null;
		final String kindName = segment.substring(0, idx);		

		final ElementKind kind = ElementKind.getByName(kindName);
		if(null==kind) return null;

		final String id = segment.substring(idx+1);
		if(null==id || id.isEmpty()) return null;

		return BrowserTOFactory.create(kind, id, true);
	}

	/**
	 * Only column 0 of an item whose data is a ModelElementTO with a PlaceholderNameTO name gives
	 * segments; every other case gives null, which paintTypedIdLink treats as nothing to draw.
	 */
	public static Collection<TextSegment> getTypedIdRegions(ITypedIdItem item, int columnIdx) {
		if(null==item) return null;

		if(0!=columnIdx) return null;

		final Object entity = item.getEntityFromData();
		if(null==entity) return null;

		if(! (entity instanceof ModelElementTO)) return null;

		final ModelElementTO to = (ModelElementTO) entity;
		final NameTO nameTO = to.getName();
		if(! (nameTO instanceof PlaceholderNameTO)) return null;

		final PlaceholderNameTO p = (PlaceholderNameTO) nameTO;
		return TypedIdUtil.convertDisplayTextToSegments(p, 0);
	}

	/**
	 * Does nothing when either argument is null; otherwise it sets a single-element selection on
	 * the viewer directly.
	 */
	public static void asyncExecClickOnUmlEntity(Viewer viewerForSelection, ModelElementTO entity) {
		if(null==entity || null==viewerForSelection) return;

		final ISelection selection = new StructuredSelection(entity);
		viewerForSelection.setSelection(selection);
	}
}
