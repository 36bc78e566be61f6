package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.TestSuiteTO;

/**
 * A test suite in the browser, with the id of its model domain.
 */
public interface TestSuiteBrowserTO extends BrowserElementTO, TestSuiteTO {

	String getDomainId();

	void setDomainId(String domainId);
}
