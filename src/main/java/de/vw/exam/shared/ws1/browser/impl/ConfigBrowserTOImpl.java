/*
 * Carries the name, description and full-name text of a model or release configuration as plain
 * strings, each starting as "" rather than null. ModelConfig adds a group text, and ReleaseConfig
 * adds a test suite id and a domain id. The outer class is abstract, so only the two nested kinds
 * can be created. Unlike BrowserElementTOImpl, the full name here is a stored text and is not
 * derived from parts.
 */
package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.base.impl.ObjectTOImpl;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;

/**
 * A model or release configuration; the nested subclasses give the two kinds. Texts start as "".
 */
public abstract class ConfigBrowserTOImpl extends ObjectTOImpl {

	private String name = "";
	private String description = "";
	private String fullnameText = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFullnameText() {
		return fullnameText;
	}

	public void setFullnameText(String fullnameText) {
		this.fullnameText = fullnameText;
	}

	@Override
	public String toString() {
		// Appends the name after whatever ObjectTOImpl prints, separated by one space; for the
		// name "R1" the result ends in " R1".
		return super.toString() + " " + name;
	}

	/** A model configuration. */
	public static class ModelConfig extends ConfigBrowserTOImpl implements ModelConfigBrowserTO {

		/**
		 * Starts as "" like the inherited texts, so a new model configuration never reports a null
		 * group.
		 */
		private String group = "";

		@Override
		public String getGroup() {
			return group;
		}

		@Override
		public void setGroup(String group) {
			this.group = group;
		}
	}

	/** A release configuration. */
	public static class ReleaseConfig extends ConfigBrowserTOImpl implements ReleaseConfigBrowserTO {

		/**
		 * Unlike the texts above, these two ids start as null until set.
		 */
		private String testSuiteId;
		private String domainId;

		@Override
		public String getTestSuiteId() {
			return testSuiteId;
		}

		@Override
		public void setTestSuiteId(String testSuiteId) {
			this.testSuiteId = testSuiteId;
		}

		@Override
		public String getDomainId() {
			return domainId;
		}

		@Override
		public void setDomainId(String domainId) {
			this.domainId = domainId;
		}
	}
}
