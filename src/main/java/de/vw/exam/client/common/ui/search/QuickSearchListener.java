package de.vw.exam.client.common.ui.search;

import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

/**
 * Told by a {@link QuickSearchBar} when the user picks one of its hits.
 */
public interface QuickSearchListener {

	/**
	 * @param e the chosen hit
	 */
	void onSelected(BrowserObjectTO e);
}
