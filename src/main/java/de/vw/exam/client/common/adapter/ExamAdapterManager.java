package de.vw.exam.client.common.adapter;

import de.vw.exam.client.common.adapter.factory.RootModelAdapterFactory;
import de.vw.exam.shared.ws1.base.ObjectTO;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;

/**
 * Finds the client's adapters. On first use it registers the {@link RootModelAdapterFactory}
 * with the platform's adapter manager (for transfer objects, projects and the workspace root),
 * so that the platform finds the adapters as well.
 */
public final class ExamAdapterManager {

	static {
		// Runs once, on first use of the class, so the factory is registered before the first
		// lookup; registering for ObjectTO covers its subclasses too.
		IAdapterManager manager = Platform.getAdapterManager();
		RootModelAdapterFactory factory = new RootModelAdapterFactory();
		manager.registerAdapters(factory, ObjectTO.class);
		manager.registerAdapters(factory, IProject.class);
		manager.registerAdapters(factory, IWorkspaceRoot.class);
	}

	private ExamAdapterManager() {
	}

	/**
	 * @return the adapter of the given type for the object (the object itself if it is of that
	 *         type), or null if there is none
	 */
	public static Object getAdapter(Object adaptable, Class<?> adapterType) {
		// true lets the platform activate the plug-in that contributes an adapter.
		return Adapters.adapt(adaptable, adapterType, true);
	}

}
