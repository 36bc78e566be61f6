package de.vw.exam.shared.ws1.browser;

/**
 * A test logic model domain in the browser.
 */
public interface TestLogicBrowserTO extends ModelDomainBrowserTO {
}
