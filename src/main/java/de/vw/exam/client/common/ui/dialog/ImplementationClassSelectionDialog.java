/*
 * Lists the given ElementPairTO items in a filterable single-choice dialog, naming each pair by
 * its main element. The same name drives the label, the pattern match, the sort order and
 * getElementName, so the display, filtering and ordering stay consistent. Every item is accepted
 * as valid, and the dialog settings live in their own section of the plugin settings, created on
 * first use.
 */
package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.ui.internal.CommonUIPlugin;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.anyeditor.ElementPairTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;

public class ImplementationClassSelectionDialog extends FilteredItemsSelectionDialog {

    private static final String DIALOG_SETTINGS = "ImplementationClassSelectionDialogSettings";

    private final List<ElementPairTO> pairs;

    public ImplementationClassSelectionDialog(List<ElementPairTO> pairs) {
        // The active shell of the workbench display becomes the parent; false makes the list
        // single-selection.
        super(PlatformUI.getWorkbench().getDisplay().getActiveShell(), false);

        this.pairs = pairs;
        setTitle("Select Implementation Class");
        setListLabelProvider(new LabelProvider() {

            @Override
            public String getText(Object element) {
                // Null yields an empty label; any other element is cast to ElementPairTO.
                if (element == null) {
                    return "";
                }

                ElementPairTO pair = (ElementPairTO) element;
                return getImplementationClassName(pair);
            }

            @Override
            public Image getImage(Object element) {
                return ImageHelper.getImage(ImageConstants.CLASS);
            }
        });
        // The details area always shows empty text.
        setDetailsLabelProvider(new LabelProvider() {

            @Override
            public String getText(Object element) {
                return "";
            }
        });
        setHelpAvailable(false);
    }

    @Override
    protected Control createExtendedContentArea(Composite parent) {
        // Null means no extra content area is added below the list.
        return null;
    }

    @Override
    protected IDialogSettings getDialogSettings() {
        // The section is looked up on each call and added when it does not exist yet.
        IDialogSettings settings = CommonUIPlugin.getDefault().getDialogSettings().getSection(DIALOG_SETTINGS);

        if (settings == null) {
            settings = CommonUIPlugin.getDefault().getDialogSettings().addNewSection(DIALOG_SETTINGS);
        }
        return settings;
    }

    @Override
    protected IStatus validateItem(Object item) {
        // No item is rejected, so validation never blocks OK.
        return Status.OK_STATUS;
    }

    @Override
    protected ItemsFilter createFilter() {
        return new ItemsFilter() {

            // test, whether the item's name matches the pattern or not
            @Override
            public boolean matchItem(Object item) {
                if (item instanceof ElementPairTO) {
                    // matches applies the typed pattern to the display name; items of any other
                    // type never match.
                    return matches(getImplementationClassName((ElementPairTO) item));
                } else {
                    return false;
                }
            }

            // all items are considered consistent
            @Override
            public boolean isConsistentItem(Object item) {
                return true;
            }
        };
    }

    @Override
    protected Comparator<?> getItemsComparator() {
        return new Comparator<ElementPairTO>() {

            @Override
            public int compare(ElementPairTO o1, ElementPairTO o2) {
                // Plain String.compareTo, so ordering is case-sensitive; for example, "Zeta" sorts
                // before "alpha".
                return getImplementationClassName(o1).compareTo(getImplementationClassName(o2));
            }
        };
    }

    @Override
    protected void fillContentProvider(AbstractContentProvider contentProvider, ItemsFilter itemsFilter, IProgressMonitor progressMonitor) throws CoreException {
        // One work unit per pair, so progress advances once for each added item.
        progressMonitor.beginTask("Implementations", pairs.size());

        for (ElementPairTO impl : pairs) {
            contentProvider.add(impl, itemsFilter);
            progressMonitor.worked(1);
        }
        progressMonitor.done();
    }

    @Override
    public String getElementName(Object item) {
        return getImplementationClassName((ElementPairTO) item);
    }

    protected String getImplementationClassName(ElementPairTO pair) {
        // BrowserElementTO main elements use their full name's display text, and others use the
        // plain name.
        ModelElementTO main = pair.getMainElement();
        if (main instanceof BrowserElementTO) {
            return ((BrowserElementTO) main).getFullname().getDisplayText();
        } else {
            return main.getName().getDisplayText();
        }
    }
}
