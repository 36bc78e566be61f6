/*
 * Grants edit access without restriction and ignores every change, for tables whose edits need no
 * checks or follow-up.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.shared.ws1.authorization.AUUserRightTO;
import de.vw.exam.shared.ws1.basetypes.AuthRight;

public class NoRightsAccess implements IRightsAccess
{

	@Override
	public boolean canWrite()
	{
		return true;
	}

	@Override
	public void rightChanged(AUUserRightTO subject, AuthRight right, boolean newValue)
	{
		/* nothing to do here */
	}
}
