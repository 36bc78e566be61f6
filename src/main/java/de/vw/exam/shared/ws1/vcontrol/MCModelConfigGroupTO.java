package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;

import org.eclipse.emf.common.util.EList;

/**
 * A named group of model configurations. Two groups are equal when their names are equal.
 */
public interface MCModelConfigGroupTO {

	String getName();

	/**
	 * The name alone decides equality and hash. Don't rename a group while it is in a hash set or
	 * is a map key.
	 */
	void setName(String name);

	/** The configurations of the group; the list is live and mutable. */
	EList<ModelConfigBrowserTO> getConfigs();
}
