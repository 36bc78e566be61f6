/*
 * Base for extra engines that appear as rows in the proposals popup, holding a title, an active
 * flag and a wrapped IExamSearchEngine. The flag starts false and has no setter, so only
 * subclasses change it, typically in update when a new search string arrives.
 */
package de.vw.exam.client.common.ui.search;

/**
 * Base class for a search engine for the Quick Search.
 */
public abstract class QuickSearchSearchEngine {
	protected String title;
	protected boolean isActive;
	protected IExamSearchEngine engine;
	
	public QuickSearchSearchEngine(String title, IExamSearchEngine engine) {
		this.title = title;
		this.isActive = false;
		this.engine = engine;
	}
	
	public abstract void update(String newSearch);
	
	public boolean isActive() {
		return isActive;
	}
	
	public String getTitle() {
		return title;
	}
	
	public IExamSearchEngine getSearchEngine() {
		return engine;
	}
}
