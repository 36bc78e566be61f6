/*
 * Loads the model domains below a configuration from the connected server; the tree content
 * provider and the selection validator both use it.
 */
package de.vw.exam.client.common.ui.dialog.configuration;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ConfigurationTO;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ConfigSelectionHelper {

	/**
	 * Only static helpers; no instances.
	 */
	private ConfigSelectionHelper() {
	}

	protected static List<BrowserObjectTO> loadDomainsForConfig(final Class<?> clazz,
			final ConfigurationTO parentTO) {
		// A null parentTO is sent to the server as a null id.
		String parentId = null;
		if (parentTO != null) {
			parentId = parentTO.getId();
		}

		try {
			final ExamServer server = ExamServerRepo.INSTANCE.get();
			if (server != null && server.isConnected()) {
				return server.modelcfg().getMCChildren(parentId, true,
						ElementKindUtil.MODEL_DOMAINS);
			}
		} catch (RemoteException | ExamException e) {
			Log.logger(clazz).warn(
					"Unable to get the children of element. " + e.getMessage(), e);
		}
		// Reached when there is no server, when the server is disconnected, or when the call
		// failed (logged as a warning under clazz's logger); callers get a new empty list.
		return new ArrayList<>();

	}

}
