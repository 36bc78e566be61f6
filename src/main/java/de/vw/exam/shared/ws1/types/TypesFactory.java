package de.vw.exam.shared.ws1.types;

import de.vw.exam.shared.ws1.types.impl.FullnameTOImpl;
import de.vw.exam.shared.ws1.types.impl.ReferencingStringTOImpl;
import de.vw.exam.shared.ws1.types.impl.SimpleNameTOImpl;
import de.vw.exam.shared.ws1.types.impl.TextPlainTOImpl;
import de.vw.exam.shared.ws1.types.impl.TextReferenceTOImpl;

/**
 * Creates empty text and name transfer objects: texts "" and empty fragment lists.
 */
public class TypesFactory {

	/**
	 * Package-private, so the one instance in use is TypesMeta.FACTORY.
	 */
	TypesFactory() {
	}

	public ExpandedReferencingStringTO createExpandedReferencingStringTO() {
		// Plain is the kind that is neither expression nor placeholder name. NameUtil.copy relies
		// on these three classes to keep a string's kind.
		return new ReferencingStringTOImpl.Plain();
	}

	public ExamExpressionTO createExamExpressionTO() {
		return new ReferencingStringTOImpl.Expression();
	}

	public PlaceholderNameTO createPlaceholderNameTO() {
		return new ReferencingStringTOImpl.PlaceholderName();
	}

	public SimpleNameTO createSimpleNameTO() {
		return new SimpleNameTOImpl();
	}

	public FullnameTO createFullnameTO() {
		// The parts list starts empty, so the display text is "" until parts are added.
		return new FullnameTOImpl();
	}

	public TextPlainTO createTextPlainTO() {
		return new TextPlainTOImpl();
	}

	/** A reference without id, of the first kind, with "" texts and not visible. */
	public TextReferenceTO createTextReferenceTO() {
		return new TextReferenceTOImpl();
	}
}
