package de.vw.exam.shared.ws1.sd;

import de.vw.exam.shared.ws1.anyeditor.AbstractEditableWithCreateNextLocalIdTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A sequence diagram with its steps.
 */
public class SDSequenceDiagramCTO extends AbstractEditableWithCreateNextLocalIdTO {

	/**
	 * Adding a step here does not set the step's diagram. SDStepTO.setDiagram must be called as
	 * well.
	 */
	private final EList<SDStepTO> allSteps = new BasicEList<>();

	public SDSequenceDiagramCTO() {
		// Fixed at construction, so every diagram reports SEQUENCE_DIAGRAM.
		setType(ElementKind.SEQUENCE_DIAGRAM);
	}

	/** All steps of the diagram, sub steps included; the list is live and mutable. */
	public EList<SDStepTO> getAllSteps() {
		return allSteps;
	}
}
