package de.vw.exam.shared.ws1.types;

import org.eclipse.emf.common.util.EList;

/**
 * The full name of an element: the names from the root package down to the element, shown
 * joined by a single '.'.
 */
public interface FullnameTO extends DisplayTextTO {

	/** The names, outermost first; the list is live and mutable. */
	EList<NameTO> getParts();
}
