package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

/**
 * The server's quick search: objects of the given kinds (null or empty for all kinds) whose name
 * contains the expression, ignoring case, at most {@code limit} of them.
 */
public interface Search {

	/** Searches model elements and configurations alike, as they are now, outside any baseline. */
	List<BrowserObjectTO> quickSearchUnversioned(String expression, int limit, Set<ElementKind> kinds)
			throws ExamException, RemoteException;

	/** Searches the model elements. */
	List<BrowserObjectTO> quickSearchModel(String expression, int limit, Set<ElementKind> kinds)
			throws ExamException, RemoteException;

	/** Searches the model and release configurations. */
	List<BrowserObjectTO> quickSearchConfig(String expression, int limit, Set<ElementKind> kinds)
			throws ExamException, RemoteException;
}
