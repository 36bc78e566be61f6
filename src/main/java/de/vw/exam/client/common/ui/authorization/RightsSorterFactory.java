/*
 * Builds TableColumnSorter instances for the columns of a rights table. Description and name
 * columns compare text without regard to case, using empty strings where no text can be found.
 * Each right column uses an AuthRightTableColumnSorter bound to one AuthRight. Rows of effective
 * rights are grouped into five ordered categories and then sorted by subject name, while plain
 * right rows are ordered only by whether the right is assigned.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.client.common.ui.viewer.TableColumnSorter;
import de.vw.exam.shared.ws1.authorization.AUEffectiveUserRightTO;
import de.vw.exam.shared.ws1.authorization.AUUserRightTO;
import de.vw.exam.shared.ws1.authorization.devel.UsernameUtil;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.basetypes.AuthRight;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.browser.UserCircleBrowserTO;
import de.vw.exam.shared.ws1.browser.UserGroupBrowserTO;

import java.util.Collection;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

public class RightsSorterFactory
{

	/**
	 * Sorts one right column; the category constants give the ascending order of effective-right
	 * rows.
	 */
	private static final class AuthRightTableColumnSorter extends TableColumnSorter
	{
		private final AuthRight right;
		private static final int RIGHT_INHERITED = 0;
		private static final int RIGHT_OVERWRITTEN = 1;
		private static final int RIGHT_DIRECTLY = 2;
		private static final int RIGHT_OVERWRITTEN_NO = 3;
		private static final int RIGHT_NO = 4;

		public AuthRightTableColumnSorter(TableViewer viewer, TableColumn column, AuthRight right)
		{
			super(viewer, column);
			this.right = right;
		}

		@Override
		protected int doCompare(Viewer tableViewer, Object e1, Object e2)
		{
			AUUserRightTO r1 = (AUUserRightTO) e1;
			AUUserRightTO r2 = (AUUserRightTO) e2;
			// Both rows must be effective rights to use the category order; any other pair is
			// compared by the checkbox alone.
			if (r1 instanceof AUEffectiveUserRightTO && r2 instanceof AUEffectiveUserRightTO)
			{
				AUEffectiveUserRightTO effUr1 = (AUEffectiveUserRightTO) r1;
				AUEffectiveUserRightTO effUr2 = (AUEffectiveUserRightTO) r2;
				/* Effective rights: sort by category and then by the name of the group/user */
				boolean direct = isDirectlySet(tableViewer);
				int catE1 = getCategory(effUr1, direct);
				int catE2 = getCategory(effUr2, direct);
				if (catE1 != catE2)
				{
					// Categories run from 0 to 4, so the difference stays small. For example, an
					// inherited row (0) against a directly set one (2) gives -2, which puts the
					// inherited row first.
					return (catE1 - catE2);
				}

				String name1 = getName(r1.getSubject());
				String name2 = getName(r2.getSubject());
				return name1.compareToIgnoreCase(name2);

			}
			else
			{

				return compareCheckbox(r1.isRightAssigned(right), r2.isRightAssigned(right));
			}
		}

		/**
		 * Later tests win over earlier ones. Inherited and assigned gives 1, and assigned but not
		 * inherited gives 2. Not assigned and not inherited always ends at 4. Inherited but not
		 * assigned gives 3 when some row in the table has the right assigned, and 0 otherwise.
		 */
		private int getCategory(AUEffectiveUserRightTO r, boolean direct)
		{
			int cat = RIGHT_INHERITED;
			if (r.isRightInherited(right) && !r.isRightAssigned(right))
				cat = RIGHT_INHERITED;
			if (r.isRightInherited(right) && r.isRightAssigned(right))
				cat = RIGHT_OVERWRITTEN;
			/*
			 * inherited rights that explicitly were switched to 'yes' should come after the
			 * RIGHT_INHERITED
			 */

			if (r.isRightAssigned(right) && !r.isRightInherited(right))
				cat = RIGHT_DIRECTLY;
			if (!r.isRightAssigned(right) && direct)
				cat = RIGHT_OVERWRITTEN_NO;
			if (!r.isRightAssigned(right) && !r.isRightInherited(right))
				cat = RIGHT_NO;
			return cat;
		}

		/**
		 * Returns true as soon as any row of the viewer input has the right assigned; the input
		 * must be a collection of effective rights.
		 */
		private boolean isDirectlySet(Viewer tableViewer)
		{
			Collection<AUEffectiveUserRightTO> input = (Collection<AUEffectiveUserRightTO>) tableViewer.getInput();
			for (AUEffectiveUserRightTO line : input)
			{
				if (line.isRightAssigned(right))
				{
					return true;
				}
			}
			return false;
		}
	}

	private RightsSorterFactory()
	{
	}

	/*
	 * ==================================================================== Sorters
	 * ====================================================================
	 */
	public static TableColumnSorter createDescriptionSorter(TableViewer v, TableColumn c)
	{
		return new TableColumnSorter(v, c)
		{
			@Override
			protected int doCompare(Viewer tableViewer, Object e1, Object e2)
			{
				String desc1 = getDescription(e1);
				String desc2 = getDescription(e2);
				return desc1.compareToIgnoreCase(desc2);
			}
		};
	}

	/**
	 * Yields an empty string for objects that are not rights and for rows without a subject.
	 */
	protected static String getDescription(Object obj)
	{
		if (obj instanceof AUUserRightTO)
		{
			AUUserRightTO er = (AUUserRightTO) obj;
			AdminBrowserTO subject = er.getSubject();
			if (subject != null)
			{
				return subject.getDescription();
			}
		}
		return "";
	}

	public static TableColumnSorter createNameSorter(TableViewer v, TableColumn c)
	{
		return new TableColumnSorter(v, c)
		{
			@Override
			protected int doCompare(Viewer tableViewer, Object e1, Object e2)
			{
				AUUserRightTO r1 = (AUUserRightTO) e1;
				AUUserRightTO r2 = (AUUserRightTO) e2;
				String name1 = getName(r1.getSubject());
				String name2 = getName(r2.getSubject());
				return name1.compareToIgnoreCase(name2);
			}
		};
	}

	/**
	 * Null or unknown subjects give an empty string, which sorts before any non-empty name.
	 */
	protected static String getName(AdminObjectTO subject)
	{
		if (subject instanceof UserBrowserTO)
		{
			return UsernameUtil.getFullName((UserBrowserTO) subject);
		}
		else if (subject instanceof UserGroupBrowserTO)
		{
			return ((UserGroupBrowserTO) subject).getName();
		}
		else if (subject instanceof UserCircleBrowserTO)
		{
			return ((UserCircleBrowserTO) subject).getName();
		}
		return "";
	}

	/**
	 * Each of these four factories binds the shared right sorter to one AuthRight: visible,
	 * readable, writable or admin.
	 */
	public static TableColumnSorter createViewSorter(TableViewer v, TableColumn c)
	{
		return new AuthRightTableColumnSorter(v, c, AuthRight.VISIBLE);
	}

	public static TableColumnSorter createReadSorter(TableViewer v, TableColumn c)
	{
		return new AuthRightTableColumnSorter(v, c, AuthRight.READABLE);
	}

	public static TableColumnSorter createWriteSorter(TableViewer v, TableColumn c)
	{
		return new AuthRightTableColumnSorter(v, c, AuthRight.WRITABLE);
	}

	public static TableColumnSorter createManageSorter(TableViewer v, TableColumn c)
	{
		return new AuthRightTableColumnSorter(v, c, AuthRight.ADMIN);
	}

	/**
	 * Orders unassigned before assigned: (false, true) gives -1, (true, false) gives 1, and equal
	 * flags give 0.
	 */
	protected static int compareCheckbox(boolean b1, boolean b2)
	{
		if (b1 == b2)
		{
			return 0;
		}
		else
		{
			if (b1)
			{
				return 1;
			}
			else
			{
				return -1;
			}
		}
	}
}
