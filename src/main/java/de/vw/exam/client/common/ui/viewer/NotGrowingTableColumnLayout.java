package de.vw.exam.client.common.ui.viewer;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * A TableColumnLayout that makes the layout being driven by
 * the given size hints only, not by the size of the 
 * layout composite itself.
 */
public class NotGrowingTableColumnLayout extends TableColumnLayout {
    @Override
    protected Point computeSize(final Composite composite, final int wHint, final int hHint, final boolean flushCache) {
        // Returning the hints as the preferred size means an SWT.DEFAULT hint (-1) is reported as
        // is instead of a computed size.
        return new Point(wHint, hHint);
    }
}
