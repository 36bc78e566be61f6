/*
 * Labels a name column with text and an icon for users, user groups and user circles. update first
 * takes the admin object out of the row, whether the row is that object itself or an AUUserRightTO
 * that carries it as subject. The overload then picks text and image by the object's concrete
 * type.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.authorization.AUUserRightTO;
import de.vw.exam.shared.ws1.authorization.devel.UsernameUtil;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.browser.UserCircleBrowserTO;
import de.vw.exam.shared.ws1.browser.UserGroupBrowserTO;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

public class NameLabelProvider extends CellLabelProvider
{

  @Override
  public void update(ViewerCell cell)
  {
    Object object = cell.getElement();
    AdminObjectTO obj = null;
    if (object instanceof AdminObjectTO)
    {
      obj = (AdminObjectTO) object;
    }
    // Checked after the first test, so a right row is labelled by its subject.
    if (object instanceof AUUserRightTO)
    {
      AUUserRightTO ur = (AUUserRightTO) object;
      obj = ur.getSubject();
    }
    update(cell, obj);
  }

  /**
   * A null or other object matches no branch and sets nothing. Users get their full name from
   * UsernameUtil; groups and circles get their own name.
   */
  protected void update(ViewerCell cell, AdminObjectTO obj)
  {
    if (obj instanceof UserBrowserTO)
    {
      cell.setText(UsernameUtil.getFullName((UserBrowserTO) obj));
      cell.setImage(ImageHelper.getImage(ImageConstants.USER));
    }
    else if (obj instanceof UserGroupBrowserTO)
    {
      cell.setText(((UserGroupBrowserTO) obj).getName());
      cell.setImage(ImageHelper.getImage(ImageConstants.USER_GROUP));
    }
    else if (obj instanceof UserCircleBrowserTO)
    {
      cell.setText(((UserCircleBrowserTO) obj).getName());
      cell.setImage(ImageHelper.getImage(ImageConstants.USER_CIRCLE));
    }
  }
}
