/*
 * Supplies a name, an English description, a German description and an icon for each TestGroupType
 * from four constant EnumMaps filled in static blocks. Each getter looks up its map and
 * substitutes a default for a missing entry: an empty string for the texts and the generic
 * TESTGROUP icon for the image, so the text getters never return null.
 */
package de.vw.exam.client.common.ui;

import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.basetypes.TestGroupType;

import java.util.EnumMap;
import java.util.Map;

public class TestGroupTypePresentationFactory {
  private TestGroupTypePresentationFactory() {
    // nothing
  }

  private static final Map<TestGroupType, String> GROUP_NAMES = new EnumMap<TestGroupType, String>(TestGroupType.class);
  static {
    GROUP_NAMES.put(TestGroupType.DE_INITIALIZATION, "deInitialization");
    GROUP_NAMES.put(TestGroupType.EXCEPTION, "exception");
    GROUP_NAMES.put(TestGroupType.EXECUTE, "execute");
    GROUP_NAMES.put(TestGroupType.INITIALIZATION, "initialization");
  }

  private static final Map<TestGroupType, String> DESCRIPTION = new EnumMap<TestGroupType, String>(TestGroupType.class);
  static {
    // Each $NON-NLS-1$ marker tells Eclipse string externalisation tooling to leave the first
    // string literal on its line alone.
    DESCRIPTION.put(TestGroupType.DE_INITIALIZATION, "Cleans up the test suite."); //$NON-NLS-1$
    DESCRIPTION.put(TestGroupType.EXCEPTION, "Handles any exceptions of this test suite."); //$NON-NLS-1$
    DESCRIPTION.put(TestGroupType.EXECUTE, "Executes the test suite."); //$NON-NLS-1$
    DESCRIPTION.put(TestGroupType.INITIALIZATION, "Initializes the test suite."); //$NON-NLS-1$
  }

  private static final Map<TestGroupType, String> BESCHREIBUNG = new EnumMap<TestGroupType, String>(TestGroupType.class);
  static {
    BESCHREIBUNG.put(TestGroupType.DE_INITIALIZATION, "De-Initialisiert die TestSuite."); //$NON-NLS-1$
    BESCHREIBUNG.put(TestGroupType.EXCEPTION, "Exceptionhandler der TestSuite."); //$NON-NLS-1$
    BESCHREIBUNG.put(TestGroupType.EXECUTE, "F\u00fchrt die TestSuite aus."); //$NON-NLS-1$
    BESCHREIBUNG.put(TestGroupType.INITIALIZATION, "Initialisiert die TestSuite."); //$NON-NLS-1$
  }

  private static final Map<TestGroupType, ExamImageDescriptor> ICON = new EnumMap<TestGroupType, ExamImageDescriptor>(TestGroupType.class);
  static {
    // DE_INITIALIZATION uses INITGROUP just like INITIALIZATION, so both groups show the same
    // icon.
    ICON.put(TestGroupType.DE_INITIALIZATION, ImageConstants.INITGROUP);
    ICON.put(TestGroupType.EXCEPTION, ImageConstants.EXCEPTIONGROUP);
    ICON.put(TestGroupType.EXECUTE, ImageConstants.EXECGROUP);
    ICON.put(TestGroupType.INITIALIZATION, ImageConstants.INITGROUP);
  }

  /**
   * Both a type without an entry and a null type yield "", since EnumMap.get returns null for
   * either.
   */
  public static final String getName(TestGroupType type) {
    String result = GROUP_NAMES.get(type);
    return result == null ? "" : result;
  }

  public static final String getDescription(TestGroupType type) {
    String result = DESCRIPTION.get(type);
    return result == null ? "" : result;
  }

  public static final String getBeschreibung(TestGroupType type) {
    String result = BESCHREIBUNG.get(type);
    return result == null ? "" : result;
  }

  /**
   * Falls back to ImageConstants.TESTGROUP for any type without its own icon, including a null
   * type.
   */
  public static final ExamImageDescriptor getImageDescriptor(TestGroupType type) {
    ExamImageDescriptor result = ICON.get(type);
    return result == null ? ImageConstants.TESTGROUP : result;
  }
}
