package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.TestSuiteBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

/**
 * The server's configuration service: model configurations in their groups, with the model
 * domains (and baselines) they hold, and the release configurations of the test suites.
 */
public interface ModelConfigs {

	/** @return all model configurations, by group */
	List<MCModelConfigGroupTO> getAllModelConfigs() throws ExamException, RemoteException;

	/**
	 * @param parentId a model configuration, or null for all of them
	 * @param recursive whether the children of the children are included too
	 * @param kinds the kinds to return
	 * @return the children of the parent in the configuration tree that have one of the kinds
	 */
	List<BrowserObjectTO> getMCChildren(String parentId, boolean recursive, Set<ElementKind> kinds)
			throws ExamException, RemoteException;

	/** @return the release configurations of the test suite */
	List<ReleaseConfigBrowserTO> getAllReleaseConfigs(String testSuiteId) throws ExamException, RemoteException;

	/**
	 * @param domainId a model domain, or null for all domains
	 * @return the test suites of the domain that have release configurations
	 */
	List<TestSuiteBrowserTO> getAllTestSuitesWithReleaseConfigs(String domainId)
			throws ExamException, RemoteException;

	/** @return the package that contains the model domain */
	BrowserObjectTO getParent(String modelDomainId) throws ExamException, RemoteException;
}
