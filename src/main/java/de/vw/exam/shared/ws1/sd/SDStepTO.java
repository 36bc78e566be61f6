/*
 * Holds a step's link back to its sequence diagram in a plain field. That field and the diagram's
 * step list are separate, so a caller that links a step must set both.
 */
package de.vw.exam.shared.ws1.sd;

import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;

/**
 * A step of a sequence diagram.
 */
public class SDStepTO extends AbstractItemWithLocalIdTO {

	private SDSequenceDiagramCTO diagram;

	@Override
	public SDSequenceDiagramCTO getDiagram() {
		return diagram;
	}

	public void setDiagram(SDSequenceDiagramCTO diagram) {
		this.diagram = diagram;
	}
}
