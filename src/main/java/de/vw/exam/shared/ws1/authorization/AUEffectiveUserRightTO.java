package de.vw.exam.shared.ws1.authorization;

import de.vw.exam.shared.ws1.basetypes.AuthRight;

import java.util.EnumSet;
import java.util.Set;

/**
 * The rights a subject holds on a user circle, both directly assigned and inherited through its
 * groups or circles.
 */
public class AUEffectiveUserRightTO extends AUUserRightTO {

	/**
	 * Kept apart from the assigned rights, so one right can be both assigned and inherited at the
	 * same time.
	 */
	private final Set<AuthRight> inherited = EnumSet.noneOf(AuthRight.class);

	public boolean isRightInherited(AuthRight right) {
		return inherited.contains(right);
	}

	public void setRightInherited(AuthRight right, boolean value) {
		if (value) {
			inherited.add(right);
		} else {
			inherited.remove(right);
		}
	}
}
