package de.vw.exam.client.common.ui.id.viewer;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 * Element tree selection dialog whose tree is a {@link BaseTypedIdTreeViewer}: typed ids in the
 * labels are drawn as links, and clicking a link selects the element in this tree.
 */
public class TypedIdTreeSelectionDialog extends ElementTreeSelectionDialog {

	public TypedIdTreeSelectionDialog(Shell parent, ILabelProvider labelProvider, ITreeContentProvider contentProvider) {
		super(parent, labelProvider, contentProvider);
	}

	@Override
	protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
		// The base dialog builds its tree through this method, so the dialog's providers and input
		// go to this link-drawing viewer.
		return new BaseTypedIdTreeViewer(parent, style) {
			@Override
			protected void elementClicked(ModelElementTO entity) {
				if (entity != null) {
					// true scrolls to the element and expands the tree down to it.
					setSelection(new StructuredSelection(entity), true);
				}
			}
		};
	}
}
