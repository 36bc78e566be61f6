/*
 * Quick search job whose server call runs the unversioned quick search. It passes the
 * searchExpression, limit and elementKinds held by the base job and returns the server's
 * BrowserObjectTO list. ExamException and RemoteException are passed on to the caller.
 */
package de.vw.exam.client.common.ui.search;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.rmi.RemoteException;
import java.util.List;

public class QuickSearchUnversionedUpdateResultJob extends
        BaseQuickSearchUpdateResultJob {
    
    public QuickSearchUnversionedUpdateResultJob() {
        super();
    }

    @Override
    public List<BrowserObjectTO> callServer(ExamServer server)
            throws ExamException, RemoteException {
        return 
            server.search().quickSearchUnversioned(
                            searchExpression, limit, elementKinds);
    }
}
