package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;

import java.rmi.RemoteException;

/**
 * The modelling server as the client sees it: its services and the licences it grants.
 */
public interface ExamServer {

	/** @return whether the server is connected and can be asked */
	boolean isConnected();

	/** @return the model service: look-ups of model elements and their links */
	Modeler modeler();

	/** @return the authorization service: users, groups, circles and rights */
	Authorization auth();

	/** @return the quick search service */
	Search search();

	/** @return the configuration service: model and release configurations */
	ModelConfigs modelcfg();

	/**
	 * @param licenseName the name of the licence
	 * @return whether the server grants this licence to the client
	 */
	boolean isLicenseGranted(String licenseName) throws RemoteException, ExamException;
}
