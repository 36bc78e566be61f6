package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ObjectTO;

/**
 * An object as the browser and the quick search list it: model elements and configurations.
 */
public interface BrowserObjectTO extends ObjectTO {

	/** The full name as shown text. */
	String getFullnameText();
}
