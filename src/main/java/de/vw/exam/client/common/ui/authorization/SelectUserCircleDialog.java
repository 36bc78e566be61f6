/*
 * Offers the user circles known to the server in an element list dialog, with single or multiple
 * selection, and leaves out circles whose ids are already in use. The list is fetched once, in the
 * constructor, so it reflects the server state when the dialog is created. The two getters read
 * the chosen elements after the dialog has closed.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.UserCircleBrowserTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class SelectUserCircleDialog extends ElementListSelectionDialog
{

  public SelectUserCircleDialog(Shell parent, boolean multi, Set<String> currentCircles)
  {
    super(parent, new BrowserWorkbenchAdapterLabelProvider());
    setTitle("Select UserCircles");
    setEmptySelectionMessage("Please select at least one UserCircle.");
    setEmptyListMessage("Unable to load objects from server.");
    setMultipleSelection(multi);
    setHelpAvailable(false);
    loadUserCircles(currentCircles);
  }

  /**
   * Returns without setting elements when no connected server is available; a null currentCircles
   * keeps every circle.
   */
  private void loadUserCircles(Set<String> currentCircles)
  {
    ExamServer server = ExamServerRepo.INSTANCE.get();
    if (server == null || !server.isConnected())
    {
      return;
    }
    // A failed call is caught and ignored, so setElements is not called and no circles are
    // offered.
    try
    {
      // The singleton of the USER_CIRCLE kind selects which objects the server returns.
      List<AdminObjectTO> circles = server.auth().getAUObjects(ElementKind.USER_CIRCLE.getSingleton());
      if (currentCircles != null)
      {
        Iterator<AdminObjectTO> iter = circles.iterator();
        while (iter.hasNext())
        {
          AdminObjectTO circle = iter.next();
          if (currentCircles.contains(circle.getId()))
          {
            iter.remove();
          }
        }
      }
      // Circles already in use are removed from the returned list before it is turned into the
      // array the dialog shows.
      setElements(circles.toArray(new AdminObjectTO[circles.size()]));
    }
    catch (RemoteException | ExamException e)
    {
    }
  }

  /**
   * Returns the first chosen element if it is a circle, and null otherwise; with multiple
   * selection, any further choices are ignored.
   */
  public UserCircleBrowserTO getSelectedCircle()
  {
    Object[] selected = getResult();
    if (selected.length >= 1)
    {
      if (selected[0] instanceof UserCircleBrowserTO)
      {
        return (UserCircleBrowserTO) selected[0];
      }
    }
    return null;
  }

  /**
   * Collects every chosen circle and skips other element types; an empty selection gives an empty
   * list.
   */
  public Collection<UserCircleBrowserTO> getSelectedCircles()
  {
    List<UserCircleBrowserTO> circles = new ArrayList<UserCircleBrowserTO>();
    for (Object obj : getResult())
    {
      if (obj instanceof UserCircleBrowserTO)
      {
        circles.add((UserCircleBrowserTO) obj);
      }
    }
    return circles;
  }
}
