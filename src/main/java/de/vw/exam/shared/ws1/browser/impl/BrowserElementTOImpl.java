/*
 * Holds the browser data for one model element, on top of what ModelElementTOImpl holds: an id
 * string, a full name and a deprecated flag. The nested subclasses add marker interfaces and at
 * most one field each, so callers tell kinds apart with instanceof. Library and TestLogic extend
 * ModelDomain, which extends Package, so instances of those two also pass instanceof checks for
 * the model domain and package interfaces. getFullnameText rebuilds its text from the fullname
 * object on each call, so it follows later changes to that object's parts.
 */
package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.base.PlaceholderTO;
import de.vw.exam.shared.ws1.base.impl.ModelElementTOImpl;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.LegacyTestCaseBrowserTO;
import de.vw.exam.shared.ws1.browser.LibraryBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;
import de.vw.exam.shared.ws1.browser.TestLogicBrowserTO;
import de.vw.exam.shared.ws1.browser.TestSuiteBrowserTO;
import de.vw.exam.shared.ws1.types.FullnameTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

/**
 * A model element in the browser. The nested subclasses add the interfaces (and the few fields)
 * of the kinds the code tells apart with instanceof.
 */
public class BrowserElementTOImpl extends ModelElementTOImpl implements BrowserElementTO {

	private String uuid;
	/**
	 * Starts as an empty full name from the factory, so getFullnameText works before setFullname
	 * is called; after setFullname(null), getFullnameText throws a NullPointerException.
	 */
	private FullnameTO fullname = TypesMeta.FACTORY.createFullnameTO();
	private boolean deprecated;

	@Override
	public String getUuid() {
		return uuid;
	}

	@Override
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public FullnameTO getFullname() {
		return fullname;
	}

	@Override
	public void setFullname(FullnameTO fullname) {
		// Keeps the given object itself rather than a copy, so later edits to its parts show up in
		// getFullnameText.
		this.fullname = fullname;
	}

	@Override
	public String getFullnameText() {
		// Derived on every call; with the factory's implementation, parts "Vehicle" and "BaseLib"
		// give "Vehicle.BaseLib".
		return fullname.getDisplayText();
	}

	@Override
	public boolean isDeprecated() {
		return deprecated;
	}

	@Override
	public void setDeprecated(boolean deprecated) {
		this.deprecated = deprecated;
	}

	/** A package. */
	public static class Package extends BrowserElementTOImpl implements PackageBrowserTO {
	}

	/** A model domain. */
	public static class ModelDomain extends Package implements ModelDomainBrowserTO {

		/**
		 * Free text with no format check; it is null until set.
		 */
		private String baseline;

		@Override
		public String getBaseline() {
			return baseline;
		}

		@Override
		public void setBaseline(String baseline) {
			this.baseline = baseline;
		}
	}

	/** A library domain. */
	public static class Library extends ModelDomain implements LibraryBrowserTO {
	}

	/** A test logic domain. */
	public static class TestLogic extends ModelDomain implements TestLogicBrowserTO {
	}

	/** A test suite. */
	public static class TestSuite extends BrowserElementTOImpl implements TestSuiteBrowserTO {

		private String domainId;

		@Override
		public String getDomainId() {
			return domainId;
		}

		@Override
		public void setDomainId(String domainId) {
			this.domainId = domainId;
		}
	}

	/** A legacy test case. */
	public static class LegacyTestCase extends BrowserElementTOImpl implements LegacyTestCaseBrowserTO {

		/**
		 * Null until set; nothing here gives it a default literal.
		 */
		private TestCaseState testCaseState;

		@Override
		public TestCaseState getTestCaseState() {
			return testCaseState;
		}

		@Override
		public void setTestCaseState(TestCaseState state) {
			this.testCaseState = state;
		}
	}

	/** A placeholder. */
	public static class Placeholder extends BrowserElementTOImpl implements PlaceholderTO {
	}
}
