package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.impl.AdminBrowserTOImpl;
import de.vw.exam.shared.ws1.browser.impl.BrowserElementTOImpl;
import de.vw.exam.shared.ws1.browser.impl.ConfigBrowserTOImpl;

/**
 * Creates the browser transfer objects. Objects of a fixed kind come with that kind set; all
 * others are empty.
 */
public class BrowserFactory {

	/**
	 * Package-private, so callers outside this package use BrowserMeta.FACTORY.
	 */
	BrowserFactory() {
	}

	/** A plain element; use BrowserTOFactory.create(kind) to get the subtype that fits a kind. */
	public BrowserElementTO createBrowserElementTO() {
		// Comes without a kind, and the caller must set one.
		return new BrowserElementTOImpl();
	}

	public PackageBrowserTO createPackageBrowserTO() {
		return kind(new BrowserElementTOImpl.Package(), ElementKind.PACKAGE);
	}

	/** A model domain whose kind (LIBRARY or TEST_LOGIC) is not known. */
	public ModelDomainBrowserTO createModelDomainBrowserTO() {
		// Left without a kind. Set LIBRARY or TEST_LOGIC before use, or call the Library or
		// TestLogic method instead.
		return new BrowserElementTOImpl.ModelDomain();
	}

	public LibraryBrowserTO createLibraryBrowserTO() {
		return kind(new BrowserElementTOImpl.Library(), ElementKind.LIBRARY);
	}

	public TestLogicBrowserTO createTestLogicBrowserTO() {
		return kind(new BrowserElementTOImpl.TestLogic(), ElementKind.TEST_LOGIC);
	}

	public TestSuiteBrowserTO createTestSuiteBrowserTO() {
		return kind(new BrowserElementTOImpl.TestSuite(), ElementKind.TEST_SUITE);
	}

	public LegacyTestCaseBrowserTO createLegacyTestCaseBrowserTO() {
		return kind(new BrowserElementTOImpl.LegacyTestCase(), ElementKind.LEGACY_TEST_CASE);
	}

	/** A placeholder element (a BrowserElementTO that is a PlaceholderTO). */
	public BrowserElementTO createPlaceholderBrowserTO() {
		return kind(new BrowserElementTOImpl.Placeholder(), ElementKind.PLACEHOLDER);
	}

	public ModelConfigBrowserTO createModelConfigBrowserTO() {
		return kind(new ConfigBrowserTOImpl.ModelConfig(), ElementKind.MODEL_CONFIGURATION);
	}

	public ReleaseConfigBrowserTO createReleaseConfigBrowserTO() {
		return kind(new ConfigBrowserTOImpl.ReleaseConfig(), ElementKind.RELEASE_CONFIGURATION);
	}

	public UserBrowserTO createUserBrowserTO() {
		return kind(new AdminBrowserTOImpl.User(), ElementKind.USER);
	}

	public UserGroupBrowserTO createUserGroupBrowserTO() {
		return kind(new AdminBrowserTOImpl.UserGroup(), ElementKind.USER_GROUP);
	}

	public UserCircleBrowserTO createUserCircleBrowserTO() {
		return kind(new AdminBrowserTOImpl.UserCircle(), ElementKind.USER_CIRCLE);
	}

	/**
	 * Sets the kind and returns the same object, so each create method stays a single expression.
	 */
	private static <T extends ObjectTO> T kind(T to, ElementKind kind) {
		to.setType(kind);
		return to;
	}
}
