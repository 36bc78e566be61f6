package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Preserves the current selection of the Content provided in the plugin's dialog settings when closing and initialises its
 * selection from those when being opened.
 */
public class ElementTreeSelectionDialog extends ElementTreeSelectionDialogEx {

    /**
     * This is the same section name the base class uses, so both dialog families share one
     * settings section and are told apart only by their keys.
     */
    private static final String DIALOG_SECTION_KEY_SELECTION = "ElementTreeSelection";

    private BrowserWorkbenchAdapterContentProvider contentProvider = null;

    public ElementTreeSelectionDialog(Shell parent, ILabelProvider labelProvider, BrowserWorkbenchAdapterContentProvider contentProvider, String selectionPersistenceKey) {
        super(parent, labelProvider, contentProvider, selectionPersistenceKey);
        this.contentProvider = contentProvider;
    }

    /**
     * Sets the "excludeProjectIfUnambiguous" property of the embedded {@link BrowserWorkbenchAdapterContentProvider} to the supplied new
     * value.
     * 
     * @param excludeProjectIfUnambiguous the new value of the property
     */
    public void setExcludeProjectIfUnambiguous(boolean excludeProjectIfUnambiguous) {
        contentProvider.setExcludeProjectIfUnambiguous(excludeProjectIfUnambiguous);
    }

    /**
     * Restores the last selection stored under {@link #getSelectionPersistenceKey()} in the section
     * {@link #DIALOG_SECTION_KEY_SELECTION} of the plugin's dialog settings.
     * 
     * @see AbstractUIPlugin#getDialogSettings()
     */
    @Override
    public List<ModelElementTO> loadSelectionStatusAtOpen() {
        return loadLastSelectionStatusFromDialogSettings(getPlugin(), getSelectionPersistenceKey());
    }

    /**
     * Stores the last selection under {@link #getSelectionPersistenceKey()} in the plugin's dialog settings.
     * 
     * @see AbstractUIPlugin#getDialogSettings()
     */
    @Override
    public void saveSelectionStatusAtClose() {
        saveSelectionStatusInDialogSettings(getPlugin(), getSelectionPersistenceKey(), getLastSelection());
    }

    /**
     * Returns always <code>true</code>
     * 
     * @return just a <code>true</code>
     */
    @Override
    protected boolean isRootProject() {
        return true;
    }

    /**
     * Loads the selection stored in the dialog settings of the supplied plugin under the given key in section
     * {@link ElementTreeSelectionDialog#DIALOG_SECTION_KEY_SELECTION} and fetches the elements from the server.
     * 
     * @param plugin the plugin whose dialog settings are read
     * @param persistenceKey the selection key
     * @return the stored selection, or an empty list if there is none or it could not be loaded
     */
    protected List<ModelElementTO> loadLastSelectionStatusFromDialogSettings(AbstractUIPlugin plugin, String persistenceKey) {
        // A missing plugin or key means there is nothing to restore, so an empty list is returned.
        if (plugin == null || persistenceKey == null) {
            return Collections.emptyList();
        }

        IDialogSettings dialogSettings = plugin.getDialogSettings();

        IDialogSettings sectionSettings = dialogSettings.getSection(DIALOG_SECTION_KEY_SELECTION);

        if (sectionSettings == null) {
            return Collections.emptyList();
        }

        String[] typedIds = sectionSettings.getArray(persistenceKey);
        if (typedIds == null || typedIds.length == 0) {
            return Collections.emptyList();
        }

        try {
            List<ModelElementTO> result = new ArrayList<ModelElementTO>();
            // The stored IDs are resolved on the server each time. If lookup fails with
            // ExamException or RemoteException, an empty list is returned and the dialog simply
            // opens without a preselection.
            List<BrowserElementTO> selection = ExamServerRepo.INSTANCE.srv().modeler().findById(Arrays.asList(typedIds));
            result.addAll(selection);

            return result;
        } catch (ExamException e) {
            return Collections.emptyList();
        } catch (RemoteException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Saves the ids of the selected model elements with key persistenceKey in the plugin's dialog settings, inside section
     * {@link #DIALOG_SECTION_KEY_SELECTION}. Nothing is stored for an empty selection.
     * 
     * @param plugin the plugin whose dialog settings are written
     * @param persistenceKey the key to store the selection under
     * @param selected the selected elements
     */
    protected void saveSelectionStatusInDialogSettings(final AbstractUIPlugin plugin, String persistenceKey, final Object[] selected) {
        IDialogSettings dialogSettings = plugin.getDialogSettings();

        IDialogSettings sectionSettings = dialogSettings.getSection(DIALOG_SECTION_KEY_SELECTION);

        // The section is created before the empty check, so even an empty close leaves it in
        // place.
        if (sectionSettings == null) {
            sectionSettings = dialogSettings.addNewSection(DIALOG_SECTION_KEY_SELECTION);
        }

        // A null or empty selection leaves the stored selection untouched instead of clearing it,
        // so the previous pick comes back on the next open.
        if (selected == null || selected.length == 0) {
            return;
        }

        List<String> typedIds = new ArrayList<String>(selected.length);
        for (Object o : selected) {
            // Selected items that are not model elements are skipped, so the stored array can be
            // shorter than the selection.
            if (o instanceof ModelElementTO) {
                typedIds.add(((ModelElementTO) o).getId());
            }
        }

        sectionSettings.put(persistenceKey, typedIds.toArray(new String[typedIds.size()]));
    }
}
