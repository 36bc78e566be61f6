/*
 * A minimal workbench editor: init stores the site and input, createPartControl then shows the
 * input's name in a single label, and saving does nothing, so the part never reports itself dirty
 * or open to Save As.
 */
package de.vw.exam.client.common.ui.testsupport;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;

/** An editor that shows its input's name, as a calling plug-in's editor would be opened. */
public class TestEditor extends EditorPart {

	@Override
	public void init(IEditorSite site, IEditorInput input) {
		setSite(site);
		// createPartControl reads this input back through getEditorInput, so it has to be set
		// here, before the workbench asks for the controls.
		setInput(input);
	}

	@Override
	public void createPartControl(Composite parent) {
		new Label(parent, SWT.NONE).setText(getEditorInput().getName());
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
