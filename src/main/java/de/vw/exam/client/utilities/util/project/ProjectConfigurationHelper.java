package de.vw.exam.client.utilities.util.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;

/**
 * The client's settings of a workspace project, kept in the project's preferences
 * (.settings/de.vw.exam.client.common.ui.prefs), for instance "CODESYNCHPATH" (the folder of the
 * synchronised generated code) and "CONFIG_UUID" (the uuid of the model or version
 * configuration).
 */
public final class ProjectConfigurationHelper {

	/** The preference node of the settings in the project scope. */
	public static final String NODE = "de.vw.exam.client.common.ui";

	private ProjectConfigurationHelper() {
	}

	/**
	 * @return the project's setting of the given key, or null if it is not set
	 */
	public static String get(IProject project, String key) {
		// Reads the project scope only, so a key that is not set in the project gives null
		// whatever other scopes hold.
		return new ProjectScope(project).getNode(NODE).get(key, null);
	}

}
