package de.vw.exam.client.common.adapter;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;
import java.util.Set;

import org.eclipse.core.resources.IProject;

/**
 * Workbench adapter of the model browser's nodes. The children come from the connected server: a
 * model project's children are those of the server's root package, a model element's are its
 * children on the server. Parents go the other way, up to the project, which stands for the root
 * package. Subclasses give the label and the image.
 */
public abstract class ObjectWorkbenchAdapter implements IFilteredWorkbenchAdapter {

	private static final Object[] NO_CHILDREN = new Object[0];

	@Override
	public Object[] getChildren(Object element) {
		// null asks for every kind the browser shows.
		return getChildren(element, null);
	}

	@Override
	public Object[] getChildren(Object element, Set<ElementKind> kinds) {
		ExamServer server = ExamServerRepo.INSTANCE.get();
		// Without a connected server the tree is empty instead of failing.
		if (server == null || !server.isConnected()) {
			return NO_CHILDREN;
		}
		try {
			ModelElementTO parent;
			if (element instanceof IProject) {
				// Closed projects and projects without the model nature show nothing.
				if (!ProjectHelperExam.isOpenAndHasEXAMProjectNature((IProject) element)) {
					return NO_CHILDREN;
				}
				parent = server.modeler().getRootPackage();
			} else if (element instanceof ModelElementTO) {
				parent = (ModelElementTO) element;
			} else {
				return NO_CHILDREN;
			}
			Set<ElementKind> wanted = kinds == null || kinds.isEmpty() ? ElementKindUtil.ELEMENT_ALL_FOR_BROWSER : kinds;
			return server.modeler().getChildren(parent, wanted).toArray();
		} catch (RemoteException | ExamException e) {
			// A failed server call shows as no children, so the viewer stays usable.
			Log.logger(this).error("Could not load the children of " + element, e);
			return NO_CHILDREN;
		}
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof IProject) {
			// A project's parent is the workspace root, the browser's input.
			return ((IProject) element).getParent();
		}
		ExamServer server = ExamServerRepo.INSTANCE.get();
		if (!(element instanceof ModelElementTO) || server == null || !server.isConnected()) {
			return null;
		}
		try {
			BrowserElementTO parent = server.modeler().getParent((ModelElementTO) element);
			// The root package itself is never a node: elements directly below it get the default
			// model project as parent, matching what getChildren gives for the project.
			if (parent != null && parent.equals(server.modeler().getRootPackage())) {
				return ProjectHelperExam.getDefaultEXAMProject();
			}
			return parent;
		} catch (RemoteException | ExamException e) {
			Log.logger(this).error("Could not load the parent of " + element, e);
			return null;
		}
	}

}
