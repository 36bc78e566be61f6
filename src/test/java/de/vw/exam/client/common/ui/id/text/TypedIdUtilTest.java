/*
 * Checks TypedIdUtil against the connected test model. Stored text holds element ids between
 * section signs; it becomes a referencing string of text and reference fragments, then goes back
 * to stored text and to a name. The tests also cover the style ranges and segments a link yields,
 * splitting and joining expressions at a pattern, and inserting links at display offsets. Every
 * conversion resolves ids in the model, so the model is connected once before any test.
 * expression() chains the two conversions so later tests can start from stored text.
 */
package de.vw.exam.client.common.ui.id.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.devel.BrowserTOFactory;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.PlaceholderNameTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.List;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** Stored text to referencing string and back, links from elements, splitting, inserting. */
public class TypedIdUtilTest {

	/**
	 * Runs once before the whole class, since each conversion looks ids up in the model.
	 */
	@BeforeClass
	public static void connect() throws Exception {
		TestModel.connect();
	}

	/**
	 * Two steps: the referencing string with no preloaded references (null), then the expression
	 * form that split and the insert methods take.
	 */
	private static ExamExpressionTO expression(String dbText) {
		return TypedIdUtil.convertToExamExpressionTO(TypedIdUtil.convertDbTextToRefString(dbText, null));
	}

	@Test
	public void storedTextToReferencingStringAndBack() {
		// e-open appears twice so the test can check that each occurrence becomes its own
		// reference fragment showing the same name.
		String db = "open(\u00a7e-open\u00a7) + \u00a7e-speed\u00a7 * \u00a7e-open\u00a7";
		ExpandedReferencingStringTO ref = TypedIdUtil.convertDbTextToRefString(db, null);
		assertEquals("open(openDoor) + TargetSpeed * openDoor", ref.getDisplayText());
		// Fragment 0 is the text "open(", so index 1 is the first reference; its tooltip must be
		// the element's full model name.
		TextReferenceTO open = (TextReferenceTO) ref.getFragments().get(1);
		assertEquals(ElementKind.OPERATION_IMPLEMENTATION, open.getType());
		assertEquals(ModelHelper.getFullNameOfElement(BrowserTOFactory.create(open)), open.getTooltip());
		// Fragments run text, reference, text, reference, text, reference, so index 5 is the
		// second reference to e-open.
		assertEquals("openDoor", ref.getFragments().get(5).getDisplayText());
		// Converting the fragments back must give the stored text character for character.
		assertEquals(db, NameUtil.getDatabaseText(ref));

		NameTO name = TypedIdUtil.convertRefStringToName(ref);
		assertTrue(name instanceof PlaceholderNameTO);
		assertEquals(db, TypedIdUtil.getDatabaseText(name));
		// Three reference fragments name two distinct elements, and each element is listed once.
		assertEquals(2, TypedIdUtil.getReferencedElements(ref).size());

		// A reference passed in as already loaded supplies its display text "cached" instead of
		// the name from the model.
		TextReferenceTO loaded = NameUtil.createReference("e-open", ElementKind.OPERATION_IMPLEMENTATION, "cached", true);
		ExpandedReferencingStringTO withLoaded = TypedIdUtil.convertDbTextToRefString("\u00a7e-open\u00a7 \u00a7gone\u00a7", List.of(loaded));
		// The unknown id "gone" adds no display text, leaving "cached" plus the space; its
		// fragment, index 2 after the reference and the space, still keeps the id.
		assertEquals("cached ", withLoaded.getDisplayText());
		assertEquals("gone", ((TextReferenceTO) withLoaded.getFragments().get(2)).getId());
		// Stored text of only spaces yields no fragments at all.
		assertEquals(0, TypedIdUtil.convertDbTextToRefString("  ", null).getFragments().size());
	}

	@Test
	public void linksFromElementsGiveRangesAndSegments() {
		ModelElementTO speed = ModelHelper.getElementByUUID("u-speed");
		ExpandedReferencingStringTO link = TypedIdUtil.createElementLink(speed);
		// The prefix shifts the element's name two characters to the right in the display text.
		NameUtil.addPrefix(link, "x=");
		// The base offset 10 is added to each range start: 10 + 2 = 12.
		List<BaseTypedIdStyleRange> ranges = TypedIdUtil.convertDisplayTextToRanges(link, 10);
		assertEquals(1, ranges.size());
		assertEquals(12, ranges.get(0).start);
		assertEquals("TargetSpeed".length(), ranges.get(0).length);
		// A list of elements becomes stored text with each id between section signs.
		assertEquals("\u00a7e-speed\u00a7", TypedIdUtil.getDatabaseText(List.of(speed)));
		// A segment is the kind name, a hash and the id; a link built from an element carries the
		// PLACEHOLDER kind.
		assertEquals(ElementKind.PLACEHOLDER.getName() + "#e-speed", TypedIdUtil.convertDisplayTextToSegments(link, 0).get(0).segment);
	}

	@Test
	public void splitsAndJoinsExpressions() {
		// Splitting at commas keeps the reference a reference fragment instead of flattening it to
		// text.
		List<ExamExpressionTO> parts = TypedIdUtil.split(Pattern.compile(","), expression("a,\u00a7e-open\u00a7,b"));
		assertEquals(3, parts.size());
		assertEquals("a", parts.get(0).getDisplayText());
		assertEquals("openDoor", parts.get(1).getDisplayText());
		assertTrue(parts.get(1).getFragments().get(0) instanceof TextReferenceTO);
		assertEquals("b", parts.get(2).getDisplayText());
		// Joining puts the separator after every part, the last one included, so three parts give
		// three semicolons.
		assertEquals("a;openDoor;b;", TypedIdUtil.union(parts, ";").getDisplayText());
	}

	@Test
	public void insertsLinksIntoExpressions() {
		ModelElementTO speed = ModelHelper.getElementByUUID("u-speed");
		// The display text is foo(openDoor): "foo(" covers offsets 0 to 3 and the reference covers
		// 4 to 11.
		ExamExpressionTO base = expression("foo(\u00a7e-open\u00a7)");
		assertEquals("fTargetSpeedoo(openDoor)", TypedIdUtil.insertPlainLinksInExpression(1, base, List.of(speed)).getDisplayText());
		assertEquals("foTargetSpeedo(openDoor)", TypedIdUtil.insertPlainLinksInExpression(2, base, List.of(speed)).getDisplayText());
		// Offset 6 falls inside openDoor, so the new link replaces that reference rather than
		// splitting it.
		assertEquals("foo(TargetSpeed)", TypedIdUtil.insertPlainLinksInExpression(6, base, List.of(speed)).getDisplayText());
		// Offset 4 is the reference's first character, so the link goes in front of it and both
		// stay.
		assertEquals("foo(TargetSpeedopenDoor)", TypedIdUtil.insertPlainLinksInExpression(4, base, List.of(speed)).getDisplayText());
		// An offset past the end appends the link.
		assertEquals("foo(openDoor)TargetSpeed", TypedIdUtil.insertPlainLinksInExpression(99, base, List.of(speed)).getDisplayText());
		// With no base expression (null) and two elements, the result reads as a call: first
		// element, a dot, second element, empty parentheses.
		ExamExpressionTO call = TypedIdUtil.insertOperationCallLinksInExpression(0, null, List.of(speed, speed));
		assertEquals("TargetSpeed.TargetSpeed()", call.getDisplayText());
		// Inserting at 2 splits "foo(" into "fo" and "o(", so fragment 1 is the new reference,
		// which holds the element's id rather than its uuid.
		TextFragmentTO inserted = TypedIdUtil.insertPlainLinksInExpression(2, base, List.of(speed)).getFragments().get(1);
		assertEquals("e-speed", ((TextReferenceTO) inserted).getId());
	}
}
