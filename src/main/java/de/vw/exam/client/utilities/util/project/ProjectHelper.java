package de.vw.exam.client.utilities.util.project;

import org.eclipse.core.resources.IProject;

/**
 * Helpers for workspace projects.
 */
public final class ProjectHelper {

	private ProjectHelper() {
	}

	/**
	 * @return whether the project exists and is open
	 */
	public static boolean isOpen(IProject project) {
		// IProject.isOpen is false for a project that does not exist.
		return project.isOpen();
	}

}
