package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.ui.internal.CommonUIPlugin;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * {@link EditDialog} preserving the selected elements in the dialog settings and allowing to store only the containing packages when
 * requested.
 */
public abstract class ElementSelectionEditDialog extends EditDialog implements ISelectionPersistingDialog {

    private static final String DIALOG_SECTION_KEY_SELECTION = "ElementTreeSelection";

    /** holds the model elements selected. */
    protected Object[] lastSelected = null;

    ////////////////////////////////
    // Constructors

    public ElementSelectionEditDialog() {
        super();
    }

    public ElementSelectionEditDialog(Shell parentShell) {
        super(parentShell);
    }

    ////////////////////////////////
    // Methods to be base implemented

    /**
     * Adds a {@link ISelectionChangedListener} to the embedded {@link StructuredViewer} and asynchronously restores the selection stored
     * in the dialog settings.
     */
    @Override
    protected void loadIndividualSettings() {
        addSelectionChangeListener();

        // The selection is restored asynchronously so the viewer can finish being built and
        // populated first.
        Display.getDefault().asyncExec(new Runnable() {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            @Override
            public void run() {
                List<? extends Object> selection = loadSelectionStatusAtOpen();
                // Setting the selection fires the listener added above, so the restored selection
                // also becomes lastSelected.
                getStructuredViewer().setSelection(new StructuredSelection((List) selection));
            }
        });
    }

    /**
     * Adds a new {@link ISelectionChangedListener} to the embedded SWT-specific {@link StructuredViewer} for watching changes of the
     * latter.
     */
    protected void addSelectionChangeListener() {
        getStructuredViewer().addSelectionChangedListener(new ISelectionChangedListener() {

            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                syncSelectionChange(event.getSelection());
            }
        });
    }

    /**
     * Stores the last selection in the dialog settings.
     */
    @Override
    protected void saveIndividualSettings() {
        saveSelectionStatusAtClose();
    }

    public CommonUIPlugin getPlugin() {
        return CommonUIPlugin.getDefault();
    }

    /**
     * Returns the key under which the dialog settings of {@link #getPlugin()} store the previous selection.
     * 
     * @return a String containing the key for storing the previous selection
     */
    public String getSelectionPersistenceKey() {
        return getClass().getName();
    }

    /** returns the last selected elements */
    public Object[] getLastSelection() {
        return lastSelected;
    }

    /**
     * Loads the selection stored previously under {@link #getSelectionPersistenceKey()} in the dialog settings of {@link #getPlugin()}.
     * 
     * @return a list of the selected entities stored previously
     */
    public List<? extends Object> loadSelectionStatusAtOpen() {
        String selectionKey = getSelectionPersistenceKey();

        return loadSelectionStatusFromDialogSettings(getPlugin(), selectionKey, DIALOG_SECTION_KEY_SELECTION);
    }

    /**
     * Stores the last selected elements in the plugin's dialog settings with the aid of {@link #getSelectionPersistenceKey()}.
     */
    public void saveSelectionStatusAtClose() {
        String selectionPersistenceKey = getSelectionPersistenceKey();
        Object[] selected = getLastSelection();

        saveSelectionStatusInDialogSettings(getPlugin(), selectionPersistenceKey, DIALOG_SECTION_KEY_SELECTION, selected);
    }

    ////////////////////////////////
    /**
     * Returns the viewer whose selection is persisted.
     * 
     * @return a {@link StructuredViewer}
     */
    protected abstract StructuredViewer getStructuredViewer();

    ////////////////////////////////
    // Other methods

    /**
     * Remembers the current selection. If only packages are to be saved, each selected element is replaced by its containing package,
     * if there is one.
     * 
     * @param currentSelection
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void syncSelectionChange(ISelection currentSelection) {
        if (!saveOnlyPackageSelection()) {
            // The cast assumes the viewer always reports structured selections.
            lastSelected = ((IStructuredSelection) currentSelection).toArray();
            return;
        }

        Object[] currSel = ((IStructuredSelection) currentSelection).toArray();
        List<ModelElementTO> entities = new ArrayList<>(0);

        // Items that are not model elements are dropped in package mode.
        for (Object sel : currSel) {
            // The raw List cast lets PackageTO be added, because the code does not rely on
            // PackageTO being a ModelElementTO.
            if (sel instanceof PackageTO) {
                ((List) entities).add((PackageTO) sel);
            } else if (sel instanceof ModelElementTO) {
                PackageTO parent = getContainingPkg((ModelElementTO) sel);
                if (parent != null) {
                    ((List) entities).add(parent);
                } else {
                    // An element with no package ancestor is kept as it is.
                    entities.add((ModelElementTO) sel);
                }
            }
        }

        // Duplicates are not removed, so two elements in the same package store that package
        // twice.
        lastSelected = new Object[entities.size()];
        for (int i = 0; i < entities.size(); i++) {
            lastSelected[i] = entities.get(i);
        }
    }

    /** Returns the nearest package containing the given element, or <code>null</code> if there is none. */
    protected PackageTO getContainingPkg(ModelElementTO e) {
        IWorkbenchAdapter adapter = (IWorkbenchAdapter) ExamAdapterManager.getAdapter(e, IWorkbenchAdapter.class);

        if (adapter == null) {
            return null;
        }

        Object parent = adapter.getParent(e);
        // This walks up the adapter parents and returns the first PackageTO. It stops with null at
        // a parent that is not a model element.
        if (parent instanceof PackageTO) {
            return (PackageTO) parent;
        } else if (parent instanceof ModelElementTO) {
            return getContainingPkg((ModelElementTO) parent);
        }

        return null;
    }

    /** <b>Hook method</b> for be aware, whether a class has to store only the package selection and not more */
    protected boolean saveOnlyPackageSelection() {
        return false;
    }

}
