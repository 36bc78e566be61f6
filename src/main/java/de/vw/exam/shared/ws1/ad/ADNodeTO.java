/*
 * An activity diagram node that returns as its diagram whatever setDiagram last stored, and null
 * before that.
 */
package de.vw.exam.shared.ws1.ad;

import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;

/**
 * A node of an activity diagram.
 */
public class ADNodeTO extends AbstractItemWithLocalIdTO {

	private ADActivityDiagramCTO diagram;

	@Override
	public ADActivityDiagramCTO getDiagram() {
		return diagram;
	}

	public void setDiagram(ADActivityDiagramCTO diagram) {
		this.diagram = diagram;
	}
}
