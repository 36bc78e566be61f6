package de.vw.exam.client.common.ui.dialog;

/**
 * Interface for edit dialogs.
 * 
 */
public interface IEditDialog {

    /**
     * Launches the dialog, which is implemented by a certain subtype, passing on the data object to be behaved upon.
     * 
     * @param input the data object for the dialog
     * @return the result of the dialog
     */
    Object launch(Object input);
}
