package de.vw.exam.shared.ws1.browser;

/**
 * A user. The text getters return "" rather than null.
 */
public interface UserBrowserTO extends AdminBrowserTO {

	String getUserId();

	void setUserId(String userId);

	/** The login domain of the user id. */
	String getDomain();

	/**
	 * An empty domain makes UserBaseUtil.getFullName return the bare user id.
	 */
	void setDomain(String domain);

	/**
	 * UsernameUtil.getFullName trims the first and last names and leaves out empty ones.
	 */
	String getFirstname();

	void setFirstname(String firstname);

	String getLastname();

	void setLastname(String lastname);

	String getMail();

	void setMail(String mail);

	String getDepartment();

	void setDepartment(String department);

	/** True for the emergency account that works without the directory. */
	boolean isEmergencyUser();

	void setEmergencyUser(boolean emergencyUser);
}
