package de.vw.exam.shared.ws1.base.impl;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * Creates the plain transfer objects of the base package.
 */
public class BaseFactoryImpl {

	/**
	 * The shared instance. The constructor is protected, so other code gets a factory here.
	 */
	public static final BaseFactoryImpl eINSTANCE = new BaseFactoryImpl();

	protected BaseFactoryImpl() {
	}

	/** A new model element with no id and no kind, visible, with an empty name. */
	public ModelElementTO createModelElementTO() {
		return new ModelElementTOImpl();
	}
}
