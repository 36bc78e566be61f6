package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Set;

/**
 * Adapter of the workspace root, the input of the model browser: its children are the projects.
 */
public interface IWorkspaceRootAdapter extends IFilteredWorkbenchAdapter {

	/**
	 * @param root the workspace root
	 * @param kinds the kinds of model elements to show (see
	 *        {@link IFilteredWorkbenchAdapter#getChildren(Object, Set)})
	 * @param includeInvalidProjects whether projects that are not open model projects are shown
	 *        too
	 * @param excludeProjectIfUnambiguous whether a single project is left out and its children
	 *        are shown in its place
	 * @return the projects, or the children of the single project
	 */
	Object[] getChildren(Object root, Set<ElementKind> kinds, boolean includeInvalidProjects,
			boolean excludeProjectIfUnambiguous);

}
