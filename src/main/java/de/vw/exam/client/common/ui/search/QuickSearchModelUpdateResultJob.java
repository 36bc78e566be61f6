/*
 * Quick search job whose server call looks for the typed expression among the model elements.
 */
package de.vw.exam.client.common.ui.search;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Quick search among the model elements.
 */
public class QuickSearchModelUpdateResultJob extends BaseQuickSearchUpdateResultJob {

	public QuickSearchModelUpdateResultJob() {
		super();
	}

	@Override
	public List<BrowserObjectTO> callServer(ExamServer server) throws ExamException, RemoteException {
		// The search bar sets all three fields before it schedules the job; the expression arrives
		// trimmed and is never empty.
		return server.search().quickSearchModel(searchExpression, limit, elementKinds);
	}
}
