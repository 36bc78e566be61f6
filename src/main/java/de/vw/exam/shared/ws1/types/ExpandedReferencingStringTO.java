package de.vw.exam.shared.ws1.types;

import org.eclipse.emf.common.util.EList;

/**
 * A text made of plain pieces and references; its display text is the pieces' texts joined.
 */
public interface ExpandedReferencingStringTO extends DisplayTextTO {

	/** The pieces, in order; the list is live and mutable. */
	EList<TextFragmentTO> getFragments();
}
