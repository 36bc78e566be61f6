package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.text.Collator;
import java.util.EnumSet;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Comparator for the viewer content. Provides a standard way for sorting the content viewer for the browser. It
 * sorts by category first, using the value returned by the category(Object) method, and then by name.
 * 
 * 
 */
public class BrowserViewComparator extends ViewerComparator {

    /**
     * Elements of these kinds keep their order and are not sorted by name
     */
    public static final EnumSet<ElementKind> UNSORTED_KINDS = EnumSet.of( ElementKind.ATTRIBUTE,
            ElementKind.ARGUMENT,
            ElementKind.ARTIFICIAL_OPERATION,
            ElementKind.OPERATION_DECLARATION,
            ElementKind.OPERATION_IMPLEMENTATION,
            ElementKind.EVENT_STATUS_VARIABLE,
            ElementKind.MAPPING_VARIABLE,
            ElementKind.ENUM_LITERAL,
            ElementKind.PARAMETER );

    /**
     * Creates a new instance with the default {@link Collator}.
     */
    public BrowserViewComparator() {
        // Names are compared with the default locale's collator, not by plain string order.
        super(Collator.getInstance());
    }

    /**
     * Elements that are not an ObjectTO get category 0.
     */
    @Override
    public int category(Object element) {
        ObjectTO ent = getObjectTO(element);
        if (ent != null) {
            return BrowserViewSorterCategoryMapping.category(ent.getType());
        }
        return 0;
    }

    /**
     * This will handle some special cases and calls thereafter compareThrowing().<br>
     * Some special cases:<br>
     * <ul>
     * <li>identity</li>
     * <li>"Double click ..." entry in the view</li>
     * </ul>
     * In case of an Exception a simple 0 will be returned.
     */
    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {

	// The identity check runs before toString is called on either element, so an element is never
	// ranked against itself as the favorites entry.
	if ( e1 == e2 )
	{
	    return 0;
	}

	// the favorites hint always goes last
	if (e2.toString().contains("Double click here to edit your Favorites..."))
	{
	    return -1;
	}
	if (e1.toString().contains("Double click here to edit your Favorites..."))
	{
	    return 1;
	}
	// Any failure during sorting is logged and the pair is treated as equal, so a broken element
	// never aborts the viewer refresh.
	try {
	    return compareThrowing(viewer, e1, e2);
	}
	catch (Exception e) {
	    Log.logger(this).error("Error during sort process", e);
	}
	return 0;
    }

    /**
     * Checks the category first and returns the difference if the categories differ.<br>
     * Otherwise, if the first element is of UNSORTED_KINDS, no sorting takes place.<br>
     * All remaining elements are sorted by their names.
     */
    public int compareThrowing(Viewer viewer, Object e1, Object e2) throws Exception {

	if ( e1 == e2 )
	{
	    return 0;
	}

	int cat1 = category(e1);
	int cat2 = category(e2);

	if (cat1 != cat2) {
	    // Subtracting is safe only while category values stay small enough not to overflow an int.
	    return cat1 - cat2;
	}

	// Only the kind of the first element is checked. Two elements in one category where only e2 is
	// an unsorted kind are still compared by name.
	ObjectTO ent = getObjectTO(e1);
	if (ent != null) {
	    if (UNSORTED_KINDS.contains(ent.getType())) {
		// those entries need no sorting, so return zero
		return 0;
	    }
	}
	return compareNames(viewer, e1, e2);

    }

    /**
     * Compares the elements by their labels, or by their string form if no label provider is available.
     */
    protected int compareNames(Viewer viewer, Object e1, Object e2) {

	// toString is the fallback when the viewer offers no plain label provider. A decorating
	// provider is unwrapped so that names sort without their decorations.
	String name1 = e1.toString();
	String name2 = e2.toString();

	if (viewer instanceof ContentViewer) {
	    ContentViewer cViewer = (ContentViewer) viewer;
	    IBaseLabelProvider prov = cViewer.getLabelProvider();
	    if (prov instanceof DecoratingLabelProvider) {
		DecoratingLabelProvider decProv = (DecoratingLabelProvider) prov;
		prov = decProv.getLabelProvider();
	    }
	    if (prov instanceof ILabelProvider) {
		ILabelProvider lprov = (ILabelProvider) prov;
		name1 = lprov.getText(e1);
		name2 = lprov.getText(e2);
	    }
	}

	// prevent NPE since name might be null
	if (name1 == null) {
	    name1 = "";
	}
	if (name2 == null) {
	    name2 = "";
	}
	return getComparator().compare(name1, name2);
    }

    /**
     * small helper method: is the given object of type {@link ObjectTO}?
     * 
     * @param element
     *            the element to check
     * @return the element in case it is of type {@link ObjectTO}, otherwise null
     */
    public static ObjectTO getObjectTO(Object element) {
        if (element instanceof ObjectTO) {
            return (ObjectTO) element;
        }
        return null;
    }
}
