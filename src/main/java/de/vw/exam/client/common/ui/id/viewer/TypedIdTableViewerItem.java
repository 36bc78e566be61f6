package de.vw.exam.client.common.ui.id.viewer;

import de.vw.exam.client.utilities.util.datatypes.TextSegment;

import java.util.Collection;

public final class TypedIdTableViewerItem extends TypedIdTableItem {

    private final BaseTypedIdTableViewer baseTypedIdTableViewer;

    /**
     * Constructs a new instance of this class given its parent
     * (which must be a <code>Table</code>) and a style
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
     * @param baseTypedIdTableViewer uses the table of the baseTypedIdTableViewer
     * @param style the style of control to construct
     * @param index the index to store the receiver in its parent
     */
    public TypedIdTableViewerItem(final BaseTypedIdTableViewer baseTypedIdTableViewer, final int style, final int index) {
        // The viewer's table becomes the SWT parent, so the viewer must already have created its
        // table; a null viewer fails here before the field is set.
        super(baseTypedIdTableViewer.getTable(), style, index);
        // Kept to ask the viewer for typedId regions each time they are needed, rather than
        // storing them on the item.
        this.baseTypedIdTableViewer = baseTypedIdTableViewer;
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
     * @param baseTypedIdTableViewer uses the table of the baseTypedIdTableViewer
     * @param style the style of control to construct
     *
     * @see SWT#VIRTUAL
     * @see SWT#CHECK
     * @see Widget#getStyle
     */
    public TypedIdTableViewerItem(final BaseTypedIdTableViewer baseTypedIdTableViewer, final int style) {
        super(baseTypedIdTableViewer.getTable(), style);
        this.baseTypedIdTableViewer = baseTypedIdTableViewer;
    }

    /**
     * Regions are computed by the owning viewer for this item and column, so they follow the
     * viewer's current data.
     */
    @Override
    public Collection<TextSegment> getTypedIdRegions(int columnIdx) {
        // Passes this item itself so the viewer can read its data or text for the given column.
        return this.baseTypedIdTableViewer.getTypedIdRegions(this, columnIdx);
    }

}
