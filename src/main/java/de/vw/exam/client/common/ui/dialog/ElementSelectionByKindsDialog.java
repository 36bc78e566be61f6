/*
 * Shows a browser tree limited to the accepted kinds plus packages, libraries and test logic, with
 * a quick search bar below it; picking a search hit selects that element in the tree. Every
 * selection change re-evaluates the OK button: single mode needs exactly one ModelElementTO of an
 * accepted kind, and multi mode needs every selected item to be a ModelElementTO of an accepted
 * kind. Pressing OK copies the selection into elements, which returnObjectAfterClose turns into
 * null, the list or its first entry. The superclass persists the selection under a key built from
 * the kind names.
 */
package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.common.ui.search.QuickSearchBar;
import de.vw.exam.client.common.ui.search.QuickSearchListener;
import de.vw.exam.client.common.ui.search.QuickSearchModelUpdateResultJob;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;
import de.vw.exam.shared.ws1.browser.devel.BrowserTOFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Allows to select one or, if multi-selectable, several model elements. Only elements of the passed kinds are accepted.
 */
public class ElementSelectionByKindsDialog extends ElementSelectionEditDialog {

    protected QuickSearchBar searchBar;

    /**
     * The model element kinds which this dialog applies to.
     */
    private Set<ElementKind> kinds;

    protected TreeViewer viewer;

    /**
     * Filled only by okPressed and emptied by cancelPressed; both getElements and
     * returnObjectAfterClose read it.
     */
    private List<ModelElementTO> elements = new ArrayList<ModelElementTO>();

    private boolean multiSelectable;

    public ElementSelectionByKindsDialog(Set<ElementKind> kinds, boolean multiSelectable) {
        this.kinds = kinds;
        this.multiSelectable = multiSelectable;
    }

    @Override
    protected StructuredViewer getStructuredViewer() {
        return viewer;
    }

    @Override
    public boolean isHelpAvailable() {
        if (getHelpID() != null) {
            return true;
        }
        return false;
    }

    @Override
    protected void cancelPressed() {
        elements.clear();
        super.cancelPressed();
    }

    @Override
    protected void okPressed() {
        StructuredSelection selection = (StructuredSelection) viewer.getSelection();

        // Single mode takes only the first selected item, and only if it is a ModelElementTO;
        // otherwise nothing is added and the dialog returns null.
        if (!multiSelectable) {
            Object firstElement = selection.getFirstElement();
            if (firstElement instanceof ModelElementTO) {
                elements.add((ModelElementTO) firstElement);
            }
        } else {
            elements.addAll(selection.toList());
        }
        super.okPressed();
    }

    @Override
    protected Object returnObjectAfterClose() {
        // An empty list yields null in both modes, for example after cancel.
        if (elements.isEmpty()) {
            return null;
        }
        if (multiSelectable) {
            return elements;
        } else {
            return elements.get(0);
        }
    }

    private void addTreeSelectionListener() {
        // Tree clicks and the selection restored from the settings change the selection without
        // passing through the quick search, so the OK state is checked again on every change.
        viewer.addSelectionChangedListener(event -> checkOkButtonEnable());
    }

    protected void checkOkButtonEnable() {
        Button okButton = getButton(OK);

        IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();

        int selSize = selection.size();

        if (selSize < 1) {
            okButton.setEnabled(false);
            return;
        } else {
            // one or more elements selected
            if (multiSelectable) {
                // Collects the distinct kinds of the selected items; any item that is not a
                // ModelElementTO disables OK at once.
                Set<ElementKind> selKinds = new HashSet<ElementKind>();
                for (Iterator<?> iter = selection.iterator(); iter.hasNext();) {
                    Object next = iter.next();
                    if (next instanceof ModelElementTO) {
                        selKinds.add(((ModelElementTO) next).getType());
                    } else {
                        okButton.setEnabled(false);
                        return;
                    }
                }
                // Inside this branch multiSelectable is true, so the test reduces to a non-empty
                // kind set contained in kinds. With kinds {A}, two selected A elements give {A}
                // and enable OK; an A and a B give {A, B} and disable it.
                boolean enabled = (multiSelectable ? selKinds.size() != 0 : selKinds.size() == 1) && kinds.containsAll(selKinds);

                okButton.setEnabled(enabled);
            } else {
                // single selection: exactly one element of an accepted kind
                if (selSize > 1) {
                    okButton.setEnabled(false);
                    return;
                } else {
                    Object first = selection.getFirstElement();
                    if (first instanceof ModelElementTO) {
                        okButton.setEnabled(kinds.contains(((ModelElementTO) first).getType()));
                    } else {
                        okButton.setEnabled(false);
                    }
                    return;
                }
            }
        }

    }

    @Override
    protected void createDialogContents(Composite dialogAreaComposite) {
        dialogAreaComposite.setLayout(new GridLayout(1, true));
        
        getShell().setText(getTitle());
        
        // The window icon is set only for exactly one kind: a BrowserElementTO of that kind is
        // adapted to IWorkbenchAdapter to obtain its image descriptor.
        if(kinds.size() == 1){
            BrowserElementTO elm = BrowserTOFactory.create(kinds.iterator().next());
            
            IWorkbenchAdapter adp = (IWorkbenchAdapter) ExamAdapterManager.getAdapter(elm, IWorkbenchAdapter.class);
            
            ImageDescriptor imgDesc = adp.getImageDescriptor(elm);
            
            getShell().setImage(ImageHelper.getImage(imgDesc));
        }
        
        // The tree and the search bar share this filter. The added package, library and test logic
        // kinds stay unselectable unless they are also in kinds, because checkOkButtonEnable tests
        // against kinds, not against filter.
        Set<ElementKind> filter = new HashSet<ElementKind>();
        filter.add(ElementKind.PACKAGE);
        filter.add(ElementKind.LIBRARY);
        filter.add(ElementKind.TEST_LOGIC);
        filter.addAll(kinds);
        
        viewer = DialogFactory.createBrowserTree(dialogAreaComposite, new BrowserViewFilter(), filter);
        
        viewer.getTree().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        addTreeSelectionListener();

        
        
        searchBar = new QuickSearchBar(dialogAreaComposite, SWT.BORDER);
        searchBar.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
        searchBar.setElementKinds(filter);
        searchBar.setUpdateResultJob(QuickSearchModelUpdateResultJob.class);
        searchBar.addQuickSearchListener(new QuickSearchListener() {

            @Override
            public void onSelected(BrowserObjectTO e) {
                // The hit is selected and revealed in the tree, and the OK state is checked
                // explicitly afterwards.
                StructuredSelection selection = new StructuredSelection(e);
                viewer.setSelection(selection, true);
                checkOkButtonEnable();
            }
        });
        searchBar.setFocus();
        
        // add help
        RCPTools.setExamHelp(dialogAreaComposite, getHelpID());
        
        // Must run after the viewer exists, because it adds a listener to getStructuredViewer and
        // restores the stored selection asynchronously.
        loadIndividualSettings();
    }

    @Override
    public String getSelectionPersistenceKey() {
        // The key appends each kind name followed by "_", in the set's iteration order; for
        // example, kinds A and B give "A_B_".
        StringBuffer sb = new StringBuffer();
        for (ElementKind kind : kinds) {
            sb.append(kind.getName() + "_");
        }
        return sb.toString();
    }

    protected String getTitle() {
        // Any other kind set gives its labels joined by ", "; for example, two kinds give "Select
        // L1, L2".
        if (kinds.equals(ElementKindUtil.ELEMENT_ALL)) {
            return "Select Element";
        }

        StringBuffer sb = new StringBuffer();
        for (ElementKind kind : kinds) {
            if (sb.length() != 0) {
                sb.append(", ");
            }
            sb.append(EnumPresentation.getLabel(kind));
        }
        return "Select " + sb.toString();
    }

    protected String getHelpID() {
        // A null ID makes isHelpAvailable return false; subclasses override this to supply help.
        return null;
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        Control ret = super.createButtonBar(parent);
        // getButton(OK) only returns the button once the bar exists, so the first check follows
        // super's creation; with nothing selected yet, OK starts disabled.
        checkOkButtonEnable();
        return ret;
    }

    public List<ModelElementTO> getElements() {
        return elements;
    }
}
