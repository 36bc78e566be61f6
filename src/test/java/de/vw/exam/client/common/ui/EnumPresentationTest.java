/*
 * Checks that EnumPresentation turns enum literals into labels and icons and maps labels back to
 * literals. It also checks the names, descriptions and icons that TestGroupTypePresentationFactory
 * gives test group types. The first test covers literals with explicit labels, including one with
 * parentheses that must map back. The second covers the fallback form, a literal without an icon,
 * a null literal and an unknown label. The third covers group type names and the null case.
 */
package de.vw.exam.client.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.vw.exam.client.utilities.util.datatypes.CodeGenActiveState;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;
import de.vw.exam.shared.ws1.basetypes.TestGroupType;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;

import org.junit.Test;

/** Enum labels, icons and reverse lookup, test-group type names. */
public class EnumPresentationTest {

	@Test
	public void labelsIconsAndReverseLookup() {
		assertEquals("TestLogic", EnumPresentation.getLabel(ElementKind.TEST_LOGIC));
		assertEquals("On", EnumPresentation.getLabel(CodeGenActiveState.ON));
		assertSame(ImageConstants.DOMAIN_TESTLOGIC, EnumPresentation.getIcon(ElementKind.TEST_LOGIC));
		assertSame(ElementKind.TEST_LOGIC, EnumPresentation.getEnumLiteral(ElementKind.class, "TestLogic"));
		// The label differs in form from the constant name, and the next assertion must map this
		// exact text back to the literal.
		assertEquals("Latest(ReadOnly)", EnumPresentation.getLabel(VersionPickerKind.LATEST_READONLY));
		assertSame(VersionPickerKind.LATEST_READONLY,
				EnumPresentation.getEnumLiteral(VersionPickerKind.class, "Latest(ReadOnly)"));
		// Here the label joins the words with no spaces, which is a different form from the "Test
		// Case" fallback below.
		assertSame(VersionPickerKind.BACKUP_BASELINE,
				EnumPresentation.getEnumLiteral(VersionPickerKind.class, "BackupBaseline"));
	}

	@Test
	public void unlabelledLiteralsFallBack() {
		// The fallback label capitalises the constant's words and joins them with spaces, so
		// TEST_CASE gives "Test Case"; the reverse lookup accepts that text as well.
		assertEquals("Test Case", EnumPresentation.getLabel(ElementKind.TEST_CASE));
		assertSame(ImageConstants.TEST_CASE, EnumPresentation.getIcon(ElementKind.TEST_CASE));
		assertSame(ElementKind.TEST_CASE, EnumPresentation.getEnumLiteral(ElementKind.class, "Test Case"));
		assertEquals("Not Yet Specified", EnumPresentation.getLabel(TestCaseState.NOT_YET_SPECIFIED));
		// A literal without an icon gives null, while a null literal gives "" as its label rather
		// than null.
		assertNull(EnumPresentation.getIcon(CodeGenActiveState.ON));
		assertEquals("", EnumPresentation.getLabel(null));
		// An unknown label yields null instead of an exception.
		assertNull(EnumPresentation.getEnumLiteral(ElementKind.class, "NoSuchKind"));
	}

	@Test
	public void testGroupTypeNames() {
		assertEquals("execute", TestGroupTypePresentationFactory.getName(TestGroupType.EXECUTE));
		// DE_INITIALIZATION becomes "deInitialization": the first word is lower case, later words
		// are capitalised and underscores are dropped, just as EXECUTE becomes "execute".
		assertEquals("deInitialization", TestGroupTypePresentationFactory.getName(TestGroupType.DE_INITIALIZATION));
		assertEquals("Initializes the test suite.", TestGroupTypePresentationFactory.getDescription(TestGroupType.INITIALIZATION));
		assertSame(ImageConstants.EXECGROUP, TestGroupTypePresentationFactory.getImageDescriptor(TestGroupType.EXECUTE));
		assertEquals("", TestGroupTypePresentationFactory.getName(null));
		// For null, the name is "" and the icon falls back to the general test group icon instead
		// of null.
		assertSame(ImageConstants.TESTGROUP, TestGroupTypePresentationFactory.getImageDescriptor(null));
	}
}
