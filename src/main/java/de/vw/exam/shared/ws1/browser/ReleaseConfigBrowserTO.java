/*
 * A release configuration as lists show it, with its description, the ids of its test suite and
 * domain, and a full-name text.
 */
package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ConfigurationTO;

/**
 * A release configuration of a test suite.
 */
public interface ReleaseConfigBrowserTO extends BrowserObjectTO, ConfigurationTO {

	String getDescription();

	void setDescription(String description);

	String getTestSuiteId();

	void setTestSuiteId(String testSuiteId);

	String getDomainId();

	void setDomainId(String domainId);

	/**
	 * Sets the text that getFullnameText from BrowserObjectTO returns.
	 */
	void setFullnameText(String fullnameText);
}
