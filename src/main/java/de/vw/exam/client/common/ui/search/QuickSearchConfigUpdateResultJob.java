/*
 * Quick search job whose server call looks for the typed expression among the model and release
 * configurations.
 */
package de.vw.exam.client.common.ui.search;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Quick search among the configurations.
 */
public class QuickSearchConfigUpdateResultJob extends BaseQuickSearchUpdateResultJob {

	/**
	 * Needed because the search bar creates a new instance for every search through this
	 * no-argument constructor, then fills in its fields.
	 */
	public QuickSearchConfigUpdateResultJob() {
		super();
	}

	@Override
	public List<BrowserObjectTO> callServer(ExamServer server) throws ExamException, RemoteException {
		return server.search().quickSearchConfig(searchExpression, limit, elementKinds);
	}
}
