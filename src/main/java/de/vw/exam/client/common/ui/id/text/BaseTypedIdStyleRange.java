package de.vw.exam.client.common.ui.id.text;

import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;

import org.eclipse.swt.custom.StyleRange;

/**
 * Style range tied to a text fragment, always underlined; it lets the typed-id text map screen
 * ranges back to model elements.
 */
public class BaseTypedIdStyleRange extends StyleRange {
    
	private TextFragmentTO fragmentTO;

	public BaseTypedIdStyleRange(final int start, final int length, final TextFragmentTO fragmentTO) {
		this(fragmentTO);
		this.start = start;
		this.length = length;
	}
	/**
	 * Set appearance based on the type of the underlying fragment, i.e. all fragments are EXAMStyledText.BLUE whereas invisible references are EXAMStyledText.RED.
	 * @param fragmentTO the underlying fragment represents the model-element, which should be displayed in this range
	 */
	public BaseTypedIdStyleRange(final TextFragmentTO fragmentTO) {
		super();
		this.underline = true;
		this.fragmentTO = fragmentTO;
		{
			this.foreground = EXAMStyledText.BLUE;
			// Only a TextReferenceTO that is not visible turns red; every other fragment, null
			// included, stays blue.
			if (	fragmentTO instanceof TextReferenceTO &&
					!((TextReferenceTO) fragmentTO).isVisible()) {
				
				this.foreground = EXAMStyledText.RED;
			}
		}
	}
	
	/**
	 * @return the string-length of the represented model-entity
	 */
	public int getEntityNameLength() {
		
		
		// A range without a fragment counts as zero length.
		if (this.fragmentTO == null) {
			return 0;
		}
		else {
			return this.fragmentTO.getDisplayText().length();
		}
	}
	
	/**
	 * Tests [startIdx, endIdx] against [start, start+length]. includeRanges makes the ends count,
	 * so with start=4, length=3, the point 7 overlaps only when it is true.
	 */
	public boolean overlap(final int startIdx, final int endIdx, final boolean includeRanges){
		if (this.start == startIdx &&
			(this.start + this.length) == endIdx) {
			// the same range
			return true;
		}
		
		boolean check = true;
		
		check = isIdxBetween(startIdx, this.start, this.start + this.length, includeRanges) || isIdxBetween(endIdx, this.start, this.start + this.length, includeRanges);
		
		if (check) {
			// startIdx or endIdx lies within this range
			return true;
		}
		
		// Covers a range lying wholly inside [startIdx, endIdx], where neither given end falls
		// within this range.
		check = isIdxBetween(this.start, startIdx, endIdx, includeRanges) || isIdxBetween(this.start + this.length, startIdx, endIdx, includeRanges);
		return check;
	}
	
	private static boolean isIdxBetween(final int idx, final int startIdx, final int endIdx, final boolean includeRanges) {
		if (includeRanges) {
			if(idx >= startIdx && idx <= endIdx) {
				return true;
			}
		}
		else {
			if (idx > startIdx && idx < endIdx){
				return true;
			}
		}
		
		return false;
	}
	/**
	@param uiSelectedIdx the index of a UI element inside this range
	@return distance of the uiSelectedIdx relative to the start-idx in an range.
			for example in a range with start-idx = 4 and the uiSelectedIdx = 5, the out-parameter is 1
	*/
	public int getToLeftRangeDistance(final int uiSelectedIdx) {
		return uiSelectedIdx - this.start;
	}	
	
	/**
	@param uiSelectedIdx the index of a UI element inside this range
	@return distance of the uiSelectedIdx relative to the end-idx of a range.
			for example in a range with end-idx = 9 and the uiSelectedIdx = 8, the out-parameter is -1
	*/
	public int getToRightRangeDistance(final int uiSelectedIdx) {
		return uiSelectedIdx - (this.start + this.length);
	}
	
	public TextFragmentTO getFragmentTO() {
		return this.fragmentTO;
	}
	
	/**
	 * Builds through the constructor, so underline and the colour rule are set before the fields
	 * are copied over them.
	 */
	public BaseTypedIdStyleRange copy() {
		BaseTypedIdStyleRange copy = new BaseTypedIdStyleRange(this.fragmentTO);
		copy.start = this.start;
		copy.background = this.background;
		copy.font = this.font;
		copy.fontStyle = this.fontStyle;
		copy.foreground = this.foreground;
		copy.length = this.length;
		copy.metrics = this.metrics;
		copy.rise = this.rise;
		copy.underline = this.underline;
		
		return copy;
	}
}
