package de.vw.exam.client.common.ui.viewer;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * A filter for ExaM viewers to select only rows matching the current input
 * in a filtering text box.
 *
 */
public abstract class FilterListener implements ModifyListener {
    protected StructuredViewer viewer;
    protected Text filter;

    public FilterListener(StructuredViewer viewer,
            Text filter) {        
        this.viewer = viewer;
        this.filter = filter;
    }

    @Override
    public void modifyText(ModifyEvent e) {
        // Filters are always reset first, so clearing the text box shows all rows again.
        viewer.resetFilters();
        if (!filter.getText().isEmpty()) {
            // The filter reads the text box on every select call rather than capturing it, so it
            // always matches the current text.
            ViewerFilter f = new ViewerFilter() {

                @Override
                public boolean select(Viewer v, Object parentElement,
                        Object element) {
                    String filterText = filter.getText();
                    // Matching is a case-insensitive substring test on the subclass's string
                    // representation of the element.
                    if (getStringRepresentation(element).toLowerCase()
                            .contains(filterText.toLowerCase())) {
                        return true;
                    }
                    return false;
                }
            };

            viewer.setFilters(new ViewerFilter[]{f});
        }
    }
    
    /**
     * Return a string that describes the element sufficiently
     * for filtering the tree viewer on its content.
     */
    public abstract String getStringRepresentation(final Object element);

}
