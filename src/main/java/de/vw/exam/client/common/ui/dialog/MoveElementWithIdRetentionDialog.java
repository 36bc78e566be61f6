/*
 * A tree selection dialog that can add a checkbox for keeping model IDs when elements are moved.
 * The checkbox is created right after the superclass builds the tree viewer, and only when the
 * constructor flag asks for it. Its state is copied into a field that callers read through
 * isModelIdRetained once the dialog has closed.
 */
package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.utilities.util.functionalrights.FunctionalRightHelper;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class MoveElementWithIdRetentionDialog extends ElementTreeSelectionDialog {

	private BrowserWorkbenchAdapterContentProvider contentProvider = null;

	/**
	 * Starts false and only changes through the checkbox listener, so it stays false whenever the
	 * checkbox is hidden or disabled.
	 */
	private boolean retainModelId = false;
	
	protected boolean showIdRetentionCheckbox = false;


	public MoveElementWithIdRetentionDialog(Shell parent,
			ILabelProvider labelProvider,
			BrowserWorkbenchAdapterContentProvider contentProvider, String selectionKey, boolean showIdRetentionCheckbox) {
		super(parent, labelProvider, contentProvider, selectionKey);
		this.contentProvider = contentProvider;
		this.showIdRetentionCheckbox = showIdRetentionCheckbox;
	}

	public boolean isModelIdRetained() {
		return retainModelId;
	}


	@Override
	protected TreeViewer createTreeViewer(Composite parent) {
		TreeViewer viewer = super.createTreeViewer(parent);
		
		// The checkbox goes into the same parent composite, created after the tree.
		if (showIdRetentionCheckbox) {
			createRetainModelIdCheckbox(parent);
		}
		
		return viewer;
	}

	protected Button createRetainModelIdCheckbox(Composite parent) {
		// The right is checked once, when the widget is created. Without it the checkbox still
		// appears but is disabled, so the value cannot leave false.
		boolean isAuthorized = FunctionalRightHelper.hasFunctionalRight(FunctionalRight.MOVE_WITH_ID_PRESERVATION);
		Button cb = new Button(parent, SWT.CHECK);
		cb.setEnabled(isAuthorized);
		cb.setText("Preserve UUIDs when moving across ModelDomains");
		// Every toggle overwrites the field with the current selection, so the last state wins.
		cb.addListener(SWT.Selection, event -> retainModelId = cb.getSelection());
		return cb;
	}
}
