package de.vw.exam.client.common.ui.controls;

import de.vw.exam.client.utilities.util.util.Util;

import org.eclipse.jface.preference.StringButtonFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

public class FileFieldEditor extends StringButtonFieldEditor {
	private int style = SWT.SAVE;
	private String[] extensions;

	/**
	 * Any style other than SWT.OPEN falls back to SWT.SAVE.
	 */
	public FileFieldEditor( final String name, final String labelText, final Composite parent, final int style ) {
		super( name, labelText, parent );
		if ( style == SWT.OPEN ) {
			this.style = style;
		}
		setChangeButtonText( "&Select..." );
	}

	/*
	 * (non-Javadoc) Method declared on StringButtonFieldEditor. Opens the file chooser dialog and returns the selected
	 * file.
	 */
	@Override
	protected String changePressed() {

		final FileDialog fd = new FileDialog( getShell(), style );
		// Filter extensions are applied only when at least one is set.
		if ( ( extensions != null ) && ( extensions.length != 0 ) ) {
			fd.setFilterExtensions( extensions );
		}

		final String defaultFileName = getDefaultFileNameByOpenFileDialog();
		if ( !Util.isEmpty( defaultFileName ) ) {
			fd.setFileName( defaultFileName );
		}

		// Returns null when the dialog is cancelled.
		return fd.open();
	}

	public void setFilterExtensions( final String[] newExtensions ) {
		this.extensions = newExtensions;
	}

	/**
	 * May be overriden by subclass
	 * @return the file name preset in the file dialog, or null for none
	 */
	protected String getDefaultFileNameByOpenFileDialog() {
		return null;
	}
}
