/*
 * Shows a user's first name in a cell; rows that are not UserBrowserTO instances are left
 * untouched.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.shared.ws1.browser.UserBrowserTO;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

public class FirstNameLabelProvider extends CellLabelProvider
{

  @Override
  public void update(ViewerCell cell)
  {
    Object element = cell.getElement();
    if (element instanceof UserBrowserTO)
    {
      UserBrowserTO user = (UserBrowserTO) element;
      cell.setText(user.getFirstname());
    }
  }
}
