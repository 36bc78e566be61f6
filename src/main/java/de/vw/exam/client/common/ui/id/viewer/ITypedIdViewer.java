/*
 * Lets a viewer switch on clickable typed-id links for its items.
 */
package de.vw.exam.client.common.ui.id.viewer;

public interface ITypedIdViewer {

	void enableTypedIdHyperlink();
}
