/*
 * Reacts to a CCombo selection by rebuilding the set of element kinds returned by a
 * SelectUserOrGroupFilter, then refreshing the viewer so the filter is applied to the rows again.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Set;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class FilterChangedListener extends SelectionAdapter
{

  private final SelectUserOrGroupFilter filter;

  private final Viewer viewer;

  public FilterChangedListener(SelectUserOrGroupFilter filter, Viewer viewer)
  {
    this.filter = filter;
    this.viewer = viewer;
  }

  @Override
  public void widgetSelected(SelectionEvent e)
  {
    Object o = e.getSource();
    if (o instanceof CCombo)
    {
      String selection = ((CCombo) o).getItem(((CCombo) o).getSelectionIndex());
      Set<ElementKind> types = filter.getTypes();
      // The set is emptied first, so each selection replaces the previous kinds instead of adding
      // to them; for example, choosing "Group" leaves only USER_GROUP.
      types.clear();
      if ("User".equals(selection))
      {
        types.add(ElementKind.USER);
      }
      else if ("Group".equals(selection))
      {
        types.add(ElementKind.USER_GROUP);
      }
      else if ("Circle".equals(selection))
      {
        types.add(ElementKind.USER_CIRCLE);
      }
      else
      {
        // Any label other than the three named ones selects users, groups and circles together.
        types.add(ElementKind.USER);
        types.add(ElementKind.USER_GROUP);
        types.add(ElementKind.USER_CIRCLE);
      }
      viewer.refresh();
    }
  }

}
