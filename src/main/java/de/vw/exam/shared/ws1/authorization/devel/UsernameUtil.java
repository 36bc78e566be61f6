package de.vw.exam.shared.ws1.authorization.devel;

import de.vw.exam.shared.ws1.browser.UserBrowserTO;

/**
 * Names of users for display.
 */
public final class UsernameUtil {

	private UsernameUtil() {
	}

	/** "Firstname Lastname", leaving out empty parts; never null. */
	public static String getFullName(UserBrowserTO user) {
		// Both parts are trimmed and null counts as empty. Two empty parts give "", and " Max "
		// with no last name gives "Max".
		String first = user.getFirstname() == null ? "" : user.getFirstname().trim();
		String last = user.getLastname() == null ? "" : user.getLastname().trim();
		if (first.isEmpty()) {
			return last;
		}
		if (last.isEmpty()) {
			return first;
		}
		return first + " " + last;
	}
}
