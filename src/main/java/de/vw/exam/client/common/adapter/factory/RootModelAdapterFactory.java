package de.vw.exam.client.common.adapter.factory;

import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.adapter.IFilteredWorkbenchAdapter;
import de.vw.exam.client.common.adapter.IObjectTOAdapter;
import de.vw.exam.client.common.adapter.IWorkspaceRootAdapter;
import de.vw.exam.client.common.adapter.ObjectWorkbenchAdapter;
import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;
import de.vw.exam.shared.ws1.types.NameTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Adapter factory of the model browser, for the workspace root, workspace projects and transfer
 * objects:
 * <ul>
 * <li>the workspace root gives an {@link IWorkspaceRootAdapter} (its children are the projects);</li>
 * <li>a project gives an {@link IFilteredWorkbenchAdapter} (a model project's children are those
 * of the server's root package) and, as {@link IElementTOAdapter} or {@link IObjectTOAdapter},
 * the root package it stands for;</li>
 * <li>a transfer object gives an {@link IFilteredWorkbenchAdapter} (also as plain
 * {@link IWorkbenchAdapter}; label from its name, image from its kind) and, as
 * {@link IElementTOAdapter} or {@link IObjectTOAdapter}, itself.</li>
 * </ul>
 * Plain {@link IWorkbenchAdapter}s of resources are left to the platform.
 */
public class RootModelAdapterFactory implements IAdapterFactory {

	/**
	 * The adapters hold no state, so one instance serves every adaptable.
	 */
	private static final IWorkspaceRootAdapter WORKSPACE_ROOT_ADAPTER = new WorkspaceRootAdapter();
	private static final IFilteredWorkbenchAdapter PROJECT_ADAPTER = new ProjectAdapter();
	private static final IFilteredWorkbenchAdapter OBJECT_ADAPTER = new TOAdapter();
	private static final ElementTOAdapter ELEMENT_ADAPTER = new ElementTOAdapter();

	@Override
	public <T> T getAdapter(Object adaptable, Class<T> adapterType) {
		Object adapter = null;
		if (adaptable instanceof IWorkspaceRoot) {
			if (adapterType == IFilteredWorkbenchAdapter.class || adapterType == IWorkspaceRootAdapter.class) {
				adapter = WORKSPACE_ROOT_ADAPTER;
			}
		} else if (adaptable instanceof IProject) {
			// A plain IWorkbenchAdapter of a project gives null here, leaving it to the platform's
			// resource adapter.
			if (adapterType == IFilteredWorkbenchAdapter.class) {
				adapter = PROJECT_ADAPTER;
			} else if (adapterType == IElementTOAdapter.class || adapterType == IObjectTOAdapter.class) {
				// Its adapt returns null unless the project is an open model project and a server
				// is connected.
				adapter = ELEMENT_ADAPTER;
			}
		} else if (adaptable instanceof ObjectTO) {
			// In the else-if below, && binds tighter than ||: IObjectTOAdapter is given for any
			// transfer object, IElementTOAdapter only for a model element.
			if (adapterType == IFilteredWorkbenchAdapter.class || adapterType == IWorkbenchAdapter.class) {
				adapter = OBJECT_ADAPTER;
			} else if (adapterType == IObjectTOAdapter.class
					|| adapterType == IElementTOAdapter.class && adaptable instanceof ModelElementTO) {
				adapter = ELEMENT_ADAPTER;
			}
		}
		// Unknown combinations leave adapter null and isInstance(null) is false, so they return
		// null; the cast cannot fail.
		return adapterType.isInstance(adapter) ? adapterType.cast(adapter) : null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		// The platform asks the factory only for the listed types, so every type answered above
		// must be here.
		return new Class<?>[] { IFilteredWorkbenchAdapter.class, IWorkspaceRootAdapter.class, IWorkbenchAdapter.class,
				IElementTOAdapter.class, IObjectTOAdapter.class };
	}

	/**
	 * The workspace root: its children are the model projects, or all projects if asked for.
	 */
	private static final class WorkspaceRootAdapter extends ObjectWorkbenchAdapter implements IWorkspaceRootAdapter {

		@Override
		public Object[] getChildren(Object root, Set<ElementKind> kinds) {
			// The plain call shows only open model projects, each as its own node.
			return getChildren(root, kinds, false, false);
		}

		@Override
		public Object[] getChildren(Object root, Set<ElementKind> kinds, boolean includeInvalidProjects,
				boolean excludeProjectIfUnambiguous) {
			List<IProject> projects = new ArrayList<>();
			for (IProject project : ((IWorkspaceRoot) root).getProjects()) {
				if (includeInvalidProjects || ProjectHelperExam.isOpenAndHasEXAMProjectNature(project)) {
					projects.add(project);
				}
			}
			// A single matching project is skipped and its children are shown at the top; with
			// two, both project nodes are shown.
			if (excludeProjectIfUnambiguous && projects.size() == 1) {
				// Goes through the project adapter, so its nature and server checks still apply.
				return PROJECT_ADAPTER.getChildren(projects.get(0), kinds);
			}
			return projects.toArray();
		}

		@Override
		public String getLabel(Object o) {
			// The root is the viewer's input and never drawn, so it needs no label or image.
			return "";
		}

		@Override
		public ImageDescriptor getImageDescriptor(Object object) {
			return null;
		}

	}

	/**
	 * A workspace project; a model project stands for the server's root package.
	 */
	private static final class ProjectAdapter extends ObjectWorkbenchAdapter {

		@Override
		public String getLabel(Object o) {
			return ((IProject) o).getName();
		}

		@Override
		public ImageDescriptor getImageDescriptor(Object object) {
			// A model project stands for the root package, hence the package icon.
			if (ProjectHelperExam.isOpenAndHasEXAMProjectNature((IProject) object)) {
				return ImageConstants.PACKAGE;
			}
			String key = ((IProject) object).isOpen() ? IDE.SharedImages.IMG_OBJ_PROJECT
					: IDE.SharedImages.IMG_OBJ_PROJECT_CLOSED;
			return PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(key);
		}

	}

	/**
	 * A transfer object: label from its name, image from its kind (see {@link EnumPresentation}).
	 */
	private static final class TOAdapter extends ObjectWorkbenchAdapter {

		@Override
		public String getLabel(Object o) {
			// Checked in order; an object of several of these types gets the first matching label.
			if (o instanceof ModelElementTO) {
				NameTO name = ((ModelElementTO) o).getName();
				return name != null ? name.getDisplayText() : ((ModelElementTO) o).getId();
			}
			if (o instanceof ConfigObjectTO) {
				return ((ConfigObjectTO) o).getName();
			}
			if (o instanceof AdminObjectTO) {
				return ((AdminObjectTO) o).getName();
			}
			if (o instanceof BrowserObjectTO) {
				return ((BrowserObjectTO) o).getFullnameText();
			}
			return ((ObjectTO) o).getId();
		}

		@Override
		public ImageDescriptor getImageDescriptor(Object object) {
			return EnumPresentation.getIcon(((ObjectTO) object).getType());
		}

	}

	/**
	 * The model element of a transfer object (itself) or of a model project (the root package).
	 */
	private static final class ElementTOAdapter implements IElementTOAdapter, IObjectTOAdapter {

		@Override
		public ModelElementTO adapt(Object element) {
			if (element instanceof ModelElementTO) {
				return (ModelElementTO) element;
			}
			ExamServer server = ExamServerRepo.INSTANCE.get();
			if (element instanceof IProject && ProjectHelperExam.isOpenAndHasEXAMProjectNature((IProject) element)
					&& server != null && server.isConnected()) {
				try {
					return server.modeler().getRootPackage();
				} catch (RemoteException e) {
					// Logged; the project then has no model element.
					Log.logger(this).error("Could not load the root package", e);
				}
			}
			return null;
		}

	}

}
