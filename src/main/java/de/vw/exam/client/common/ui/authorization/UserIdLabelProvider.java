/*
 * Fills one table cell for a user, group or circle row: an icon for the element's kind and its
 * identifying text.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.basetypes.devel.UserBaseUtil;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.browser.UserCircleBrowserTO;
import de.vw.exam.shared.ws1.browser.UserGroupBrowserTO;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

public class UserIdLabelProvider extends CellLabelProvider {

	@Override
	public void update(final ViewerCell cell) {
		final Object element = cell.getElement();
		if (element instanceof AdminBrowserTO) {
			final AdminBrowserTO subject = (AdminBrowserTO) element;
			// The kind icon is set first; emergency users then get a different image in its place.
			cell.setImage(ImageHelper.getImage(EnumPresentation.getIcon(subject.getType())));
			if (element instanceof UserBrowserTO) {
				final UserBrowserTO user = (UserBrowserTO) element;
				if (user.isEmergencyUser()) {
					cell.setImage(ImageHelper.getImage(ImageConstants.EMERGENCY_USER));
				}
				// Users show the result of UserBaseUtil.getFullName for their id and domain, while
				// groups and circles show their name. Elements that are not AdminBrowserTO leave
				// the cell untouched.
				cell.setText(UserBaseUtil.getFullName(user.getUserId(), user.getDomain()));
			} else if (element instanceof UserGroupBrowserTO) {
				final UserGroupBrowserTO group = (UserGroupBrowserTO) element;
				cell.setText(group.getName());
			} else if (element instanceof UserCircleBrowserTO) {
				UserCircleBrowserTO circle = (UserCircleBrowserTO) element;
				cell.setText(circle.getName());
			}
		}
	}
}
