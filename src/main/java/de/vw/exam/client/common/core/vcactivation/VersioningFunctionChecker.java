package de.vw.exam.client.common.core.vcactivation;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import java.rmi.RemoteException;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Licence check for the versioning functions: asks the connected server whether it grants the
 * versioning licence.
 */
public final class VersioningFunctionChecker {

	private static final String VERSIONING_LICENSE = "Versioning";

	private static final VersioningFunctionChecker INSTANCE = new VersioningFunctionChecker();

	private VersioningFunctionChecker() {
	}

	public static VersioningFunctionChecker getInstance() {
		return INSTANCE;
	}

	/** @return the name of the licence the versioning functions need */
	public static String getVersioningLicenseName() {
		return VERSIONING_LICENSE;
	}

	/**
	 * @param showMessage whether to tell the user in a dialog when versioning cannot be used
	 * @param featureName the function that needs versioning, named in that message
	 * @return YES only if the connected server grants the versioning licence
	 */
	public VersioningAvailable canUseVersioningFunction(boolean showMessage, String featureName) {
		VersioningAvailable result;
		String message;
		ExamServer server = ExamServerRepo.INSTANCE.get();
		// No server call without a connection; this counts as inactive, not as a missing licence.
		if (server == null || !server.isConnected()) {
			result = VersioningAvailable.NO_INACTIVE;
			message = "Versioning is not active.";
		} else {
			// Set before the call, as both outcomes below that are not YES share it.
			message = "Missing License \"" + VERSIONING_LICENSE + "\".";
			try {
				result = server.isLicenseGranted(VERSIONING_LICENSE) ? VersioningAvailable.YES
						: VersioningAvailable.NO_LICENSE;
			} catch (RemoteException | ExamException e) {
				// A failed check counts as no licence, so the function stays locked.
				Log.logger(VersioningFunctionChecker.class).warn("Unable to check the licence " + VERSIONING_LICENSE, e);
				result = VersioningAvailable.NO_LICENSE;
			}
		}
		// Opens a dialog, so with showMessage true this must run on the UI thread.
		if (showMessage && result != VersioningAvailable.YES) {
			MessageDialog.openInformation(RCPTools.getActiveShell(), featureName,
					featureName + " needs versioning. " + message);
		}
		return result;
	}
}
