package de.vw.exam.client.common.ui.search;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;

import org.eclipse.swt.graphics.Image;

/**
 * Labels of the quick search proposals: hits are shown like in the browser, the placeholder rows
 * ("Nothing matches", "... a search is running ...") as their text, additional search engines by
 * their title.
 */
public class QuickSearchLabelProvider extends BrowserWorkbenchAdapterLabelProvider {

	@Override
	public String getText(Object element) {
		// Checked first, so placeholders and engines never reach the superclass's browser labels.
		if (element instanceof String) {
			return (String) element;
		}
		if (element instanceof QuickSearchSearchEngine) {
			return ((QuickSearchSearchEngine) element).getTitle();
		}
		return super.getText(element);
	}

	@Override
	public Image getImage(Object element) {
		if (element instanceof String || element instanceof QuickSearchSearchEngine) {
			// Placeholders and engines have no icon.
			return null;
		}
		return super.getImage(element);
	}

	@Override
	public String getToolTipText(Object element) {
		// An engine row's tooltip repeats its title.
		if (element instanceof QuickSearchSearchEngine) {
			return ((QuickSearchSearchEngine) element).getTitle();
		}
		return super.getToolTipText(element);
	}
}
