package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.client.common.ui.viewer.TableColumnSorter;
import de.vw.exam.shared.ws1.authorization.devel.UsernameUtil;
import de.vw.exam.shared.ws1.basetypes.devel.UserBaseUtil;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.browser.UserCircleBrowserTO;
import de.vw.exam.shared.ws1.browser.UserGroupBrowserTO;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A factory to create simple sorters.
 * 
 */
public class UserSorterFactory {

	private UserSorterFactory() {
		// prevent instantiation
	}

	/**
	 * The sorter orders rows by user id with the domain, or by group or circle name, ignoring
	 * case; rows of any other type sort as an empty string and so come first in ascending order.
	 */
	public static TableColumnSorter createUserIdSorter(final TableViewer v,
			final TableColumn c) {
		return new TableColumnSorter(v, c) {
			@Override
			protected int doCompare(Viewer tableViewer, Object e1, Object e2) {
				String id1 = getUserIdOrGroupName(e1);
				String id2 = getUserIdOrGroupName(e2);
				return id1.compareToIgnoreCase(id2);
			}
		};
	}

	/**
	 * Users yield their full name built from user id and domain; groups and circles yield their
	 * name; any other object, including null, yields an empty string.
	 */
	protected static String getUserIdOrGroupName(Object obj) {
		if (obj instanceof UserBrowserTO) {
			UserBrowserTO user = (UserBrowserTO) obj;
			return UserBaseUtil.getFullName(user.getUserId(), user.getDomain());
		} else if (obj instanceof UserGroupBrowserTO) {
			return ((UserGroupBrowserTO) obj).getName();
		} else if (obj instanceof UserCircleBrowserTO) {
			return ((UserCircleBrowserTO) obj).getName();
		}
		return "";
	}

	/**
	 * Only users have a first name here; groups and circles all compare equal to each other as
	 * empty strings.
	 */
	public static TableColumnSorter createFirstnameSorter(final TableViewer v,
			final TableColumn c) {
		return new TableColumnSorter(v, c) {
			@Override
			protected int doCompare(Viewer tableViewer, Object e1, Object e2) {
				String fn1 = getFirstName(e1);
				String fn2 = getFirstName(e2);
				return fn1.compareToIgnoreCase(fn2);
			}
		};
	}

	protected static String getFirstName(Object obj) {
		if (obj instanceof UserBrowserTO) {
			return ((UserBrowserTO) obj).getFirstname();
		}
		return "";
	}

	/**
	 * Only users are ordered by last name; every other row compares as an empty string.
	 */
	public static TableColumnSorter createLastnameSorter(final TableViewer v,
			final TableColumn c) {
		return new TableColumnSorter(v, c) {
			@Override
			protected int doCompare(Viewer tableViewer, Object e1, Object e2) {
				String ln1 = getLastName(e1);
				String ln2 = getLastName(e2);
				return ln1.compareToIgnoreCase(ln2);
			}
		};
	}

	/**
	 * A row with an empty last name falls back to its user id or group name, so groups and circles
	 * sort among users by name. For example, a group named "Admins" sorts between users with the
	 * last names "Adams" and "Baker".
	 */
	public static TableColumnSorter createLastnameOrUserIdSorter(
			final TableViewer v, final TableColumn c) {
		return new TableColumnSorter(v, c) {
			@Override
			protected int doCompare(Viewer tableViewer, Object e1, Object e2) {
				String ln1 = getLastName(e1);
				if (ln1.isEmpty()) {
					ln1 = getUserIdOrGroupName(e1);
				}
				String ln2 = getLastName(e2);
				if (ln2.isEmpty()) {
					ln2 = getUserIdOrGroupName(e2);
				}
				return ln1.compareToIgnoreCase(ln2);
			}
		};
	}

	/**
	 * Non-user rows return an empty string, which the combined sorter above relies on to trigger
	 * its fallback.
	 */
	protected static String getLastName(Object obj) {
		if (obj instanceof UserBrowserTO) {
			return ((UserBrowserTO) obj).getLastname();
		}
		return "";
	}

	/**
	 * Create a sorter for the Mail column in a table page.
	 * 
	 * @param v
	 *            the table viewer used
	 * @param c
	 *            the column used for displaying
	 * @return the configured table column sorter
	 */
	public static TableColumnSorter createMailSorter(final TableViewer v,
			final TableColumn c) {
		// This cast assumes the table holds only users; any other row type throws a
		// ClassCastException.
		return new TableColumnSorter(v, c) {
			@Override
			protected int doCompare(Viewer tableViewer, Object e1, Object e2) {
				UserBrowserTO u1 = (UserBrowserTO) e1;
				UserBrowserTO u2 = (UserBrowserTO) e2;
				return u1.getMail().compareToIgnoreCase(u2.getMail());
			}
		};
	}

	/**
	 * Create a sorter for the Description column in a table page.
	 * 
	 * @param v
	 *            the table viewer used
	 * @param c
	 *            the column used for displaying
	 * @return the configured table column sorter
	 */
	public static TableColumnSorter createDescriptionSorter(
			final TableViewer v, final TableColumn c) {
		return new TableColumnSorter(v, c) {
			@Override
			protected int doCompare(Viewer tableViewer, Object e1, Object e2) {
				String desc1 = getDescription(e1);
				String desc2 = getDescription(e2);
				return desc1.compareToIgnoreCase(desc2);
			}
		};
	}

	protected static String getDescription(Object obj) {
		if (obj instanceof UserBrowserTO) {
			return ((UserBrowserTO) obj).getDescription();
		} else if (obj instanceof UserGroupBrowserTO) {
			return ((UserGroupBrowserTO) obj).getDescription();
		} else if (obj instanceof UserCircleBrowserTO) {
			return ((UserCircleBrowserTO) obj).getDescription();
		}
		return "";
	}

	/**
	 * Create a sorter for the Department column in a table page.
	 * 
	 * @param v
	 *            the table viewer used
	 * @param c
	 *            the column used for displaying
	 * @return the configured table column sorter
	 */
	public static TableColumnSorter createDepartmentSorter(
			final TableViewer v, final TableColumn c) {
		// This cast requires a table of users only.
		return new TableColumnSorter(v, c) {
			@Override
			protected int doCompare(Viewer tableViewer, Object e1, Object e2) {
				UserBrowserTO u1 = (UserBrowserTO) e1;
				UserBrowserTO u2 = (UserBrowserTO) e2;
				return u1.getDepartment()
						.compareToIgnoreCase(u2.getDepartment());
			}
		};
	}

	/**
	 * Create a sorter for the Name column in a table page.
	 * 
	 * @param v
	 *            the table viewer used
	 * @param c
	 *            the column used for displaying
	 * @return the configured table column sorter
	 */
	public static TableColumnSorter createNameSorter(final TableViewer v,
			final TableColumn c) {
		return new TableColumnSorter(v, c) {
			@Override
			protected int doCompare(Viewer tableViewer, Object e1, Object e2) {
				UserBrowserTO u1 = (UserBrowserTO) e1;
				UserBrowserTO u2 = (UserBrowserTO) e2;
				String name1 = UsernameUtil.getFullName(u1);
				String name2 = UsernameUtil.getFullName(u2);
				return name1.compareToIgnoreCase(name2);
			}
		};
	}

	/**
	 * Create a sorter for the Name column of user circles in a table page.
	 * 
	 * @param v
	 *            the table viewer used
	 * @param c
	 *            the column used for displaying
	 * @return the configured table column sorter
	 */
	public static TableColumnSorter createCircleNameSorter(
			final TableViewer v, final TableColumn c) {
		// This cast requires a table of user circles only.
		return new TableColumnSorter(v, c) {
			@Override
			protected int doCompare(Viewer tableViewer, Object e1, Object e2) {
				UserCircleBrowserTO u1 = (UserCircleBrowserTO) e1;
				UserCircleBrowserTO u2 = (UserCircleBrowserTO) e2;
				String name1 = u1.getName();
				String name2 = u2.getName();
				return name1.compareToIgnoreCase(name2);
			}
		};
	}

	/**
	 * Create a sorter for the Name column on the personal page.
	 */
	public static TableColumnSorter createPersonalNameSorter(
			final TableViewer v, final TableColumn c) {
		return new TableColumnSorter(v, c) {
			@Override
			protected int doCompare(Viewer tableViewer, Object e1, Object e2) {
				UserBrowserTO u1 = (UserBrowserTO) e1;
				UserBrowserTO u2 = (UserBrowserTO) e2;
				String name1 = UsernameUtil.getFullName(u1);
				String name2 = UsernameUtil.getFullName(u2);
				return name1.compareToIgnoreCase(name2);
			}
		};
	}

}
