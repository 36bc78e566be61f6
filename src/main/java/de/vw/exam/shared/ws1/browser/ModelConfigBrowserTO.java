package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ModelConfigurationTO;

/**
 * A model configuration as lists show it, with the name of its group.
 */
public interface ModelConfigBrowserTO extends BrowserObjectTO, ModelConfigurationTO {

	String getDescription();

	void setDescription(String description);

	String getGroup();

	void setGroup(String group);

	/**
	 * Configurations set their shown full name directly; browser elements have no such setter.
	 */
	void setFullnameText(String fullnameText);
}
