package de.vw.exam.client.rpc.api.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Model projects: open workspace projects that carry the model-project nature. The client creates
 * one after login; it stands for the server's root package.
 */
public final class ProjectHelperExam {

	/** Id of the model-project nature (declared in the bundle's plugin.xml). */
	public static final String EXAM_NATURE_ID = "de.vw.exam.client.common.ui.modelProjectNature";

	private ProjectHelperExam() {
	}

	/** @return whether the project has the model-project nature (false for a closed or missing project) */
	public static boolean hasEXAMProjectNature(IProject project) {
		try {
			return project.hasNature(EXAM_NATURE_ID);
		} catch (CoreException e) {
			// closed or missing project
			return false;
		}
	}

	public static boolean isOpenAndHasEXAMProjectNature(IProject project) {
		// isOpen comes first, so closed projects are skipped without provoking a CoreException.
		return project.isOpen() && hasEXAMProjectNature(project);
	}

	/** @return the first open model project of the workspace, or null */
	public static IProject getDefaultEXAMProject() {
		// With several open model projects, the first in getProjects() order is returned.
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (isOpenAndHasEXAMProjectNature(project)) {
				return project;
			}
		}
		return null;
	}
}
