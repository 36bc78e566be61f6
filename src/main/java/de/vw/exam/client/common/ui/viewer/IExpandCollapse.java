package de.vw.exam.client.common.ui.viewer;

/**
 * Something which can expand and collapse all its entities
 */
public interface IExpandCollapse {
	/**
	 * Implementers expand or collapse every entity they show, not just the current one.
	 */
	public void expandAll();
	public void collapseAll();
}
