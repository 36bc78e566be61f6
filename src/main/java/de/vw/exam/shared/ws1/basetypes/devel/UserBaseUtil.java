package de.vw.exam.shared.ws1.basetypes.devel;

/**
 * Login names of users.
 */
public final class UserBaseUtil {

	private UserBaseUtil() {
	}

	/** "DOMAIN\\userId", or the user id alone without a domain; never null. */
	public static String getFullName(String userId, String domain) {
		String id = userId == null ? "" : userId;
		// A null or empty domain gives the id alone, and a null id becomes "".
		if (domain == null || domain.isEmpty()) {
			return id;
		}
		// The Java text "\\" is one backslash, so domain "EU" and id "id1" give EU\id1.
		return domain + "\\" + id;
	}
}
