package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.controls.ElementListFieldEditor;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Browser on the left, list of chosen references on the right; the Add button is enabled only when
 * every selected browser element may be added.
 */
public class ElementReferenceListDialog extends BrowserSashDialog {

    private ElementListFieldEditor<ModelElementTO> listFieldEditor;
    private List<ModelElementTO> returnList = Collections.emptyList();
    private EnumSet<ElementKind> allowedKinds;
    private Set<ElementKind> filters;

    /**
     * Create an {@link ElementReferenceListDialog}.
     * 
     * @param allowedKinds the KIND OF THE REFERENCE ITSELF, like functional determination
     * @param parentShell the parent shell
     */
    public ElementReferenceListDialog(final Collection<ElementKind> allowedKinds, final Shell parentShell) {
        super(parentShell);
        setAllowed(allowedKinds);
    }

    public ElementReferenceListDialog(final Collection<ElementKind> allowedKinds) {
        setAllowed(allowedKinds);
    }

    private void setAllowed(final Collection<ElementKind> allowed) {
        // The allowed kinds are copied, so later changes to the caller's collection do not reach
        // this dialog.
        this.allowedKinds = ElementKind.getEnumeratorClass().copyOf(allowed);
        this.filters = ElementKindUtil.getShownTypesTO(this.allowedKinds);
    }

    @Override
    protected void setShellTitle() {
        getShell().setText("Reference List Selection Dialog");
    }

    @Override
    public boolean isHelpAvailable() {
        return false;
    }

    @Override
    protected Object returnObjectAfterClose() {
        return this.returnList;
    }

    @Override
    protected void okPressed() {
        // The list is taken on OK only; Cancel keeps the empty list, though launch returns null in
        // that case anyway.
        this.returnList = this.listFieldEditor.getObjectList();
        super.okPressed();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ModelElementTO> launch(final Object newInputObject) {
        return (List<ModelElementTO>) super.launch(newInputObject);
    }

    @Override
    protected Composite createRight(final Composite dialogAreaComposite) {
        final Composite ret = new Composite(dialogAreaComposite, SWT.NONE);

        // The add action takes whatever is selected in the browser tree.
        this.listFieldEditor = new ElementListFieldEditor<ModelElementTO>("TypedID Reference List", "", ret, true,
                        true) {
            @Override
            protected List<ModelElementTO> selectElements() {
                final IStructuredSelection sel = (IStructuredSelection) ElementReferenceListDialog.this
                        .getBrowserTreeViewer().getSelection();
                final Iterator<ModelElementTO> iter = sel.iterator();
                final List<ModelElementTO> result = new ArrayList<ModelElementTO>();
                while (iter.hasNext()) {
                    final Object obj = iter.next();
                    // Project nodes are adapted to their element, as the enable check does.
                    result.add(obj instanceof IProject ? ((IElementTOAdapter) ExamAdapterManager.getAdapter(obj,
                            IElementTOAdapter.class)).adapt(obj) : (ModelElementTO) obj);
                }
                return result;
            }

            @Override
            protected void elementsAdded(final List<ModelElementTO> addedObjects) {
                super.elementsAdded(addedObjects);
                // Re-evaluated after adding, so the just-added elements disable Add while still
                // selected.
                ElementReferenceListDialog.this.refreshAddButtonEnableStatus();
            }

            @Override
            protected BrowserWorkbenchAdapterLabelProvider newBrowserWorkbenchAdapterLabelProvider() {
                return ElementReferenceListDialog.this.newBrowserWorkbenchAdapterLabelProvider();
            }
        };
        this.listFieldEditor.getAddButton().setText("&Select");
        // getInputObject must be the List of ModelElementTO passed to launch, or the cast in
        // getInputObject fails.
        this.listFieldEditor.initSelection(getInputObject(), false);

        return ret;
    }

    protected BrowserWorkbenchAdapterLabelProvider newBrowserWorkbenchAdapterLabelProvider() {
        return new BrowserWorkbenchAdapterLabelProvider();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<ModelElementTO> getInputObject() {
        return (List<ModelElementTO>) super.getInputObject();
    }

    @Override
    protected void doIfLeftBrowserSelectionChanged(final SelectionChangedEvent event) {
        refreshAddButtonEnableStatus();
    }

    protected void refreshAddButtonEnableStatus() {
        final IStructuredSelection browserSelection = (IStructuredSelection) getBrowserTreeViewer().getSelection();

        if (browserSelection == null || browserSelection.isEmpty()) {
            this.listFieldEditor.getAddButton().setEnabled(false);
            return;
        }

        ModelElementTO next;
        final Iterator<ModelElementTO> iter = browserSelection.iterator();

        // elements already in the list
        final List<ModelElementTO> listSel = this.listFieldEditor.getObjectList();

        // only a single element may be added
        if (!isMultiAddable() && (listSel.size() == 1 || browserSelection.size() > 1)) {
            this.listFieldEditor.getAddButton().setEnabled(false);
            return;
        }

        while (iter.hasNext()) {
            final Object obj = iter.next();
            next = null;
            // Project nodes in the tree are adapted to element objects before the checks below.
            if (obj instanceof IProject) {
                final IElementTOAdapter adapter = (IElementTOAdapter) ExamAdapterManager.getAdapter(obj,
                        IElementTOAdapter.class);
                next = adapter.adapt(obj);
            }
            else {
                next = (ModelElementTO) obj;
            }

            // Any duplicate disables Add for the whole selection, not just that element.
            if (listSel.contains(next)) {
                this.listFieldEditor.getAddButton().setEnabled(false);
                return;
            }

            /* RE-selecable kinds or selectable kinds */
            if (!this.allowedKinds.contains(next.getType()) && !shouldReSelectable(next)) {
                this.listFieldEditor.getAddButton().setEnabled(false);
                return;
            }
        }

        this.listFieldEditor.getAddButton().setEnabled(true);
    }

    protected boolean isMultiAddable() {
        return true;
    }

    /**
     * Re-Selectable means you can SELECT the elements of this reference kind, not only VISIBLE in browser tree!!!<br>
     * So the use case is you want to invisible SOMETHING but select is allowed.
     * 
     * @param entity Element that wants to be re-selectable and do some further action like set column editable or start
     *            another dialog, depending on {@link #launch(Object)}
     * @return true if re-selectable else false
     */
    protected boolean shouldReSelectable(final ModelElementTO entity) {
        return false;
    }

    @Override
    protected BrowserViewFilter createBrowserViewFilter() {
        return new BrowserViewFilter(EnumSet.complementOf(ElementKind.getEnumeratorClass().copyOf(getFilters()))) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
                // view filters refer to reference kind
                if (!super.select(viewer, parentElement, element)) {
                    return shouldReVisible(viewer, parentElement, element);
                }
                return true;
            }
        };
    }

    /**
     * Re-Visibility means you can reference an element METAmodel of this reference list is allowed but VISUALly
     * INVISIBLE in browser tree but still selectable!!!!<br>
     * So the use case is you want to visible the reference list EVEN IF the displayed type is refused.
     * 
     * @param viewer Element that wants to be re-visible and because of that, still selectable
     * @param parentElement Parent of element to check
     * @param element Re-Visibility state element
     * @return true if re-visible else false
     */
    protected boolean shouldReVisible(final Viewer viewer, final Object parentElement, final Object element) {
        // as in doc is written: here should be possible to activate visibility of blocked kinds
        return false;
    }

    protected Set<ElementKind> getFilters() {
        return this.filters;
    }

    protected Set<ElementKind> getAllowed() {
        return this.allowedKinds;
    }

}
