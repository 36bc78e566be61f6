package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;
import de.vw.exam.shared.ws1.types.FullnameTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

/**
 * The server's model service. Look-ups give null for an unknown id, uuid or full name.
 */
public interface Modeler {

	/** @return the elements with the given ids, in that order; unknown ids are left out */
	List<BrowserElementTO> findById(List<String> ids) throws ExamException, RemoteException;

	/**
	 * Unlike the list form, an unknown id gives null here instead of being left out.
	 */
	BrowserElementTO findById(String id) throws ExamException, RemoteException;

	BrowserElementTO findByUuid(String uuid) throws ExamException, RemoteException;

	/**
	 * The full name has the form getFullname returns: the names from the root package down to the
	 * element.
	 */
	BrowserElementTO findByFullname(String fullname) throws ExamException, RemoteException;

	/** @return the element containing the given one, null for the root package */
	BrowserElementTO getParent(ModelElementTO element) throws ExamException, RemoteException;

	/**
	 * @param kinds the kinds of the children to return; null or empty means all kinds
	 * @return the children of the parent
	 */
	List<BrowserElementTO> getChildren(ModelElementTO parent, Set<ElementKind> kinds)
			throws ExamException, RemoteException;

	/** @return the full name of the element: the names from the root package down to it */
	FullnameTO getFullname(ModelElementTO element) throws ExamException, RemoteException;

	/** @return the root package of the model */
	PackageBrowserTO getRootPackage() throws RemoteException;
}
