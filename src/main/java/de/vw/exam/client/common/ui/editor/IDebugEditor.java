package de.vw.exam.client.common.ui.editor;

public interface IDebugEditor {

	/**
	 * Marks the underlying model element as breakpoint-activated.
	 * @param id the id of the model-element should be marked as breakpoint-activated
	 */
	public void setDebugMarker(final String id);
}
