/*
 * Fills a selection dialog with the potential admins for the first id of its context. Excluded ids
 * are dropped and the list is handed to the results viewer.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Shell;

public class SelectManagerDialog extends SelectUserOrGroupDialog
{

  public SelectManagerDialog(Shell shell, String context, Set<String> excluded)
  {
    super(shell, context, null, null, excluded);
  }
  
  public SelectManagerDialog(Shell shell, List<String> context, Set<String> excluded)
  {
    super(shell, context, null, null, excluded);
  }

  @Override
  protected void loadContent()
  {
    ExamServer server = ExamServerRepo.INSTANCE.get();
    if (server == null || !server.isConnected())
    {
      return;
    }
    List<AdminBrowserTO> result = null;
    try
    {      
      // Only the first context id is used, so the context must hold at least one entry.
      String firstId = this.context.get(0);
      result = server.auth().getPotentialAdmins(firstId);
    }
    catch (ExamException | RemoteException e)
    {
      Log.logger(this).error(e.getMessage(), e);
    }
    // After a failed call, result is null, filtering is skipped and the viewer input is set to
    // null.
    if (!excluded.isEmpty() && result != null)
    {
      // Removal goes through the iterator of the list the server returned, so that list itself is
      // edited rather than a copy.
      Iterator<AdminBrowserTO> it = result.iterator();
      while (it.hasNext())
      {
        AdminBrowserTO auth = it.next();
        if (excluded.contains(auth.getId()))
        {
          it.remove();
        }
      }
    }
    resultsViewer.setInput(result);
  }
}
