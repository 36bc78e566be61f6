package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.FullnameTO;

/**
 * A model element as the browser shows it.
 */
public interface BrowserElementTO extends ModelElementTO, BrowserObjectTO {

	String getUuid();

	void setUuid(String uuid);

	/** Never null; a new element has a full name without parts. */
	FullnameTO getFullname();

	/**
	 * Pass a full name without parts rather than null to keep the getter's never-null rule.
	 */
	void setFullname(FullnameTO fullname);

	boolean isDeprecated();

	void setDeprecated(boolean deprecated);
}
