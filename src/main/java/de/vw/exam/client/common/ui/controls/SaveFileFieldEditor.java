package de.vw.exam.client.common.ui.controls;

import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

/**
 * File field editor whose Browse button asks for a file name to save to.
 */
public class SaveFileFieldEditor extends FileFieldEditor {

	private String[] extensions;

	public SaveFileFieldEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
		setChangeButtonText("Browse...");
		// A blank value is the only one refused (see checkState).
		setErrorMessage("Field may not be empty");
	}
	
	/* (non-Javadoc)
	 * Opens a save dialog instead of an open dialog.
	 */
	@Override
	protected String changePressed() {		
		FileDialog fd = new FileDialog(getShell(), SWT.SAVE);
		// A null or empty extension list leaves the dialog without filters.
		if(extensions != null && extensions.length != 0) {
			fd.setFilterExtensions(extensions); 
		}
		// Null when the dialog is cancelled.
		return fd.open();
	}
	
	/* A file to save to need not exist yet; only an empty value may be refused. */
	@Override
	protected boolean checkState() {
		boolean valid = isEmptyStringAllowed() || !getStringValue().trim().isEmpty();
		if (valid) {
			clearErrorMessage();
		} else {
			showErrorMessage();
		}
		return valid;
	}

	public void setFilterExtensions(String[] filterExtensions) {
		this.extensions = filterExtensions;
	}

}
