package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.ui.internal.CommonUIPlugin;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Base class for edit dialogs.
 */

public abstract class EditDialog extends TrayDialog implements IEditDialog {

    /** To return if a string value is not set. */
    public static final String EMPTY_STRING = "";

    private static final String DIALOG_SETTINGS_PREFIX = "EditDialogBoundsSettings.";

    private Object inputObject;

    /**
     * Constructor for EditDialog. <b>Note:</b> Use this constructor if you need a dialog but no shell.
     */
    public EditDialog() {
        // Uses the workbench's active shell as parent; this may be null when no workbench window
        // is active.
        this(PlatformUI.getWorkbench().getDisplay().getActiveShell());
    }

    /**
     * @param parentShell the parent shell
     */
    protected EditDialog(final Shell parentShell) {
        super(parentShell);
        // Style flags must be set in the constructor, before open creates the shell.
        int style = getShellStyle();
        /* enable maximize button */
        style |= SWT.MAX;
        if (isResizable()) {
            style |= SWT.RESIZE;
        }
        setShellStyle(style);
    }

    /**
     * Defines if the dialog must be resizable like restore, maximize and minimize buttons and all borders where you
     * drag and drop to resize the dialog. Per default you will get a resizable dialog by return <code>true</code> in
     * this method.
     * 
     * @return if Dialog must be resizable
     */
    protected boolean isResizable() {
        return true;
    }

    /**
     * @see org.eclipse.jface.dialogs.TrayDialog#isHelpAvailable()
     */
    @Override
    public boolean isHelpAvailable() {
        return true;
    }

    @Override
    protected void buttonPressed(final int buttonId) {
        // not only ok is valid, the user may want to cancel after changing settings
        if (!saveIndividualSettingsOnlyIfOkClicked() || buttonId == IDialogConstants.OK_ID) {
            saveIndividualSettings();
        }
        super.buttonPressed(buttonId);
    }

    /**
     * @return if false, individual settings will be stored on all close button pressings during life time of the dialog
     */
    protected boolean saveIndividualSettingsOnlyIfOkClicked() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object launch(final Object newInputObject) {
        this.inputObject = newInputObject;
        initLocalData();
        final int open = open();
        if (open == IDialogConstants.OK_ID) {
            // Returns the subclass result only on OK; every other close gives null.
            return returnObjectAfterClose();
        }
        else {
            return null;
        }
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        final Composite composite = (Composite) super.createDialogArea(parent);

        /* Create the content of the Dialog */
        createDialogContents(composite);

        return composite;
    }

    protected void initLocalData() {
    }

    abstract protected Object returnObjectAfterClose();

    abstract protected void createDialogContents(final Composite dialogAreaComposite);

    protected Object getInputObject() {
        return this.inputObject;
    }

    protected IDialogSettings getDialogSettings() {
        return getPluginForDialogSettings().getDialogSettings();
    }

    protected AbstractUIPlugin getPluginForDialogSettings() {
        return CommonUIPlugin.getDefault();
    }

    /**
     * One settings section per concrete dialog class, created on first use.
     */
    protected IDialogSettings getCurrentDialogSettings() {
        final String sectionKey = this.getClass().getName();
        IDialogSettings section = getDialogSettings().getSection(sectionKey);
        if (section == null) {
            section = getDialogSettings().addNewSection(sectionKey);
        }
        return section;
    }

    protected abstract void loadIndividualSettings();

    protected abstract void saveIndividualSettings();

    protected IDialogSettings getDialogBoundsSettings() {
        final String sectionName = DIALOG_SETTINGS_PREFIX + this.getClass().getName();
        final IDialogSettings settings = getPluginForDialogSettings().getDialogSettings();
        IDialogSettings section = settings.getSection(sectionName);
        if (section == null) {
            section = settings.addNewSection(sectionName);
        }
        return section;
    }

    @Override
    protected Point getInitialSize() {
        final Point result = super.getInitialSize();

        final int defaultWidth = getDefaultWidth();
        if (result.x < defaultWidth) {
            result.x = defaultWidth;
        }

        final int defaultHeight = getDefaultHeight();
        if (result.y < defaultHeight) {
            result.y = defaultHeight;
        }
        return result;
    }

    protected int getDefaultWidth() {
        return 600;
    }

    protected int getDefaultHeight() {
        return 400;
    }

    /**
     * Gets the saved selection status from the settings.
     * 
     * @param plugin the {@link AbstractUIPlugin} containing the {@link IDialogSettings}
     * @param persistenceKey the key for the settings
     * @param section the section id
     * @return the entity {@link List} with selected entities
     */
    protected List<BrowserElementTO> loadSelectionStatusFromDialogSettings(final AbstractUIPlugin plugin,
            final String persistenceKey, final String section) {
        // A null plugin or key yields an empty list rather than an error.
        if (plugin == null || persistenceKey == null) {
            return Collections.emptyList();
        }

        final IDialogSettings dialogSettings = plugin.getDialogSettings();
        final IDialogSettings sectionSettings = dialogSettings.getSection(section);
        if (sectionSettings == null) {
            return Collections.emptyList();
        }
        final String[] typedIds = sectionSettings.getArray(persistenceKey);
        if (typedIds == null || typedIds.length == 0) {
            return Collections.emptyList();
        }

        // If the server lookup throws, this empty list is returned instead.
        List<BrowserElementTO> ret = new ArrayList<BrowserElementTO>();
        try {
            ret = ExamServerRepo.INSTANCE.srv().modeler().findById(Arrays.asList(typedIds));
        }
        catch (Exception e) {
            // lookup failed, an empty list is returned
        }

        return ret;
    }

    /**
     * Saves selection status in dialog settings.
     * 
     * @param plugin the {@link AbstractUIPlugin} containing the {@link IDialogSettings}
     * @param persistenceKey the key for the settings
     * @param section the section id
     * @param selected the selected entities in the tree
     */
    protected void saveSelectionStatusInDialogSettings(final AbstractUIPlugin plugin, final String persistenceKey,
            final String section, final Object[] selected) {
        final IDialogSettings dialogSettings = plugin.getDialogSettings();
        IDialogSettings sectionSettings = dialogSettings.getSection(section);
        if (sectionSettings == null) {
            sectionSettings = dialogSettings.addNewSection(section);
        }

        // The section is still created for an empty selection, but an earlier stored array is left
        // in place, not cleared.
        if (selected == null || selected.length == 0) {
            return;
        }

        final List<String> typedIds = new ArrayList<String>(selected.length);
        for (final Object o : selected) {
            String typedId = null;
            // Only ModelElementTO entries are stored; other selected objects are skipped.
            if (o instanceof ModelElementTO) {
                typedId = ((ModelElementTO) o).getId();
                typedIds.add(typedId);
            }
        }

        final String[] typeIds = typedIds.toArray(new String[typedIds.size()]);
        sectionSettings.put(persistenceKey, typeIds);
    }
}
