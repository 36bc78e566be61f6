/*
 * An element reference list dialog limited to placeholders. The constructor passes the placeholder
 * kind as its kind list. The browser is filtered by PlaceholderBrowserViewFilter, and only
 * PlaceholderTO entities count as reselectable. The constructor flag decides whether several
 * placeholders can be added.
 */
package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.common.ui.browser.PlaceholderBrowserViewFilter;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PlaceholderTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.jface.viewers.Viewer;

public class PlaceholderSelectionDialog extends ElementReferenceListDialog {

	/**
	 * Placeholder
	 */
	public static final String ENUM_ITEM_PLACEHOLDER = "[...]"; //$NON-NLS-1$

	private boolean isMultiSelectable;

	/**
	 * @param isMultiSelectable - multiselectable
	 * @see ElementReferenceListDialog
	 */
	public PlaceholderSelectionDialog(boolean isMultiSelectable) {
		// The kind list handed to the superclass is built from ElementKind.PLACEHOLDER, and
		// getFilters later checks against it.
		super(ElementKind.PLACEHOLDER.getSingleton());
		this.isMultiSelectable = isMultiSelectable;
	}

	@Override
	protected boolean isMultiAddable() {
		return isMultiSelectable;
	}

	@Override
	protected void setShellTitle() {
		// The title comes from getTitleText, so subclasses can change it without overriding this
		// method.
		getShell().setText(getTitleText());
	}

	/**
	 *  @return  - the title text of the dialog shell
	 */
	protected String getTitleText() {
		return "Placeholder Selection Dialog";
	}

	@Override
	protected BrowserViewFilter createBrowserViewFilter() {
		return new PlaceholderBrowserViewFilter();
	}


	@Override
	protected boolean shouldReSelectable(ModelElementTO entity) {
		if (entity instanceof PlaceholderTO) {
			return true;
		}
		return false;
	}


	@Override
	protected boolean shouldReVisible(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof ModelElementTO) {
			// A model element stays visible only when its kind is among the filters; any other
			// object is hidden.
			return getFilters().contains(((ModelElementTO) element).getType());
		}
		return false;
	}

}
