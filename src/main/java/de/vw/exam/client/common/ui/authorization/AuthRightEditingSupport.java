/*
 * Makes one authorization-right column of a JFace viewer editable as a checkbox. Each row is an
 * AUUserRightTO, and the column's fixed AuthRight decides which flag is read and written. Whether
 * a cell can be edited is decided by the IRightsAccess.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.shared.ws1.authorization.AUUserRightTO;
import de.vw.exam.shared.ws1.basetypes.AuthRight;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;

public class AuthRightEditingSupport extends EditingSupport
{

  private ColumnViewer viewer;

  private IRightsAccess rightsAccess;

  private final AuthRight right;

  public AuthRightEditingSupport(ColumnViewer viewer, IRightsAccess rightsAccess, AuthRight right)
  {
    super(viewer);
    this.viewer = viewer;
    this.rightsAccess = rightsAccess;
    this.right = right;
  }

  @Override
  protected CellEditor getCellEditor(Object element)
  {
    return new CheckboxCellEditor();
  }

  @Override
  protected boolean canEdit(Object element)
  {
    return rightsAccess.canWrite();
  }

  @Override
  protected Object getValue(Object element)
  {
    return getValue((AUUserRightTO) element);
  }

  protected boolean getValue(AUUserRightTO userRight)
  {
    return userRight.isRightAssigned(right);
  }

  protected void setValue(AUUserRightTO userRight, boolean value)
  {
    userRight.setRightAssigned(right, value);
  }

  @Override
  protected void setValue(Object element, Object value)
  {
    AUUserRightTO ur = (AUUserRightTO) element;
    // The checkbox value becomes a plain flag. It is applied to the row first, then the row is
    // repainted, and only then is the change reported, so the listener sees a row that already
    // holds the new value.
    boolean newValue = value == Boolean.TRUE;
    setValue(ur, newValue);
    viewer.update(element, null);
    rightsAccess.rightChanged(ur, right, newValue);
  }
}
