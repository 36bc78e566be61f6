/*
 * Converts between stored text with embedded typed ids, fragment-based transfer objects (plain
 * text and references to model elements), and offset ranges for styled text widgets. It also edits
 * expressions by inserting, replacing, splitting and joining them, and compares them. For stored
 * text, convertDbTextToRefString indexes any preloaded references by id.
 * convertDbTextToRefStringUsingMap then splits the text, copies the known references and resolves
 * the remaining ids with one server lookup. The insert helpers build fragments in createFragments
 * and merge them into a copy of the base value in fillNewValueForLinksInExpression. Every method
 * is static and no state is kept between calls.
 */
package de.vw.exam.client.common.ui.id.text;

import static de.vw.exam.shared.ws1.types.TypesMeta.FACTORY;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.util.TextWithLinksUtil;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.devel.BrowserTOFactory;
import de.vw.exam.shared.ws1.types.DisplayTextTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.FullnameTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.PlaceholderNameTO;
import de.vw.exam.shared.ws1.types.SimpleNameTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextPlainTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;

public class TypedIdUtil {

	private TypedIdUtil() {
	}

	/**
	 * A null input gives null. An ExamExpressionTO is returned as the same instance, so changes to
	 * the result also change the argument. Any other string becomes a new expression holding
	 * copies of its fragments.
	 */
	public static ExamExpressionTO convertToExamExpressionTO(final ExpandedReferencingStringTO referencingString) {
		if (referencingString == null) {
			return null;
		}

		if (referencingString instanceof ExamExpressionTO) {
			return (ExamExpressionTO) referencingString;
		}

		final ExamExpressionTO ret = FACTORY.createExamExpressionTO();
		for (final TextFragmentTO f : referencingString.getFragments()) {
			ret.getFragments().add(NameUtil.copy(f));
		}
		return ret;
	}

	/**
	 * The quote is passed to NameUtil.addPrefix and addSuffix on the link before it reaches
	 * handlePasteOrDrop, so the widget receives the already decorated link.
	 */
	public static void dropSingleEntity(final ModelElementTO obj, final TypedIdStyledText targetWidget, final boolean addPreSuffix) {
		if (obj == null) {
			return;
		}

		final ExpandedReferencingStringTO link = TypedIdUtil.createElementLink(obj);
		if (addPreSuffix) {
			NameUtil.addPrefix(link, "'");
			NameUtil.addSuffix(link, "'");
		}
		targetWidget.handlePasteOrDrop(link);
	}

	/**
	 * The anonymous SourceViewer overrides createTextWidget to hand back the given widget, so the
	 * viewer drives the existing StyledText instead of creating one; the null argument is the
	 * vertical ruler. The document is filled before the binding is added as a listener, so the
	 * initial text load is not reported to the binding; init then runs on the loaded text.
	 */
	public static void installTypedId(final EXAMStyledText styledText, final DisplayTextTO displayText, final BindingTypedId binding) {
		final SourceViewer sv = new SourceViewer(styledText.getParent(), null, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL) {
			@Override
			protected StyledText createTextWidget(final Composite parentComp, final int styles) {
				return styledText;
			};
		};

		final IDocument doc = binding.getDoc();
		sv.setDocument(doc);
		doc.set(displayText.getDisplayText());
		doc.addDocumentListener(binding);
		binding.init(displayText);
	}

	/**
	 * Does nothing when there is no binding or no document; displayText itself must not be null.
	 * The text is replaced first so the style ranges rebuilt next match the new content.
	 */
	public static void replaceDisplayText(final DisplayTextTO displayText, final BindingTypedId binding) {
		if (binding == null) {
			return;
		}

		final IDocument doc = binding.getDoc();
		if (doc == null) {
			return;
		}

		doc.set(displayText.getDisplayText());
		binding.initTypedIdStyleRanges(displayText);
		binding.refreshTypedIdStyleRanges();
	}

	/**
	 * Unlike convertDbTextToRefString, a null or empty id gives null rather than an empty string.
	 */
	public static ExpandedReferencingStringTO createSingleReferenceText(final String tagId, final Collection<TextFragmentTO> loaded) {
		if ((tagId == null) || tagId.isEmpty()) {
			return null;
		}

		return convertDbTextToRefString(tagId, loaded);
	}

	public static ExpandedReferencingStringTO createElementLink(final ModelElementTO element) {
		return createElementLink(element, false);
	}

	/**
	 * A null element gives an empty string with no fragments. Otherwise the string holds exactly
	 * one reference fragment.
	 */
	public static ExpandedReferencingStringTO createElementLink(final ModelElementTO element, final boolean addQuotesToPyStrings) {
		final ExpandedReferencingStringTO ret = FACTORY.createExpandedReferencingStringTO();
		if (element == null) {
			return ret;
		}

		final TextReferenceTO ref = TypedIdUtil.createReference(element, addQuotesToPyStrings);
		ret.getFragments().add(ref);
		return ret;
	}

	/**
	 * Builds one reference per element, in list order and with nothing between them; the list must
	 * not contain null entries.
	 */
	public static ExpandedReferencingStringTO createElementLink(final List<ModelElementTO> elements) {
		final ExpandedReferencingStringTO ret = FACTORY.createExpandedReferencingStringTO();
		if ((elements == null) || elements.isEmpty()) {
			return ret;
		}

		for (final ModelElementTO element : elements) {
			final TextReferenceTO ref = TypedIdUtil.createReference(element);
			ret.getFragments().add(ref);
		}
		return ret;
	}

	public static TextReferenceTO createReference(final ModelElementTO element) {
		return createReference(element, false);
	}

	/**
	 * The element and its name must be non-null. With quoting enabled, a kind listed in
	 * REFERENCED_IN_PYTHON_AS_STRING named foo gets the display text 'foo'.
	 */
	public static TextReferenceTO createReference(final ModelElementTO element, final boolean addQuotesToPyStrings) {
		final String id = element.getId();
		final ElementKind type = element.getType();
		String name = element.getName().getDisplayText();
		if (addQuotesToPyStrings && ElementKindUtil.REFERENCED_IN_PYTHON_AS_STRING.contains(type)) {
			name = "'" + name + "'";
		}
		final boolean visible = element.isVisible();
		return NameUtil.createReference(id, type, name, visible);
	}

	public static ExpandedReferencingStringTO convertDbTextToRefString(final String dbText, final Collection<TextFragmentTO> loaded) {
		return convertDbTextToRefString(dbText, loaded, false);
	}

	/**
	 * Only reference fragments are indexed, keyed by id; a later fragment with the same id
	 * replaces an earlier one in the map.
	 */
	public static ExpandedReferencingStringTO convertDbTextToRefString(final String dbText, final Collection<TextFragmentTO> loaded,
		final boolean addQuotesToPyStrings) {
		final Map<String, TextReferenceTO> loadedMap = new HashMap<>();
		if ((loaded != null) && !loaded.isEmpty()) {
			for (final TextFragmentTO fragment : loaded) {
				if (fragment instanceof TextReferenceTO) {
					final TextReferenceTO ref = (TextReferenceTO) fragment;
					loadedMap.put(ref.getId(), ref);
				}
			}
		}
		return convertDbTextToRefStringUsingMap(dbText, loadedMap, addQuotesToPyStrings);
	}

	/**
	 * Null or blank text gives an empty string. Resolved references are copied from the map.
	 * Unknown ids get placeholder references that are filled by a single findById call at the end.
	 */
	public static ExpandedReferencingStringTO convertDbTextToRefStringUsingMap(final String dbText,
		final Map<String, TextReferenceTO> loadedMap, final boolean addQuotesToPyStrings) {
		final ExpandedReferencingStringTO result = FACTORY.createExpandedReferencingStringTO();
		if ((dbText == null) || dbText.trim().isEmpty()) {
			return result;
		}

		// Each id maps to every placeholder created for it, so one server result fills all
		// occurrences of that id.
		final Map<String, List<TextReferenceTO>> toDo = new HashMap<>();
		final List<String> stringsRaw = TextWithLinksUtil.splitPythonCodeAtTypedIds(dbText);
		boolean isPlain = false;
		for (final String string : stringsRaw) {
			// Pieces alternate plain text and id, starting with plain. The flag flips before the
			// empty check, so a skipped empty piece still keeps the parity. For example, pieces "a
			// + ", "X1" and "" give plain "a + ", then reference X1, and the empty tail is
			// dropped.
			isPlain = !isPlain;
			if (string.isEmpty()) {
				continue;
			}

			if (isPlain) {
				final TextPlainTO p = NameUtil.createTextPlainTO(string);
				result.getFragments().add(p);
				continue;
			}

			// is reference to design time element
			final TextReferenceTO loaded = loadedMap.get(string);
			if (loaded != null) {
				// The map entry is copied so the result never shares fragment objects with the
				// caller's loaded collection.
				final TextReferenceTO ref = NameUtil.copy(loaded);
				result.getFragments().add(ref);
				continue;
			}

			// This placeholder carries only the id until the lookup below sets its text, tooltip,
			// type and visibility.
			final TextReferenceTO ref = FACTORY.createTextReferenceTO();
			ref.setId(string);
			List<TextReferenceTO> list = toDo.get(string);
			if (list == null) {
				list = new ArrayList<>(1);
				toDo.put(string, list);
			}
			list.add(ref);
			result.getFragments().add(ref);
		}

		if (toDo.isEmpty()) {
			return result;
		}

		// If the lookup throws, the error is only logged and the placeholders keep just their ids.
		// The string is still returned.
		try {
			final List<String> ids = new ArrayList<>(toDo.keySet());
			final List<BrowserElementTO> founds = ExamServerRepo.INSTANCE.srv().modeler().findById(ids);
			for (final BrowserElementTO found : founds) {
				final List<TextReferenceTO> list = toDo.get(found.getId());

				String name = found.getName().getDisplayText();
				if (addQuotesToPyStrings && ElementKindUtil.REFERENCED_IN_PYTHON_AS_STRING.contains(found.getType())) {
					name = "'" + name + "'";
				}
				final String fullName = found.getFullname().getDisplayText();
				for (final TextReferenceTO ref : list) {
					ref.setDisplayText(name);
					ref.setTooltip(fullName);
					ref.setType(found.getType());
					ref.setVisible(found.isVisible());
				}
			}
		} catch (final Exception e) {
			Log.logger(TypedIdUtil.class).error(e);
		}
		return result;
	}

	public static List<BrowserElementTO> getReferencedElements(final String dbText, final Collection<TextFragmentTO> loaded) {
		final ExpandedReferencingStringTO refStringTO = convertDbTextToRefString(dbText, loaded);
		return getReferencedElements(refStringTO);
	}

	/**
	 * Keeps the first fragment for each id and preserves order, so an element referenced twice
	 * appears once. Plain fragments are ignored.
	 */
	public static List<BrowserElementTO> getReferencedElements(final ExpandedReferencingStringTO refStringTO) {
		if ((refStringTO == null) || refStringTO.getFragments().isEmpty()) {
			return new ArrayList<>();
		}

		final int size = refStringTO.getFragments().size();
		final Set<String> ids = new HashSet<>(size);
		final List<BrowserElementTO> result = new ArrayList<>(size);
		for (final TextFragmentTO fragment : refStringTO.getFragments()) {
			if (fragment instanceof TextReferenceTO) {
				final TextReferenceTO ref = (TextReferenceTO) fragment;
				final String id = ref.getId();
				if (!ids.add(id)) {
					continue;
				}

				result.add(BrowserTOFactory.createWithName(ref));
			}
		}
		return result;
	}

	/**
	 * A NameTO is returned as is. A null or empty string gives an empty SimpleNameTO. Otherwise
	 * all fragments are copied into a PlaceholderNameTO, which is returned if any reference
	 * occurs. If none does, a SimpleNameTO with the concatenated plain text is returned.
	 */
	public static NameTO convertRefStringToName(final ExpandedReferencingStringTO refString) {
		if (refString instanceof NameTO) {
			return (NameTO) refString;
		}

		final SimpleNameTO simpleName = FACTORY.createSimpleNameTO();
		if ((refString == null) || refString.getFragments().isEmpty()) {
			return simpleName;
		}

		final PlaceholderNameTO placeholderName = FACTORY.createPlaceholderNameTO();
		boolean usePlaceholder = false;
		for (final TextFragmentTO f : refString.getFragments()) {
			final TextFragmentTO copy = NameUtil.copy(f);
			placeholderName.getFragments().add(copy);
			if (copy instanceof TextReferenceTO) {
				usePlaceholder = true;
				continue;
			}
			simpleName.setDisplayText(simpleName.getDisplayText() + copy.getDisplayText());
		}
		if (usePlaceholder) {
			return placeholderName;
		}
		return simpleName;
	}

	/**
	 * Only reference fragments produce ranges, but every fragment's length advances the position.
	 * For plain "a + " (4 chars) followed by reference "Foo" with offset 10, the range is start
	 * 14, length 3. Display text of any other kind gives an empty list.
	 */
	public static List<BaseTypedIdStyleRange> convertDisplayTextToRanges(final DisplayTextTO displayText, final int offset) {
		final List<BaseTypedIdStyleRange> ret = new ArrayList<>();
		if (displayText instanceof ExpandedReferencingStringTO) {
			final ExpandedReferencingStringTO refString = (ExpandedReferencingStringTO) displayText;
			int index = 0;
			for (final TextFragmentTO fragment : refString.getFragments()) {
				final int length = fragment.getDisplayText().length();
				if (fragment instanceof TextReferenceTO) {
					final BaseTypedIdStyleRange tRange = new BaseTypedIdStyleRange(fragment);
					tRange.start = index + offset;
					tRange.length = length;
					ret.add(tRange);
				}
				index += length;
			}
			return ret;
		}

		if (displayText instanceof FullnameTO) {
			final EList<NameTO> names = ((FullnameTO) displayText).getParts();
			int index = offset;
			for (final NameTO name : names) {
				final int length = name.getDisplayText().length();
				if (name instanceof PlaceholderNameTO) {
					final List<BaseTypedIdStyleRange> ranges = convertDisplayTextToRanges(name, index);
					ret.addAll(ranges);
				}
				// The extra 1 skips the single separator character between fullname parts. With
				// parts "A" and "B" and offset 0, the second part starts at 2.
				index = index + length + 1;
			}
			return ret;
		}
		return ret;
	}

	/**
	 * Null, or any name that is neither simple nor placeholder, gives null.
	 */
	public static String getDatabaseText(final NameTO name) {
		if (name instanceof SimpleNameTO) {
			return name.getDisplayText();
		}

		if (name instanceof PlaceholderNameTO) {
			return NameUtil.getDatabaseText((ExpandedReferencingStringTO) name);
		}
		return null;
	}

	/**
	 * Only element ids are written, with no text between the references; a null or empty list
	 * gives null.
	 */
	public static String getDatabaseText(final List<ModelElementTO> newList) {
		if ((newList == null) || newList.isEmpty()) {
			return null;
		}

		final StringBuilder sb = new StringBuilder();
		for (final ModelElementTO e : newList) {
			TextWithLinksUtil.appendRef(sb, e.getId());
		}
		return sb.toString();
	}

	/**
	 * The pattern runs over the concatenated plain fragments only. Match offsets therefore count
	 * plain characters and skip the text of references.
	 */
	public static Matcher matcher(final Pattern findPattern, final ExamExpressionTO value) {
		final StringBuilder sb = new StringBuilder();
		for (final TextFragmentTO f : value.getFragments()) {
			if (f instanceof TextPlainTO) {
				sb.append(f.getDisplayText());
			}
		}
		return findPattern.matcher(sb.toString());
	}

	/**
	 * Each plain fragment is matched on its own, so replaceFirst acts once per plain fragment, and
	 * a match cannot cross a reference. References are copied unchanged; fragments of any other
	 * kind are not carried over.
	 */
	public static ExamExpressionTO replace(final Pattern replacePattern, final ExamExpressionTO value, final String replacement, final boolean replaceAll) {
		final ExamExpressionTO ret = FACTORY.createExamExpressionTO();
		for (final TextFragmentTO f : value.getFragments()) {
			if (f instanceof TextPlainTO) {
				String replaced = null;
				if (replaceAll) {
					replaced = replacePattern.matcher(f.getDisplayText()).replaceAll(replacement);
				} else {
					replaced = replacePattern.matcher(f.getDisplayText()).replaceFirst(replacement);
				}
				final TextPlainTO p = NameUtil.createTextPlainTO(replaced);
				ret.getFragments().add(p);
			} else if (f instanceof TextReferenceTO) {
				final TextReferenceTO r = NameUtil.copy((TextReferenceTO) f);
				ret.getFragments().add(r);
			}
		}
		return ret;
	}

	/**
	 * Fragments go into the current expression, and a new one is started after each piece of a
	 * matching plain fragment and at each blank plain fragment. With pattern "," the fragments
	 * plain "a," and reference R give "a" then R: String.split drops the trailing empty piece, so
	 * R opens the second expression.
	 */
	public static List<ExamExpressionTO> split(final Pattern pattern, final ExamExpressionTO expression) {
		final ArrayList<ExamExpressionTO> retVal = new ArrayList<>();
		retVal.add(FACTORY.createExamExpressionTO());
		final EList<TextFragmentTO> allFragments = expression.getFragments();
		int lastExpressionIndex = 0;

		for (final TextFragmentTO fragment : allFragments) {
			if (fragment instanceof TextPlainTO) {
				final TextPlainTO plainFragment = (TextPlainTO) fragment;
				final String displayText = plainFragment.getDisplayText();

				if (displayText.trim().isEmpty()) {
					retVal.add(FACTORY.createExamExpressionTO());
					lastExpressionIndex++;
				}
				final Matcher matcher = pattern.matcher(displayText);
				final String[] subTexts = pattern.split(displayText);
				if (matcher.find()) {
					for (final String subText : subTexts) {
						final TextPlainTO subPlainFragment = NameUtil.createTextPlainTO(subText);
						retVal.get(lastExpressionIndex).getFragments().add(subPlainFragment);
						retVal.add(FACTORY.createExamExpressionTO());
						lastExpressionIndex++;
					}
				} else {
					retVal.get(lastExpressionIndex).getFragments().add(NameUtil.copy(fragment));
				}

			} else {
				retVal.get(lastExpressionIndex).getFragments().add(NameUtil.copy(fragment));
			}
		}
		// Only one trailing expression whose display text is empty is removed.
		final int lastIndex = retVal.size() - 1;
		final ExamExpressionTO lastExpression = retVal.get(lastIndex);
		if (lastExpression.getDisplayText().isEmpty()) {
			retVal.remove(lastIndex);
		}
		return retVal;
	}

	/**
	 * Starts from an expression built from an empty simple string. The delimiter is passed to
	 * addSuffix after every expression, the last one included. A null delimiter counts as empty,
	 * and a null or empty list gives the starting expression.
	 */
	public static ExamExpressionTO union(final List<ExamExpressionTO> expressions, String delimiter) {
		ExamExpressionTO retVal = TypedIdUtil.convertToExamExpressionTO(NameUtil.createSimpleStringTO(""));
		if ((expressions != null) && !expressions.isEmpty()) {
			if (delimiter == null) {
				delimiter = "";
			}
			for (final ExamExpressionTO expression : expressions) {
				retVal.getFragments().addAll(NameUtil.copy(expression).getFragments());
				NameUtil.addSuffix(retVal.getFragments(), delimiter);
			}
		}
		return retVal;
	}

	/**
	 * Turns each reference range into a segment spanning start to start plus length. A range
	 * starting at 14 with length 3 gives from 14, to 17 and the text kind#id.
	 */
	public static List<TextSegment> convertDisplayTextToSegments(final DisplayTextTO displayText, final int offset) {
		final List<TextSegment> ret = new ArrayList<>();
		final List<BaseTypedIdStyleRange> ranges = convertDisplayTextToRanges(displayText, offset);
		for (final BaseTypedIdStyleRange range : ranges) {
			final TextFragmentTO f = range.getFragmentTO();
			if (f instanceof TextReferenceTO) {
				final TextReferenceTO textRef = (TextReferenceTO) f;
				final TextSegment s = new TextSegment();
				s.from = range.start;
				s.to = range.start + range.length;
				s.segment = buildSegment(textRef.getId(), textRef.getType());
				s.visible = textRef.isVisible();
				ret.add(s);
			}
		}
		return ret;
	}

	/**
	 * The kind must be non-null; the result is the kind name, "#" and the id.
	 */
	public static String buildSegment(final String id, final ElementKind kind) {
		return kind.getName() + "#" + id;
	}

	/**
	 * Changes the argument in place by removing plain fragments with empty text, and returns the
	 * same instance.
	 */
	public static ExpandedReferencingStringTO normalize(final ExpandedReferencingStringTO refString) {
		if ((refString == null) || refString.getFragments().isEmpty()) {
			return refString;
		}

		for (final Iterator<TextFragmentTO> it = refString.getFragments().iterator(); it.hasNext();) {
			final TextFragmentTO f = it.next();
			if ((f instanceof TextPlainTO) && f.getDisplayText().isEmpty()) {
				it.remove();
			}
		}
		return refString;
	}

	/**
	 * With the flag set, null is treated as an empty string, so null equals a string with no
	 * fragments.
	 */
	public static boolean equals(ExpandedReferencingStringTO e1, ExpandedReferencingStringTO e2, final boolean replaceNullWithEmpty) {
		if (replaceNullWithEmpty) {
			if (e1 == null) {
				e1 = FACTORY.createExpandedReferencingStringTO();
			}
			if (e2 == null) {
				e2 = FACTORY.createExpandedReferencingStringTO();
			}
		}

		return equals(e1, e2);
	}

	public static boolean equals(final ExpandedReferencingStringTO e1, final ExpandedReferencingStringTO e2) {
		if (e1 == e2) {
			return true;
		}

		if ((e1 == null) || (e2 == null)) {
			return false;
		}

		final EList<TextFragmentTO> f1 = e1.getFragments();
		final EList<TextFragmentTO> f2 = e2.getFragments();
		return equalsFragmentList(f1, f2);
	}

	/**
	 * Simple names compare by display text. Any name that is not simple is cast to
	 * PlaceholderNameTO and compared fragment by fragment.
	 */
	public static boolean equals(final NameTO n1, final NameTO n2) {
		if (n1 == n2) {
			return true;
		}

		if ((n1 == null) || (n2 == null)) {
			return false;
		}

		if (n1 instanceof SimpleNameTO) {
			if (n2 instanceof SimpleNameTO) {
				return n1.getDisplayText().equals(n2.getDisplayText());
			}
			return false;
		}
		if (n2 instanceof SimpleNameTO) {
			return false;
		}

		final EList<TextFragmentTO> f1 = ((PlaceholderNameTO) n1).getFragments();
		final EList<TextFragmentTO> f2 = ((PlaceholderNameTO) n2).getFragments();
		return equalsFragmentList(f1, f2);
	}

	/**
	 * Plain fragments must match by text, and references only by id, so a reference's display
	 * text, tooltip, type and visibility are ignored. Any t1 that is not plain is treated as a
	 * reference.
	 */
	private static boolean equalsFragmentList(final EList<TextFragmentTO> f1, final EList<TextFragmentTO> f2) {
		final int size = f1.size();
		if (size != f2.size()) {
			return false;
		}

		for (int i = 0; i < size; i++) {
			final TextFragmentTO t1 = f1.get(i);
			final TextFragmentTO t2 = f2.get(i);

			if (t1 instanceof TextPlainTO) {
				if (!(t2 instanceof TextPlainTO)) {
					return false;
				}
				final String dt1 = t1.getDisplayText();
				final String dt2 = t2.getDisplayText();
				if (!Objects.equals(dt1, dt2)) {
					return false;
				}
				continue;
			}

			// t1 is a reference to a design time element
			if (!(t2 instanceof TextReferenceTO)) {
				return false;
			}
			final String id1 = ((TextReferenceTO) t1).getId();
			final String id2 = ((TextReferenceTO) t2).getId();
			if (!Objects.equals(id1, id2)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The delimiter is placed before and after each element's link, for example a quote around
	 * each name.
	 */
	public static ExamExpressionTO insertQuotedLinksInExpression(final int insertIndex, final ExamExpressionTO baseValue,
		final List<ModelElementTO> elements, final String delimiter) {
		final List<TextFragmentTO> fragments = createFragments(elements, delimiter, null, null);
		return insertBaseLinksInExpression(insertIndex, baseValue, fragments);
	}

	public static ExamExpressionTO insertPlainLinksInExpression(final int insertIndex, final ExamExpressionTO baseValue,
		final List<ModelElementTO> elements) {
		final List<TextFragmentTO> fragments = createFragments(elements, null, null, null);
		return insertBaseLinksInExpression(insertIndex, baseValue, fragments);
	}

	/**
	 * The separator "." goes before every element except the first, and "()" is appended once
	 * after the last one.
	 */
	public static ExamExpressionTO insertOperationCallLinksInExpression(final int insertIndex, final ExamExpressionTO baseValue,
		final List<ModelElementTO> elements) {
		final List<TextFragmentTO> fragments = createFragments(elements, null, ".", "()");
		return insertBaseLinksInExpression(insertIndex, baseValue, fragments);
	}

	/**
	 * Each string becomes one plain fragment, with nothing added between them.
	 */
	public static ExamExpressionTO insertArgumentValueInExpression(final int insertIndex, final ExamExpressionTO baseValue,
		final List<String> elements) {
		final List<TextFragmentTO> fragments = new ArrayList<>();
		for (final String element : elements) {
			fragments.add(NameUtil.createTextPlainTO(element));
		}
		return insertBaseLinksInExpression(insertIndex, baseValue, fragments);
	}

	/**
	 * Builds a new expression from a copy of the base value with the given fragments inserted at the given index.
	 * A reference fragment spanning the index is replaced by the given fragments.
	 */
	private static ExamExpressionTO insertBaseLinksInExpression(final int insertIndex, final ExamExpressionTO baseValue,
		final List<TextFragmentTO> fragments) {
		// With no base value the given fragments are added without copying.
		final ExamExpressionTO newValue = FACTORY.createExamExpressionTO();
		if (baseValue == null) {
			newValue.getFragments().addAll(fragments);
			return newValue;
		}

		fillNewValueForLinksInExpression(insertIndex, baseValue, newValue, fragments);
		return newValue;
	}

	/**
	 * The insert index is a character offset into the base display text. An empty base, an index
	 * at or below 0, and an index at or past the end add the fragments whole, with copies of the
	 * base fragments after or before them.
	 */
	private static void fillNewValueForLinksInExpression(final int insertIndex, final ExamExpressionTO baseValue, final ExamExpressionTO newValue,
		final List<TextFragmentTO> fragments) {
		if (baseValue.getDisplayText().isEmpty()) {
			newValue.getFragments().addAll(fragments);
			return;
		}

		// Index 0 inserts before all base fragments.
		if (insertIndex <= 0) {
			newValue.getFragments().addAll(fragments);
			for (final TextFragmentTO f : baseValue.getFragments()) {
				newValue.getFragments().add(NameUtil.copy(f));
			}
			return;
		}

		if (insertIndex >= baseValue.getDisplayText().length()) {
			for (final TextFragmentTO f : baseValue.getFragments()) {
				newValue.getFragments().add(NameUtil.copy(f));
			}
			newValue.getFragments().addAll(fragments);
			return;
		}

		// idx is the start offset of fragment x; the previous fragment's length is added at the
		// top of each pass.
		int idx = 0;
		int length = 0;
		final List<TextFragmentTO> baseValueFragments = baseValue.getFragments();
		for (int x = 0; x < baseValueFragments.size(); x++) {
			idx += length;
			final TextFragmentTO f = baseValueFragments.get(x);
			length = f.getDisplayText().length();
			// An index on a boundary inserts before the fragment starting there; an index strictly
			// inside a fragment splits or replaces it.
			if ((insertIndex == idx) && (length > 0)) {
				newValue.getFragments().addAll(fragments);
				newValue.getFragments().add(NameUtil.copy(f));
			} else if ((insertIndex > idx) && (insertIndex < (idx + length))) {
				// The reference under the index is dropped and replaced by the fragments. When it
				// has plain neighbours already ending or starting with a quote, a lone "'"
				// fragment at the matching end of the given list is removed, and that list is
				// changed by this.
				if (f instanceof TextReferenceTO) {
					if ((x >= 1) && (x < (baseValueFragments.size() - 1))) {
						final TextFragmentTO before = baseValueFragments.get(x - 1);
						final TextFragmentTO after = baseValueFragments.get(x + 1);
						if ((before instanceof TextPlainTO) && before.getDisplayText().endsWith("'") && (fragments.get(0) instanceof TextPlainTO)
							&& fragments.get(0).getDisplayText().equals("'")) {
							fragments.remove(0);
						}
						if ((after instanceof TextPlainTO) && after.getDisplayText().startsWith("'")
							&& (fragments.get(fragments.size() - 1) instanceof TextPlainTO)
							&& fragments.get(fragments.size() - 1).getDisplayText().equals("'")) {
							fragments.remove(fragments.size() - 1);
						}
					}
					newValue.getFragments().addAll(fragments);
				} else {
					// A plain fragment is cut at the index: "abcd" with the index 2 chars into it
					// becomes "ab", the inserted fragments, then "cd".
					final String oldText = f.getDisplayText();
					final String head = oldText.substring(0, insertIndex - idx);
					final String tail = oldText.substring(insertIndex - idx);
					final TextPlainTO headFragment = NameUtil.createTextPlainTO(head);
					final TextPlainTO tailFragment = NameUtil.createTextPlainTO(tail);
					newValue.getFragments().add(headFragment);
					newValue.getFragments().addAll(fragments);
					newValue.getFragments().add(tailFragment);
				}
			} else {
				newValue.getFragments().add(NameUtil.copy(f));
			}
		}
	}

	/**
	 * Each element becomes a link with Python-string quoting enabled. The delimiter wraps every
	 * link and the separator is prefixed to all but the first. The suffix is added once after the
	 * last link, and only when the list is not empty.
	 */
	private static List<TextFragmentTO> createFragments(final List<ModelElementTO> elements, final String delimiter, final String separator,
		final String suffix) {
		final List<TextFragmentTO> fragments = new ArrayList<>();
		boolean firstElement = true;
		ExpandedReferencingStringTO last = null;
		for (final ModelElementTO dndElement : elements) {
			final ExpandedReferencingStringTO newRef = TypedIdUtil.createElementLink(dndElement, true);
			last = newRef;
			if (delimiter != null) {
				NameUtil.addPrefix(newRef, delimiter);
				NameUtil.addSuffix(newRef, delimiter);
			}
			if ((separator != null) && !firstElement) {
				NameUtil.addPrefix(newRef, separator);
			} else {
				firstElement = false;
			}
			fragments.addAll(newRef.getFragments());
		}
		if (last != null) {
			NameUtil.addSuffix(fragments, suffix);
		}
		return fragments;
	}
}
