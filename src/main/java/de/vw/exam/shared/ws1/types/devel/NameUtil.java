package de.vw.exam.shared.ws1.types.devel;

import de.vw.exam.shared.common.util.TextWithLinksUtil;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.FullnameTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.PlaceholderNameTO;
import de.vw.exam.shared.ws1.types.SimpleNameTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextPlainTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

import java.util.List;

/**
 * Building, copying and storing of names and referencing strings.
 */
public final class NameUtil {

	private NameUtil() {
	}

	/**
	 * A deep copy of a fragment, referencing string (of any kind), simple name or full name, of
	 * the same kind as the original; null for null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T copy(T original) {
		if (original == null) {
			return null;
		}
		Object copy;
		// Fragments are tested before referencing strings. The referencing-string branch itself
		// tests the two subtypes before falling back to Plain.
		if (original instanceof TextPlainTO) {
			copy = createTextPlainTO(((TextPlainTO) original).getDisplayText());
		} else if (original instanceof TextReferenceTO) {
			TextReferenceTO ref = (TextReferenceTO) original;
			// createReference leaves the tooltip as "", so the tooltip is copied separately.
			TextReferenceTO r = createReference(ref.getId(), ref.getType(), ref.getDisplayText(), ref.isVisible());
			r.setTooltip(ref.getTooltip());
			copy = r;
		} else if (original instanceof ExpandedReferencingStringTO) {
			ExpandedReferencingStringTO s;
			// Both subinterfaces extend ExpandedReferencingStringTO. They must be tested before
			// the fallback, or an expression or placeholder name would come back as a Plain
			// string.
			if (original instanceof ExamExpressionTO) {
				s = TypesMeta.FACTORY.createExamExpressionTO();
			} else if (original instanceof PlaceholderNameTO) {
				s = TypesMeta.FACTORY.createPlaceholderNameTO();
			} else {
				s = TypesMeta.FACTORY.createExpandedReferencingStringTO();
			}
			for (TextFragmentTO f : ((ExpandedReferencingStringTO) original).getFragments()) {
				// Fragments are copied recursively, so the copy shares no fragment object with the
				// original. A fragment of an unknown kind throws here.
				s.getFragments().add(copy(f));
			}
			copy = s;
		} else if (original instanceof SimpleNameTO) {
			SimpleNameTO n = TypesMeta.FACTORY.createSimpleNameTO();
			n.setDisplayText(((SimpleNameTO) original).getDisplayText());
			copy = n;
		} else if (original instanceof FullnameTO) {
			FullnameTO n = TypesMeta.FACTORY.createFullnameTO();
			for (NameTO part : ((FullnameTO) original).getParts()) {
				// Each part is copied by kind, so a PlaceholderNameTO part stays a placeholder
				// name.
				n.getParts().add(copy(part));
			}
			copy = n;
		} else {
			// Any other type, e.g. a NameTO that is neither simple nor placeholder, is rejected.
			throw new IllegalArgumentException("Cannot copy " + original.getClass().getName());
		}
		// The copy comes from the factory, so it has the factory's class, not necessarily the
		// original's. The cast to T holds when T is the interface type.
		return (T) copy;
	}

	/** A plain text fragment. */
	public static TextPlainTO createTextPlainTO(String text) {
		TextPlainTO p = TypesMeta.FACTORY.createTextPlainTO();
		p.setDisplayText(text);
		return p;
	}

	/** A reference to an element, shown as the name; the tooltip is "". */
	public static TextReferenceTO createReference(String id, ElementKind type, String name, boolean visible) {
		TextReferenceTO ref = TypesMeta.FACTORY.createTextReferenceTO();
		ref.setId(id);
		ref.setType(type);
		ref.setDisplayText(name);
		ref.setVisible(visible);
		return ref;
	}

	/** A referencing string holding the text as its one plain fragment (none for ""). */
	public static ExpandedReferencingStringTO createSimpleStringTO(String text) {
		ExpandedReferencingStringTO s = TypesMeta.FACTORY.createExpandedReferencingStringTO();
		// Going through addSuffix makes "" or null yield a string with no fragments, shown as "".
		addSuffix(s.getFragments(), text);
		return s;
	}

	/** Puts the text as a fragment of its own before the others; null or "" does nothing. */
	public static void addPrefix(ExpandedReferencingStringTO string, String prefix) {
		if (prefix == null || prefix.isEmpty()) {
			return;
		}
		// Index 0 puts the prefix first. It is not merged into an existing leading plain fragment.
		string.getFragments().add(0, createTextPlainTO(prefix));
	}

	/** Puts the text as a fragment of its own after the others; null or "" does nothing. */
	public static void addSuffix(ExpandedReferencingStringTO string, String suffix) {
		addSuffix(string.getFragments(), suffix);
	}

	/** Appends the text as a fragment of its own; null or "" does nothing. */
	public static void addSuffix(List<TextFragmentTO> fragments, String suffix) {
		if (suffix == null || suffix.isEmpty()) {
			return;
		}
		// Each call adds a separate fragment. Suffixes "a" then "b" give two fragments, shown
		// together as "ab".
		fragments.add(createTextPlainTO(suffix));
	}

	/**
	 * The stored form of the string (see {@link TextWithLinksUtil}): plain texts as they are,
	 * references as their delimited ids; null for null.
	 */
	public static String getDatabaseText(ExpandedReferencingStringTO string) {
		if (string == null) {
			// Null gives null, not "", so an absent string stays distinguishable from an empty
			// one.
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (TextFragmentTO f : string.getFragments()) {
			if (f instanceof TextReferenceTO) {
				// Only the id is stored. The reference's display text, kind, tooltip and
				// visibility are not part of the stored text.
				TextWithLinksUtil.appendRef(sb, ((TextReferenceTO) f).getId());
			} else {
				// Any fragment that is not a reference is stored by its display text.
				TextWithLinksUtil.appendTxt(sb, f.getDisplayText());
			}
		}
		return sb.toString();
	}
}
