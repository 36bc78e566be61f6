package de.vw.exam.shared.ws1.browser;

/**
 * Entry point to the factory of the browser transfer objects.
 */
public interface BrowserMeta {

	/**
	 * The way in from other packages, because BrowserFactory's constructor is package-private.
	 */
	BrowserFactory FACTORY = new BrowserFactory();
}
