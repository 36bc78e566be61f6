/*
 * Implements the name and description shared by users, user groups and user circles; equality and
 * hash by id come from ObjectTOImpl. User adds login and personal fields. UserGroup and UserCircle
 * add nothing and differ only in the interface they implement. BrowserFactory sets the matching
 * kind right after constructing each of them.
 */
package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.base.impl.ObjectTOImpl;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.browser.UserCircleBrowserTO;
import de.vw.exam.shared.ws1.browser.UserGroupBrowserTO;

/**
 * A user, group or circle; the nested subclasses give the three kinds. Texts start as "".
 */
public abstract class AdminBrowserTOImpl extends ObjectTOImpl implements AdminBrowserTO {

	/**
	 * Both start as "" so the getters of a new object never return null. The setters store any
	 * value they are given, null included.
	 */
	private String name = "";
	private String description = "";

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// Appends the name to the class, kind and id text, e.g. "UserGroup[USER_GROUP 7] admins".
		return super.toString() + " " + name;
	}

	/** A user. */
	public static class User extends AdminBrowserTOImpl implements UserBrowserTO {

		/**
		 * Every text field starts as "", as UserBrowserTO requires of its getters. UsernameUtil
		 * still null-checks the first and last name.
		 */
		private String userId = "";
		private String domain = "";
		private String firstname = "";
		private String lastname = "";
		private String mail = "";
		private String department = "";
		/**
		 * False unless it is set.
		 */
		private boolean emergencyUser;

		@Override
		public String getUserId() {
			return userId;
		}

		@Override
		public void setUserId(String userId) {
			this.userId = userId;
		}

		@Override
		public String getDomain() {
			return domain;
		}

		@Override
		public void setDomain(String domain) {
			this.domain = domain;
		}

		@Override
		public String getFirstname() {
			return firstname;
		}

		@Override
		public void setFirstname(String firstname) {
			this.firstname = firstname;
		}

		@Override
		public String getLastname() {
			return lastname;
		}

		@Override
		public void setLastname(String lastname) {
			this.lastname = lastname;
		}

		@Override
		public String getMail() {
			return mail;
		}

		@Override
		public void setMail(String mail) {
			this.mail = mail;
		}

		@Override
		public String getDepartment() {
			return department;
		}

		@Override
		public void setDepartment(String department) {
			this.department = department;
		}

		@Override
		public boolean isEmergencyUser() {
			return emergencyUser;
		}

		@Override
		public void setEmergencyUser(boolean emergencyUser) {
			this.emergencyUser = emergencyUser;
		}
	}

	/** A user group. */
	public static class UserGroup extends AdminBrowserTOImpl implements UserGroupBrowserTO {
	}

	/** A user circle. */
	public static class UserCircle extends AdminBrowserTOImpl implements UserCircleBrowserTO {
	}
}
