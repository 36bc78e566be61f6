package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Set;

import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Workbench adapter of the model browser, whose children can be limited to element kinds.
 */
public interface IFilteredWorkbenchAdapter extends IWorkbenchAdapter {

	/**
	 * @param kinds the kinds of the children to return; null or empty means every kind the
	 *        browser shows
	 * @return the children of the element of the given kinds
	 */
	Object[] getChildren(Object element, Set<ElementKind> kinds);

}
