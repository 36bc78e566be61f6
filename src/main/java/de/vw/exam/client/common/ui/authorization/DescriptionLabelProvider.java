/*
 * Fills a description column for two kinds of rows: an AdminBrowserTO shows its own description,
 * while an AUUserRightTO shows the description of its subject.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.shared.ws1.authorization.AUUserRightTO;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

public class DescriptionLabelProvider extends CellLabelProvider
{

  @Override
  public void update(ViewerCell cell)
  {
    Object element = cell.getElement();
    // Any other element leaves the cell untouched; for a right row the subject must be non-null.
    if (element instanceof AdminBrowserTO)
    {
      AdminBrowserTO user = (AdminBrowserTO) element;
      cell.setText(user.getDescription());
    }
    else if (element instanceof AUUserRightTO)
    {
      AUUserRightTO ur = (AUUserRightTO) element;
      AdminBrowserTO obj = ur.getSubject();
      cell.setText(obj.getDescription());
    }
  }
}
