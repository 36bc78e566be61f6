package de.vw.exam.shared.ws1.ad;

import de.vw.exam.shared.ws1.anyeditor.AbstractEditableWithCreateNextLocalIdTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * An activity diagram with its nodes.
 */
public class ADActivityDiagramCTO extends AbstractEditableWithCreateNextLocalIdTO {

	/**
	 * Created once and final; callers change the contents but never replace the list.
	 */
	private final EList<ADNodeTO> allNodes = new BasicEList<>();

	public ADActivityDiagramCTO() {
		// Every instance is typed as an activity diagram from creation on.
		setType(ElementKind.ACTIVITY_DIAGRAM);
	}

	/** All nodes of the diagram; the list is live and mutable. */
	public EList<ADNodeTO> getAllNodes() {
		return allNodes;
	}
}
