/*
 * Sorts tree elements by kind first, with projects before groups and groups before configurations,
 * and by name within a kind.
 */
package de.vw.exam.client.common.ui.dialog.configuration;

import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.shared.ws1.base.ModelConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.Viewer;

public class ModelConfigComparator extends BrowserViewComparator {

    @Override
    public int category(final Object element) {
        if (element instanceof IProject) {
            return 1;
        }
        if (element instanceof MCModelConfigGroupTO) {
            return 2;
        }
        if (element instanceof ModelConfigurationTO) {
            return 3;
        }
        // Any other element, for example a model domain, gets 0 and sorts before projects.
        return 0;
    }

    @Override
    public int compareThrowing(final Viewer viewer, final Object e1, final Object e2)
            throws Exception {
        final int cat1 = category(e1);
        final int cat2 = category(e2);

        if (cat1 != cat2) {
            // For example, a group (2) against a configuration (3) gives -1, so the group comes
            // first.
            return cat1 - cat2;
        }

        // cat1 == cat2

        return compareNames(viewer, e1, e2);
    }
}
