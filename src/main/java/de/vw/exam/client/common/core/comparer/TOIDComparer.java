package de.vw.exam.client.common.core.comparer;

import de.vw.exam.shared.ws1.base.ObjectTO;

import java.util.Objects;

import org.eclipse.jface.viewers.IElementComparer;

/**
 * Viewer element comparer that takes two transfer objects with the same id as the same element,
 * so that objects loaded in separate server calls are found again in a viewer. Other elements
 * (and TOs without an id) are compared with equals.
 */
public final class TOIDComparer implements IElementComparer {

	/**
	 * Holds no state, so one instance serves every viewer.
	 */
	public static final TOIDComparer INSTANCE = new TOIDComparer();

	private TOIDComparer() {
	}

	@Override
	public boolean equals(Object a, Object b) {
		String idA = id(a);
		String idB = id(b);
		// Ids decide only when both objects have one; otherwise equals decides.
		if (idA != null && idB != null) {
			return idA.equals(idB);
		}
		return Objects.equals(a, b);
	}

	@Override
	public int hashCode(Object element) {
		String id = id(element);
		// The same id gives the same hash, as equality by id requires.
		return id != null ? id.hashCode() : Objects.hashCode(element);
	}

	private static String id(Object element) {
		return element instanceof ObjectTO ? ((ObjectTO) element).getId() : null;
	}

}
