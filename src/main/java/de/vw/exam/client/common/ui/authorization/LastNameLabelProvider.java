/*
 * Shows a user's last name in a cell. When built with the image flag, it also shows an icon: the
 * emergency-user image for emergency users, otherwise the icon EnumPresentation gives for the user
 * type.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

public class LastNameLabelProvider extends CellLabelProvider
{

  private boolean image = false;

  /**
   * Constructor, sets a flag whether an icon should be inserted.
   * 
   * @param image
   */
  public LastNameLabelProvider(boolean image)
  {
    super();
    this.image = image;
  }

  /**
   * Leaves the image flag at false, so only text is shown.
   */
  public LastNameLabelProvider()
  {
    super();
  }

  @Override
  public void update(ViewerCell cell)
  {
    Object element = cell.getElement();
    if (element instanceof UserBrowserTO)
    {
      UserBrowserTO user = (UserBrowserTO) element;
      if (this.image)
      {
        if (user.isEmergencyUser())
        {
          cell.setImage(ImageHelper.getImage(ImageConstants.EMERGENCY_USER));
        }
        else
        {
          cell.setImage(ImageHelper.getImage(EnumPresentation.getIcon(user.getType())));
        }
      }

      cell.setText(getText(user));
    }
  }

  /**
   * Subclasses can override this to show other text; the icon choice in update stays the same.
   */
  protected String getText(UserBrowserTO user)
  {
    return user.getLastname();
  }
}
