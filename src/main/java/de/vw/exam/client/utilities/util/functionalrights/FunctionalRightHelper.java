package de.vw.exam.client.utilities.util.functionalrights;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.rmi.RemoteException;

import org.eclipse.core.commands.ExecutionEvent;

/**
 * Functional rights of the logged-in user, as the connected server grants them.
 */
public final class FunctionalRightHelper {

	private FunctionalRightHelper() {
	}

	/** @return whether the logged-in user has the right; false without a connected server */
	public static boolean hasFunctionalRight(FunctionalRight right) {
		// No server, or a disconnected one, means no right is granted, and no remote call is
		// tried.
		ExamServer server = ExamServerRepo.INSTANCE.get();
		if (server == null || !server.isConnected()) {
			return false;
		}
		try {
			return server.auth().hasFunctionalRight(right);
		} catch (RemoteException | ExamException e) {
			Log.logger(FunctionalRightHelper.class).warn("Unable to check the functional right " + right.getName(), e);
			return false;
		}
	}

	/**
	 * The check for a command handler: the rights are the logged-in user's whatever the event.
	 *
	 * @param event the execution of the command that needs the right
	 * @return whether the logged-in user has the right
	 */
	public static boolean hasFunctionalRight(ExecutionEvent event, FunctionalRight right) {
		// The event is not consulted, so this gives the same answer as the call without it.
		return hasFunctionalRight(right);
	}
}
