/*
 * Keeps a list of typed-id style ranges that mark model-element fragments inside an
 * EXAMStyledText, and keeps them aligned with edits to the backing IDocument. init builds the
 * ranges from a DisplayTextTO, installs mouse and key listeners and paints them.
 * documentAboutToBeChanged records the edited span in the ModifyLocator; documentChanged then lets
 * the locator delete or shift ranges and adds a range for a pending dropped fragment. A click
 * inside a range widens the selection to cover it. Document listeners are installed separately
 * through installDocumentListeners, and dispose clears every field.
 */
package de.vw.exam.client.common.ui.id.text;

import de.vw.exam.shared.ws1.types.DisplayTextTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;

public class BindingTypedId implements MouseListener, KeyListener, IDocumentListener {

    protected EXAMStyledText styledText;
    /**
     * The model of the typed ranges; refreshTypedIdStyleRanges repaints the widget from it, and
     * getTypedIdStyleRanges exposes this live list.
     */
    private final List<BaseTypedIdStyleRange> ranges = new ArrayList<>();

    private IDocument doc;
    /**
     * A fragment waiting for the next document change; documentChanged turns that change's
     * inserted text into a range and resets this to null, so it applies to one change only.
     */
    protected TextFragmentTO droppedFragmentTO = null;
    private ModifyLocator modifyLocator = new ModifyLocator();
    /**
     * Kept so the same anonymous listener can be removed later.
     */
    private MouseMoveListener mouseMoveListener;

    public BindingTypedId(final EXAMStyledText styledText, final IDocument doc) {
        super();
        this.styledText = styledText;
        this.styledText.setBindingTypedId(this);
        this.doc = doc;
    }
    
    public IDocument getDoc() {
    	return this.doc;
    }

    public void initTypedIdStyleRanges(final DisplayTextTO displayText) {
        // Old ranges and widget styling are wiped before conversion; the converted ranges start at
        // offset 0.
        cleanAllRanges();
        List<BaseTypedIdStyleRange> convertedRanges = TypedIdUtil.convertDisplayTextToRanges(displayText, 0);
        for (BaseTypedIdStyleRange tRange : convertedRanges) {
            this.modifyLocator.addRange(this.ranges, tRange);
        }
    }

    protected void installStyledTextListeners() {
        if (this.styledText == null || this.styledText.isDisposed()) {
            return;
        }
        // Removing first keeps the listeners from piling up when installed again.
        removeStyledTextListeners();
        this.styledText.addMouseMoveListener(this.mouseMoveListener = new MouseMoveListener() {

            @Override
            public void mouseMove(final MouseEvent e) {
                Cursor cursor = null;
                // Only Ctrl held alone matches this exact state mask; any other state sets a null
                // cursor.
                if (e.stateMask == SWT.CONTROL) {
                    cursor = BindingTypedId.this.styledText.getCursor();
                    refreshTypedIdStyleRanges();
                }
                BindingTypedId.this.styledText.setCursor(cursor);
            }
        });
        this.styledText.addMouseListener(this);
        this.styledText.addKeyListener(this);
    }

    protected void installDocumentListeners() {
        // Removing first prevents this listener from being registered twice on repeated calls.
        this.doc.removeDocumentListener(this);
        this.doc.addDocumentListener(this);
    }

    protected void removeStyledTextListeners() {
        if (this.styledText == null || this.styledText.isDisposed()) {
            return;
        }

        if (this.mouseMoveListener != null) {
            this.styledText.removeMouseMoveListener(this.mouseMoveListener);
        }
        this.styledText.removeMouseListener(this);
        this.styledText.removeKeyListener(this);

    }

    protected void removeDocumentListeners() {
        this.doc.removeDocumentListener(this);
    }
    /**
     * after modification, i.e. enter, deleting etc., refresh typedIdStyledRanges
     */
    public void refreshTypedIdStyleRanges() {
    	// Each range is replaced by a copy, so references to range objects taken before a refresh
    	// no longer belong to the list.
    	List<BaseTypedIdStyleRange> newRanges = new ArrayList<BaseTypedIdStyleRange>();
    	 for (BaseTypedIdStyleRange range : this.ranges) {
     		newRanges.add(range.copy());
     	}
    	 this.ranges.clear();
    	 this.ranges.addAll(newRanges);
    	 // All widget ranges are reset first (typed ones stripped to plain spans), then the typed
    	 // ranges are applied on top.
    	 this.styledText.setStyleRanges(cleanLastTypdeIdRanges());
     
        for (BaseTypedIdStyleRange r : this.ranges) {
           this.styledText.setStyleRange(r);
        }
    }

	/**
	 * clean old typedId ranges 
	 * 
	 */
	protected StyleRange[] cleanLastTypdeIdRanges() {
		List<StyleRange> ret = new ArrayList<StyleRange>(0);
    	StyleRange[] currentRanges = this.styledText.getStyleRanges();
    	for (StyleRange range : currentRanges) {
    		if (! (range instanceof BaseTypedIdStyleRange)) {
    			ret.add(range);
    		}
    		else {
    			// A typed range is replaced by a plain range over the same span, dropping its
    			// underline and colour.
    			StyleRange newRange = new StyleRange();
    			newRange.start = range.start;
    			newRange.length = range.length;
    			newRange.fontStyle = SWT.NORMAL;
    			ret.add(newRange);
    		}
        }
		return ret.toArray(new StyleRange[ret.size()]);
	}
	
	/**
	 * Unlike cleanLastTypdeIdRanges, every widget range, typed or not, is reset to plain style.
	 */
	protected void cleanAllRanges() {
		this.ranges.clear();
		List<StyleRange> ret = new ArrayList<StyleRange>(0);
    	StyleRange[] allRanges = this.styledText.getStyleRanges();
    	for (StyleRange range : allRanges) {
			StyleRange newRange = new StyleRange();
			newRange.start = range.start;
			newRange.length = range.length;
			newRange.fontStyle = SWT.NORMAL;
			ret.add(newRange);
    	}
    	this.styledText.setStyleRanges(ret.toArray(new StyleRange[0]));
    }


    // -------------------------------------- MouseListener ------------------------------------------
    @Override
    public void mouseDoubleClick(final MouseEvent e) {
    }

    @Override
    public void mouseDown(final MouseEvent e) {
        // check if a range is pressed and hence select the whole range
        checkTypedIdSelected();
    }

    @Override
    public void mouseUp(final MouseEvent e) {
    }

    /**
     * when clicking at a fragment, the whole fragment should be selected
     */
    protected void checkTypedIdSelected() {

        Point p = this.styledText.getSelectionRange();
        if (p == null) {
            return;
        }
        // check if we press a intersecting region 
        for (BaseTypedIdStyleRange sr : this.ranges) {
            // Strict overlap means a caret on a range edge does not select it; for a range at 4
            // with length 5, a caret at 4 matches nothing, while a caret at 6 selects 4..9.
            if (! sr.overlap(p.x, p.x + p.y, false)) {
                continue;
            }
            // select the range
            int selBegin = sr.start;
            // The new selection is the union of the range and the current selection.
            if (selBegin > p.x) {
                selBegin = p.x;
            }
            int selEnd = sr.start + sr.length;
            if (selEnd < p.x + p.y) {
                selEnd = p.x + p.y;
            }
            this.styledText.setSelectionWithNotifiy(selBegin, selEnd);
            // Only the first overlapping range is used.
            break;
        }
    }
    
    /**
     * @return a int[2] representing the begin and end of the range on the given index, or null if there is none
     */
    protected int[] getTypedIdRangeIfOnGivenIdx(final int givenIdx, final boolean includeRanges) {

    	// check if we press a intersecting region 
        for (BaseTypedIdStyleRange sr : this.ranges) {
            
        	// The same index is passed as both ends; when it overlaps, it lies within the range,
        	// so the returned bounds are the range's own start and end.
        	if (! sr.overlap(givenIdx, givenIdx, includeRanges)) {
                continue;
            }
            // select the range
            int selBegin = sr.start;
            if (selBegin > givenIdx) {
                selBegin = givenIdx;
            }
            int selEnd = sr.start + sr.length;
            if (selEnd < givenIdx) {
                selEnd = givenIdx;
            }

            return new int[] {selBegin, selEnd}; 
        }
    	return null;
    }

    // ------------------------------------- DocumentListeners -----------------------------------------
 
    // IDocumentListener
    @Override
    public void documentAboutToBeChanged(final DocumentEvent e) {
        // The span being replaced is recorded before the edit; replacing 3 characters at offset 10
        // records 10 to 13.
        this.modifyLocator.setModifyStartIdx(e.getOffset());
        this.modifyLocator.setModifyEndIdx(e.getOffset() + e.getLength());
    }

 
    @Override
    public void documentChanged(final DocumentEvent e) {

        // A null replacement text is counted as an insertion of length 0.
        int newTextLength = e.fText == null ? 0 : e.fText.length();

        BaseTypedIdStyleRange sr = null;
        // sr stays null when nothing was dropped.
        if (this.droppedFragmentTO != null) {

            sr = new BaseTypedIdStyleRange(this.droppedFragmentTO);
            sr.start = e.getOffset();
            sr.length = newTextLength;
            this.droppedFragmentTO = null;
        }

        // The new text length must be set before the locator computes which ranges to delete and
        // how to shift the rest.
        this.modifyLocator.setNewTextLength(newTextLength);
        List<BaseTypedIdStyleRange> toBeDeletedRanges = this.modifyLocator.getToBeDeletedRanges(this.ranges);
        this.modifyLocator.updateOldRanges(this.ranges, toBeDeletedRanges, 0);
        this.modifyLocator.addRange(this.ranges, sr);
        refreshTypedIdStyleRanges();    
    }

    public List<BaseTypedIdStyleRange> getTypedIdStyleRanges() {
        return this.ranges;
    }


    public ModifyLocator getModifyLocator() {
        return this.modifyLocator;
    }

    // ---------------------------- KeyListener ----------------------------------------------
    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    	// Releasing Ctrl repaints the ranges, matching the repaint that mouseMove does while Ctrl
    	// is held.
    	switch (e.keyCode) {
    	case SWT.CONTROL:
    		refreshTypedIdStyleRanges();
    		break;
    	default:
    		break;
    	}
    	
    }

	/**
	 * Ranges must exist before the listeners are installed and before painting.
	 */
	public void init(final DisplayTextTO displayText) {
		    initTypedIdStyleRanges(displayText);
		    installStyledTextListeners();
		    refreshTypedIdStyleRanges();
	}

	/**
	 * Listeners are removed while the document and widget are still referenced; afterwards this
	 * object cannot be used again.
	 */
	public void dispose() {
		
		removeDocumentListeners();
		removeStyledTextListeners();
		this.doc = null;
		this.modifyLocator = null;
		this.ranges.clear();
	    this.styledText = null;
	}


}
