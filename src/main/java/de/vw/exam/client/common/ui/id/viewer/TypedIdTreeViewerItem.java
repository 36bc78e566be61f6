package de.vw.exam.client.common.ui.id.viewer;

import de.vw.exam.client.utilities.util.datatypes.TextSegment;

import java.util.Collection;

import org.eclipse.swt.widgets.TreeItem;

public final class TypedIdTreeViewerItem extends TypedIdTreeItem {

    private final BaseTypedIdTreeViewer baseTypedIdTreeViewer;

    /**
     * <p>
     * Constructs a new instance of this class given its parent
     * (which must be a <code>Tree</code>) and a style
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
     * @param baseTypedIdTreeViewer uses the tree of the baseTypedIdTreeViewer
     * @param style the style of control to construct
     * @param index the index to store the receiver in its parent
     */
    public TypedIdTreeViewerItem(final BaseTypedIdTreeViewer baseTypedIdTreeViewer, final int style, final int index) {
        // Parent is the viewer's tree, so the item is a top-level node inserted at the given
        // index.
        super(baseTypedIdTreeViewer.getTree(), style, index);
        this.baseTypedIdTreeViewer = baseTypedIdTreeViewer;
    }

    /**
     * <p>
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
     * @param baseTypedIdTreeViewer uses the tree of the baseTypedIdTreeViewer
     * @param style the style of control to construct
     *
     */
    public TypedIdTreeViewerItem(final BaseTypedIdTreeViewer baseTypedIdTreeViewer, final int style) {
        // Top-level node appended at the end of the viewer's tree.
        super(baseTypedIdTreeViewer.getTree(), style);
        this.baseTypedIdTreeViewer = baseTypedIdTreeViewer;
    }

    /**
     * <p>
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
     * @param baseTypedIdTreeViewer provides the typedId regions of this item
     * @param parentItem the parent item of the new instance
     * @param style the style of control to construct
     * @param index the index to store the receiver in its parent
     */
    public TypedIdTreeViewerItem(final BaseTypedIdTreeViewer baseTypedIdTreeViewer, final TreeItem parentItem, final int style, final int index) {
        // Child node of parentItem; the viewer is passed separately because the parent item does
        // not carry it.
        super(parentItem, style, index);
        this.baseTypedIdTreeViewer = baseTypedIdTreeViewer;
    }

    /**
     * <p>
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
     * @param baseTypedIdTreeViewer provides the typedId regions of this item
     * @param parentItem the parent item of the new instance
     * @param style the style of control to construct
     *
     */
    public TypedIdTreeViewerItem(final BaseTypedIdTreeViewer baseTypedIdTreeViewer, final TreeItem parentItem, final int style) {
        // Child node appended at the end of parentItem's children.
        super(parentItem, style);
        this.baseTypedIdTreeViewer = baseTypedIdTreeViewer;
    }

    /* ====================================
     * Interface {@link ITypedIdItem}
     * ==================================== */

    @Override
    public Collection<TextSegment> getTypedIdRegions(final int columnIdx) {
        // Regions are asked from the viewer with this item, so every constructor must receive a
        // non-null viewer.
        return this.baseTypedIdTreeViewer.getTypedIdRegions(this, columnIdx);
    }

}
