package de.vw.exam.client.common.ui.id.viewer;

import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.shared.common.util.StringUtil;

import java.util.Collection;
import java.util.Objects;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Item of {@link BaseTypedIdTreeViewer} including support the typedId item feature.
 *
 */
public abstract class TypedIdTreeItem extends TreeItem implements ITypedIdItem {

    /**
     * Using delegation instead of inheritance.
     */
    private ITypedIdItem delegate = null;

    /**
     * Inserts the item at the given index among the top-level items of the tree.
     */
    public TypedIdTreeItem(final Tree parent, final int style, final int index) {
        super(parent, style, index);
        this.initDelegate();
    }

    /**
     * Constructs a new instance of this class given its parent
     * (which must be a <code>Tree</code>) and a style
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
    public TypedIdTreeItem(final Tree parent, final int style) {
        super(parent, style);
        this.initDelegate();
    }

    /**
     * Constructs a new instance of this class given its parent
     * (which must be a <code>TreeItem</code>) and a style
     * value describing its behavior and appearance. The item is inserted
     * at the given index of the items maintained by its parent.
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
     * @param parentItem a composite control which will be the parent of the new instance (cannot be null)
     * @param style the style of control to construct
     * @param index the index to store the receiver in its parent
     *
     * @see SWT#VIRTUAL
     * @see SWT#CHECK
     * @see Widget#getStyle
     */
    public TypedIdTreeItem(final TreeItem parentItem, final int style, final int index) {
        super(parentItem, style, index);
        this.initDelegate();
    }

    /**
     * Constructs a new instance of this class given its parent
     * (which must be a <code>TreeItem</code>) and a style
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
     * @param parentItem a composite control which will be the parent of the new instance (cannot be null)
     * @param style the style of control to construct
     *
     * @see SWT#VIRTUAL
     * @see SWT#CHECK
     * @see Widget#getStyle
     */
    public TypedIdTreeItem(final TreeItem parentItem, final int style) {
        super(parentItem, style);
        this.initDelegate();
    }

    /**
     * Overridden without a check so that this SWT item may be subclassed.
     */
    protected void checkSubclass() {
        // is empty
    }

    /**
     * Same delegation as the table item: the shared logic reads text and bounds of this tree item
     * through these overrides.
     */
    private void initDelegate() {
        // Created in every constructor after the SWT item exists; without it every interface
        // method fails on a null delegate.
        this.delegate = new TypedIdItemReuse(this) {
            @Override
            protected String getText(final int index) {
                return TypedIdTreeItem.this.getText(index);
            }

            @Override
            protected Rectangle getTextBounds(final int index) {
                return TypedIdTreeItem.this.getTextBounds(index);
            }

            @SuppressWarnings("synthetic-access")
            @Override
            public Collection<TextSegment> getTypedIdRegions(final int columnIdx) {
                return TypedIdTreeItem.this.getTypedIdRegions(columnIdx);
            }
        };
    }

    /* ====================================
     * Interface {@link ITypedIdItem}
     * ==================================== */

    /** {@inheritDoc} */
    @Override
    public Object getEntityFromData() {
        return this.delegate.getEntityFromData();
    }

    /** {@inheritDoc} */
    @Override
    public void paintTypedIdLink(final GC gc, final int index, final int fixOffsetForTextBoundsX, final int fixOffsetForTextBoundsY,
            final int fixUnderlineOffset) {

        this.delegate.paintTypedIdLink(gc, index, fixOffsetForTextBoundsX, fixOffsetForTextBoundsY, fixUnderlineOffset);
    }

    /** {@inheritDoc} */
    @Override
    public void paintDeprecated(final GC gc, final int index) {
        this.delegate.paintDeprecated(gc, index);
    }

    /** {@inheritDoc} */
    @Override
    public String tryToFindTypedIdIfHoverOn(final Point mousePosition) {
        return this.delegate.tryToFindTypedIdIfHoverOn(mousePosition);
    }

    @Override
    public void setImage(final int index, final Image image) {
        // Only column 0 is guarded; other columns always pass through to SWT.
        if (index == 0) {
            if (image == null) {
                // A null image for column 0 is ignored, so an image once set on the first column
                // cannot be cleared through this method.
                return;
            }
            else if (Objects.equals(image, this.getImage())) {
                // Setting the same image again is skipped, avoiding a needless redraw of the item.
                return;
            }
        }

        super.setImage(index, image);
    }

    @Override
    public void setText(final int index, final String string) {
        // Same guard as for images, applied to the text of column 0, which getText() returns.
        if (index == 0) {
            if (StringUtil.isEmpty(string)) {
                // Empty or null text for column 0 is dropped, so the previous label stays visible.
                return;
            }
            else if (Objects.equals(string, this.getText())) {
                // Unchanged text is skipped to avoid redundant updates and repaints.
                return;
            }
        }

        super.setText(index, string);
    }

}
