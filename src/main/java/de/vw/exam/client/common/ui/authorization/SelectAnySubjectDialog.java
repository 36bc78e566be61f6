/*
 * Loads the choices of a subject selection dialog. Subjects for the context are fetched from the
 * server, the circles given to the constructor are added, excluded ids are dropped, and the list
 * becomes the viewer input. When no connected server is available or the call fails, the method
 * returns without setting any input.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Shell;

public class SelectAnySubjectDialog extends SelectUserOrGroupDialog
{

	/**
	 * Extra circles shown next to the server's subjects; the list must be non-null, and null
	 * entries in it are skipped.
	 */
	private List<AdminBrowserTO> circles;

	public SelectAnySubjectDialog(Shell shell, String context, Set<String> excluded,
			List<AdminBrowserTO> circles)
	{
		super(shell, context, null, null, excluded);
		this.circles = circles;

	}

	public SelectAnySubjectDialog(Shell shell, List<String> context, Set<String> excluded,
			List<AdminBrowserTO> circles)
	{
		super(shell, context, null, null, excluded);
		this.circles = circles;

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
			result = server.auth().getCircleSubjects(this.context);
		}
		catch (ExamException | RemoteException e)
		{
			Log.logger(this).error(e.getMessage(), e);
		}
		if (result == null)
		{
			return;
		}
		/* Add circles */
		ArrayList<AdminBrowserTO> myResult = new ArrayList<AdminBrowserTO>(result);
		for (AdminBrowserTO circle : circles)
		{
			if (circle != null)
			{
				myResult.add(circle);
			}
		}

		/* Remove excluded */
		if (!excluded.isEmpty())
		{
			// Ids are matched with getId, so an added circle is also removed when its id is
			// excluded.
			Iterator<AdminBrowserTO> it = myResult.iterator();
			while (it.hasNext())
			{
				AdminBrowserTO auth = it.next();
				if (excluded.contains(auth.getId()))
				{
					it.remove();
				}
			}
		}
		resultsViewer.setInput(myResult);

	}

}
