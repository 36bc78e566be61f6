package de.vw.exam.shared.ws1.anyeditor;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * Two elements that belong together; the main one is the one the pair stands for (e.g. the
 * implementation class of an interface).
 */
public class ElementPairTO {

	/**
	 * Null until it is set, and getMainElement then returns null.
	 */
	private ModelElementTO mainElement;

	public ModelElementTO getMainElement() {
		return mainElement;
	}

	public void setMainElement(ModelElementTO mainElement) {
		this.mainElement = mainElement;
	}
}
