package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.LegacyTestCaseTO;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;

/**
 * A legacy test case in the browser, with its state.
 */
public interface LegacyTestCaseBrowserTO extends BrowserElementTO, LegacyTestCaseTO {

	/** May be null. */
	TestCaseState getTestCaseState();

	void setTestCaseState(TestCaseState state);
}
