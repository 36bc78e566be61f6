package de.vw.exam.shared.ws1.authorization;

import de.vw.exam.shared.ws1.basetypes.AuthRight;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;

import java.util.EnumSet;
import java.util.Set;

/**
 * The rights one subject (user, group or circle) holds directly on a user circle.
 */
public class AUUserRightTO {

	private AdminBrowserTO subject;
	/**
	 * One set per subject. Setting a right that is already present, or removing one that is
	 * absent, changes nothing.
	 */
	private final Set<AuthRight> assigned = EnumSet.noneOf(AuthRight.class);

	/** The subject; may be null. */
	public AdminBrowserTO getSubject() {
		return subject;
	}

	public void setSubject(AdminBrowserTO subject) {
		this.subject = subject;
	}

	public boolean isRightAssigned(AuthRight right) {
		return assigned.contains(right);
	}

	/**
	 * True adds the right and false removes it, so the method works both for ticking and unticking
	 * a right.
	 */
	public void setRightAssigned(AuthRight right, boolean value) {
		if (value) {
			assigned.add(right);
		} else {
			assigned.remove(right);
		}
	}
}
