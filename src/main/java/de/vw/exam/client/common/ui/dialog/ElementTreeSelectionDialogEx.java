package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.common.ui.id.viewer.TypedIdTreeSelectionDialog;
import de.vw.exam.client.common.ui.internal.CommonUIPlugin;

import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Tree selection dialog remembering its last selection and saving it when being closed.
 */
public abstract class ElementTreeSelectionDialogEx extends TypedIdTreeSelectionDialog implements ISelectionPersistingDialog {

    /** unique key for the selection container of the plugin dialog settings */
    private final String selectionPersistenceKey;

    /** holds the model elements selected. */
    protected Object[] lastSelected = null;

    public ElementTreeSelectionDialogEx(Shell parent, ILabelProvider labelProvider, BrowserWorkbenchAdapterContentProvider contentProvider, String selectionPersistenceKey) {
        super(parent, labelProvider, contentProvider);
        this.selectionPersistenceKey = selectionPersistenceKey;
        setSize(100, 30);
    }

    /** Calls supers implementation after {@link #saveSelectionStatusAtClose()} */
    @Override
    public boolean close() {
        // The selection is saved before super.close() disposes the widgets. lastSelected is a
        // plain field copy, so it survives the disposal.
        saveSelectionStatusAtClose();

        return super.close();
    }

    /**
     * Adds a {@link ISelectionChangedListener} to the created viewer and returns it
     */
    @Override
    protected TreeViewer createTreeViewer(Composite parent) {
        TreeViewer ret = super.createTreeViewer(parent);

        ret.addSelectionChangedListener(new ISelectionChangedListener() {

            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                syncSelectionChange(event.getSelection());
            }
        });

        return ret;
    }

    /**
     * Remembers the elements of the current selection.
     * 
     * @param currentSelection
     */
    @Override
    public void syncSelectionChange(ISelection currentSelection) {
        // save all selected elements
        lastSelected = ((IStructuredSelection) currentSelection).toArray();
    }

    /**
     * @return the initial selections of the super class or, if there are none, the stored selection
     */
    @Override
    protected List<?> getInitialElementSelections() {
        // An explicit initial selection from the caller takes priority, and the stored selection
        // is only a fallback.
        List<?> ret = super.getInitialElementSelections();
        if (ret != null && !ret.isEmpty()) {
            return ret;
        }

        // This may reach the server, as in ElementTreeSelectionDialog, while the dialog is
        // opening.
        return loadSelectionStatusAtOpen();
    }

    /** returns the key under which the selection is stored in the plugin's dialog settings */
    public String getSelectionPersistenceKey() {
        return selectionPersistenceKey;
    }

    /** returns the last selected elements */
    @Override
    public Object[] getLastSelection() {
        return lastSelected;
    }

    public AbstractUIPlugin getPlugin() {
        return CommonUIPlugin.getDefault();
    }

    // ///////////////////////////////////////////////////
    // Abstract methods

    /**
     * Hook for subclasses concerning the root project.
     */
    protected abstract boolean isRootProject();
}
