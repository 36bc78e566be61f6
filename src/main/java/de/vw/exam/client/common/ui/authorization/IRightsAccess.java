/*
 * Lets a rights table ask whether edits are allowed and be told of each checkbox change.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.shared.ws1.authorization.AUUserRightTO;
import de.vw.exam.shared.ws1.basetypes.AuthRight;

public interface IRightsAccess
{

	boolean canWrite();

	void rightChanged(AUUserRightTO subject, AuthRight right, boolean newValue);
}
