package de.vw.exam.shared.ws1.browser;

/**
 * A library model domain in the browser.
 */
public interface LibraryBrowserTO extends ModelDomainBrowserTO {
}
