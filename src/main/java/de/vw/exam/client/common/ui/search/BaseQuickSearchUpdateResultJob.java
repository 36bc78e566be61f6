package de.vw.exam.client.common.ui.search;

import de.vw.exam.client.common.ui.internal.CommonUIPlugin;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Background job of a {@link QuickSearchBar}: asks the server for the hits of one search
 * expression and hands them to the proposals popup on the UI thread. Subclasses choose the
 * server call.
 */
public abstract class BaseQuickSearchUpdateResultJob extends Job {

	/** the text typed into the search bar */
	protected String searchExpression;
	/** the maximum number of hits */
	protected int limit;
	/** the kinds of the elements searched for */
	protected Set<ElementKind> elementKinds;
	/** the popup the hits are shown in, set by the search bar */
	QuickSearchProposals proposals;

	public BaseQuickSearchUpdateResultJob() {
		super("Quick search");
		// A system job runs without appearing in the progress view, so each key stroke's search
		// stays invisible to the user.
		setSystem(true);
	}

	/**
	 * Runs the search on the server.
	 * 
	 * @return the hits
	 */
	public abstract List<BrowserObjectTO> callServer(ExamServer server) throws ExamException, RemoteException;

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		List<BrowserObjectTO> hits = null;
		IStatus status = Status.OK_STATUS;
		try {
			// srv() throws IllegalStateException when no server is connected; the job then ends
			// with an error status instead of an uncaught exception.
			hits = callServer(ExamServerRepo.INSTANCE.srv());
		} catch (ExamException | RemoteException | IllegalStateException e) {
			// IllegalStateException: no server connected
			status = new Status(IStatus.ERROR, CommonUIPlugin.PLUGIN_ID, "Quick search failed: " + e.getMessage(), e);
		}
		// A newer search has replaced this one; its result is not shown.
		if (monitor.isCanceled()) {
			return Status.CANCEL_STATUS;
		}
		// hits stays null when the call failed; the final copy lets the lambdas capture it.
		final List<BrowserObjectTO> result = hits;
		// Widgets may only be touched on the UI thread, and the bar may have been disposed before
		// this runs, hence the check.
		proposals.getDisplay().asyncExec(() -> {
			if (proposals.isDisposed()) {
				return;
			}
			// A failed search shows no result rows, only the active additional engines, if any.
			proposals.setInput(result);
			if (result == null) {
				proposals.hide();
			}
			// Shown once the toolkit has measured the new rows (an async runnable waits for its
			// pending events), so the popup fits all of them.
			proposals.getDisplay().asyncExec(() -> {
				if (!proposals.isDisposed()) {
					proposals.show();
				}
			});
		});
		// The error status goes to the job framework; the popup has been updated either way.
		return status;
	}
}
