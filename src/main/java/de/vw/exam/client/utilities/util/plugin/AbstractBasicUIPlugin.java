package de.vw.exam.client.utilities.util.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Base of the client's UI plug-in activators.
 */
public abstract class AbstractBasicUIPlugin extends AbstractUIPlugin {

	/**
	 * @return the symbolic name of the bundle this activator belongs to
	 */
	public String getSymbolicName() {
		// The plain symbolic name, without the attributes of the manifest header.
		return getBundle().getSymbolicName();
	}

}
