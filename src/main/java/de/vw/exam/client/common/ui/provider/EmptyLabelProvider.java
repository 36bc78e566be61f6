package de.vw.exam.client.common.ui.provider;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Label provider returning the empty string.
 *
 */
public class EmptyLabelProvider extends ColumnLabelProvider {

    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
     */
    @Override
    public String getText(Object element) {
        // Used for columns that must show nothing regardless of element.
        return "";
    }

}
