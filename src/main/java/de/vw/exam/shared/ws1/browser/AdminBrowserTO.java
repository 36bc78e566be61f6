package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.AdminObjectTO;

/**
 * A user, user group or user circle as lists show it.
 */
public interface AdminBrowserTO extends AdminObjectTO {

	/** Never null; "" when there is none. */
	String getDescription();

	/**
	 * Pass "" rather than null to keep the getter's never-null rule.
	 */
	void setDescription(String description);
}
