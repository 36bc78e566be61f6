/*
 * A reference list dialog whose allowed element kinds come from the caller; tree elements stay
 * visible only when they are model elements of an allowed kind.
 */
package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Collection;

import org.eclipse.jface.viewers.Viewer;

public class TagValueRefsSelectionDialog extends ElementReferenceListDialog {

	public TagValueRefsSelectionDialog(Collection<ElementKind> allowed) {
		super(allowed);
	}


	@Override
	protected boolean shouldReVisible(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof ModelElementTO) {
			ElementKind kind = ((ModelElementTO) element).getType();
			// Kinds are matched against the collection given to the constructor.
			if (getFilters().contains(kind)) {
				return true;
			}
		}
		return false;
	}



}
