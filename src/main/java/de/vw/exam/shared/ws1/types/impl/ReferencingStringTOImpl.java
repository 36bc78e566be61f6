package de.vw.exam.shared.ws1.types.impl;

import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.PlaceholderNameTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A list of text fragments shown as their joined texts. The nested subclasses give the three
 * kinds the factory creates.
 */
public abstract class ReferencingStringTOImpl implements ExpandedReferencingStringTO {

	/**
	 * Created once and final, so callers holding the list see later changes.
	 */
	private final EList<TextFragmentTO> fragments = new BasicEList<>();

	@Override
	public EList<TextFragmentTO> getFragments() {
		return fragments;
	}

	@Override
	public String getDisplayText() {
		StringBuilder sb = new StringBuilder();
		for (TextFragmentTO f : fragments) {
			// Fragments are joined with nothing between them. "x = " followed by a reference shown
			// as "speed" gives "x = speed".
			sb.append(f.getDisplayText());
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		// The subclass name, e.g. Expression, followed by the list's own text of the fragments.
		return getClass().getSimpleName() + fragments;
	}

	/** A plain referencing string. */
	public static class Plain extends ReferencingStringTOImpl {
	}

	/** A Python expression with references. */
	public static class Expression extends ReferencingStringTOImpl implements ExamExpressionTO {
	}

	/** A name with references. */
	public static class PlaceholderName extends ReferencingStringTOImpl implements PlaceholderNameTO {
	}
}
