/*
 * Draws one right column as a checkbox label. A row shows as checked when its AUUserRightTO has
 * this provider's AuthRight assigned, and no background colour is given.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.client.common.ui.provider.CheckboxLabelProvider;
import de.vw.exam.shared.ws1.authorization.AUUserRightTO;
import de.vw.exam.shared.ws1.basetypes.AuthRight;

import org.eclipse.swt.graphics.Color;

public class AuthRightLabelProvider extends CheckboxLabelProvider
{

  private final AuthRight right;

  public AuthRightLabelProvider(AuthRight right)
  {
    this.right = right;
  }

  @Override
  protected boolean isChecked(Object element)
  {
    AUUserRightTO ur = (AUUserRightTO) element;
    return ur.isRightAssigned(right);

  }

  @Override
  protected Color getBackground(Object element)
  {
    return null;
  }

}
