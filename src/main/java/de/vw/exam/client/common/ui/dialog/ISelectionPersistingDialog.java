package de.vw.exam.client.common.ui.dialog;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;

/**
 * Selection dialogs persisting their selection between openings.
 */
public interface ISelectionPersistingDialog {

    ////////////////////////////////
    // Accessors

    /**
     * Returns the objects selected last.
     * 
     * @return a array of the selected values
     */
    Object[] getLastSelection();

    ////////////////////////////////
    // Abstract method declaration

    /**
     * Stores the selected elements of the dialog.
     */
    void saveSelectionStatusAtClose();

    /**
     * Loads the previously stored selected elements of the dialog.
     * 
     * @return a list of selected objects
     */
    List<?> loadSelectionStatusAtOpen();

    // /////////////////////////////////////////////////////
    // Abstract methods

    /**
     * Called when the selection changes, to remember the new selection.
     * 
     * @param status the current selection
     */
    void syncSelectionChange(ISelection status);
}
