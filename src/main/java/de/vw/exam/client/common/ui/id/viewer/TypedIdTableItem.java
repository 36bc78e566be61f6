package de.vw.exam.client.common.ui.id.viewer;

import de.vw.exam.client.utilities.util.datatypes.TextSegment;

import java.util.Collection;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Item of {@link BaseTypedIdTableViewer} including support the typedId item feature.
 *
 */
public abstract class TypedIdTableItem extends TableItem implements ITypedIdItem {

    /**
     * Using delegation instead of inheritance.
     */
    private ITypedIdItem delegate = null;

    /**
     * Inserts the item at the given index of the parent table; the delegate is created only after
     * the SWT item exists, so it always wraps a live item.
     */
    public TypedIdTableItem(Table parent, int style, int index) {
        super(parent, style, index);
        // The delegate reads text and bounds back through this item, so it must be set before any
        // interface method is called; until then those calls fail on a null delegate.
        this.initDelegate();
    }

    /**
     * Constructs a new instance of this class given its parent
     * (which must be a <code>Table</code>) and a style
     * value describing its behavior and appearance. The item is added
     * to the end of the items maintained by its parent.
     * <p>
     * The style value is either one of the style constants defined in
     * class <code>SWT</code> which is applicable to instances of this
     * class, or must be built by <em>bitwise OR</em>'ing together
     * (that is, using the <code>int</code> "|" operator) two or more
     * of those <code>SWT</code> style constants. The class description
     * lists the style constants that are applicable to the class.
     * Style bits are also inherited from superclasses.
     * </p>
     *
     * @param parent a composite control which will be the parent of the new instance (cannot be null)
     * @param style the style of control to construct
     *
     * @see SWT#VIRTUAL
     * @see SWT#CHECK
     * @see Widget#getStyle
     */
    public TypedIdTableItem(Table parent, int style) {
        super(parent, style);
        this.initDelegate();
    }

    /**
     * Overridden without a check so that this SWT item may be subclassed.
     */
    protected void checkSubclass() {
        // empty
    }

    private void initDelegate() {
        // The anonymous subclass routes text, bounds and region lookups back to this item, so the
        // shared painting and hover logic sees the real table cell contents.
        this.delegate = new TypedIdItemReuse(this) {
            @Override
            protected String getText(int index) {
                return TypedIdTableItem.this.getText(index);
            }

            @Override
            protected Rectangle getTextBounds(int index) {
                return TypedIdTableItem.this.getTextBounds(index);
            }

            // Regions come from the concrete subclass, which decides which parts of a column are
            // typedIds.
            @SuppressWarnings("synthetic-access")
            @Override
            public Collection<TextSegment> getTypedIdRegions(int columnIdx) {
                return TypedIdTableItem.this.getTypedIdRegions(columnIdx);
            }
        };
    }

    /* ====================================
     * Interface {@link ITypedIdItem}
     * ==================================== */

    /** {@inheritDoc} */
    @Override
    public Object getEntityFromData() {
        // All interface methods forward to the delegate; the table and tree items share one
        // implementation this way.
        return this.delegate.getEntityFromData();
    }

    /** {@inheritDoc} */
    @Override
    public void paintTypedIdLink(GC gc, int index, int fixOffsetForTextBoundsX, int fixOffsetForTextBoundsY, int fixUnderlineOffset) {
        this.delegate.paintTypedIdLink(gc, index, fixOffsetForTextBoundsX, fixOffsetForTextBoundsY, fixUnderlineOffset);
    }

    /** {@inheritDoc} */
    @Override
    public void paintDeprecated(GC gc, int index) {
        this.delegate.paintDeprecated(gc, index);
    }

    /** {@inheritDoc} */
    @Override
    public String tryToFindTypedIdIfHoverOn(Point mousePosition) {
        return this.delegate.tryToFindTypedIdIfHoverOn(mousePosition);
    }
}
