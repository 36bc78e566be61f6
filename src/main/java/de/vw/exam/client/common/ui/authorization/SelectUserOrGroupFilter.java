package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.shared.common.util.StringUtil;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.browser.UserCircleBrowserTO;
import de.vw.exam.shared.ws1.browser.UserGroupBrowserTO;

import java.util.EnumSet;
import java.util.Set;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Viewer filter on kind and text; an element passes only if its type is in the type set and, when
 * text is set, some field contains it ignoring case.
 */
public class SelectUserOrGroupFilter extends ViewerFilter {

	public static final String USER = "User";
	public static final String GROUP = "Group";
	public static final String CIRCLE = "Circle";

	private String text = "";
	private Set<ElementKind> types;

	/**
	 * Standard constructor, unsets filter text and type.
	 */
	public SelectUserOrGroupFilter() {
		// Starts with an empty type set, so every element is rejected until types are added.
		this.types = EnumSet.noneOf(ElementKind.class);
	}

	@Override
	public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
		// Anything not an AdminObjectTO is always hidden, even with no filter set.
		if (!(element instanceof AdminObjectTO)) {
			// no admin-object, won't be displayed
			return false;
		}
		final AdminObjectTO obj = (AdminObjectTO) element;
		if (!this.types.contains(obj.getType())) {
			// filter element types
			return false;
		}
		// check for the filter text if set
		if (this.text != null && !this.text.isEmpty()) {
			// Users match on id, first name, last name or description; groups and circles only on
			// name or description.
			if (obj instanceof UserBrowserTO) {
				final UserBrowserTO user = (UserBrowserTO) obj;
				// return if userId, one of the names or the description contains the search text
				if (!(StringUtil.containsIgnoreCase(user.getUserId(), this.text)
						|| StringUtil.containsIgnoreCase(user.getFirstname(), this.text)
						|| StringUtil.containsIgnoreCase(user.getLastname(), this.text)
						|| StringUtil.containsIgnoreCase(user.getDescription(), this.text))) {
					return false;
				} else {
					return true;
				}
			} else if (obj instanceof UserGroupBrowserTO) {
				final UserGroupBrowserTO group = (UserGroupBrowserTO) obj;
				if (!(StringUtil.containsIgnoreCase(group.getName(), this.text)
						|| StringUtil.containsIgnoreCase(group.getDescription(), this.text))) {
					return false;
				} else {
					return true;
				}
			} else if (obj instanceof UserCircleBrowserTO) {
				final UserCircleBrowserTO circle = (UserCircleBrowserTO) obj;
				if (!(StringUtil.containsIgnoreCase(circle.getName(), this.text)
						|| StringUtil.containsIgnoreCase(circle.getDescription(),
								this.text))) {
					return false;
				} else {
					return true;
				}
			}
			// With text set, an AdminObjectTO of another class is hidden.
			return false;
		}
		return true;
	}

	public String getText() {
		return this.text;
	}

	/**
	 * Sets the text to be found in field userId, firstName, lastName or description (combined with OR).
	 */
	public void setText(final String text) {
		this.text = text;
	}

	/**
	 * Get the set to modify reference.
	 */
	public Set<ElementKind> getTypes() {
		return this.types;
	}
}
