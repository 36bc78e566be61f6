/*
 * Maps each ElementKind to an integer sort category for the browser view. category tries three
 * switch tables in a fixed order. The first two return -1 for any kind they do not list, which
 * passes that kind on to the next table. The last table ends the chain by returning
 * Integer.MAX_VALUE for any kind that no table names. The tables use separate ranges: 3 to 53, 60
 * to 114, and 200 to 300 for user and configuration kinds.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

public class BrowserViewSorterCategoryMapping {

  private BrowserViewSorterCategoryMapping() {}
  
  /**
   * Example: USER is in neither of the first two switches, so both return -1 and the admin table
   * yields 202. The result is never -1, because no listed case maps to -1. A null kind makes the
   * first switch throw NullPointerException.
   */
  public static int category(ElementKind e) {

    int ret = categoryPart1(e);
    if (ret == -1) {
      ret = categoryPart2(e);
    }
    if (ret == -1) {
      ret = categoryAdminConfig(e);
    }
    return ret;
  }

  private static int categoryPart1(ElementKind e) {

    switch (e) {
      // PACKAGE, LIBRARY and TEST_LOGIC share category 3, so they cannot be told apart by category
      // alone.
      case PACKAGE:
        return 3;
      case LIBRARY:
        return 3;
      case TEST_LOGIC:
        return 3;
      case ARGUMENT:
        return 32;
      case STEREOTYPE:
        return 4;
      case TAG_DEFINITION:
        return 5;
      case PLACEHOLDER:
        return 6;
      case CLASSIFICATION_DIMENSION:
        return 10;
      case CLASSIFICATION_VALUE:
        return 11;
      case ENUM:
        return 20;
      case ENUM_LITERAL:
        return 21;
      case SHORT_NAME:
        return 7;
      case INTERFACE:
        return 30;
      case IMPLEMENTATION_CLASS:
        return 40;
      case OPERATION_DECLARATION:
        return 31;
      case OPERATION_IMPLEMENTATION:
        return 42;
      case ATTRIBUTE:
        return 41;
      case MAPPING_CLASS:
        return 50;
      case MAPPING_VARIABLE:
        return 51;
      case VARIABLE_MAPPING:
        return 53;
      case SELECTION_STATEMENT:
        return 13;
      case CLASSIFICATION_CONSTRAINT:
        return 12;
     default : {
        // -1 only tells category to try the next table.
        return -1;
      }
    }
  }

  private static int categoryPart2(ElementKind e) {

    switch (e) {
      case ATTACHMENT:
        return 111;
      case LIB_MODULE:
        return 112;
      case SYSTEM_CONFIGURATION:
        return 80;
      case RELATION_DIAGRAM:
        return 102;
      case ACTIVITY_DIAGRAM:
        return 101;
      case SEQUENCE_DIAGRAM:
        return 100;
      case TEST_COMPOSITION:
        return 94;
      case COMPOSITION:
        return 113;
      case ARTIFICIAL_OPERATION:
        return 72;
      case EVENT:
        return 60;
      case EVENT_STATUS_VARIABLE:
        return 61;
      case EVENT_MAPPING:
        return 62;
      case PARAMETER_CLASS:
        return 70;
      case PARAMETER:
        return 71;
      case PARAMETER_SET:
        return 73;
      case PARAMETER_GROUP:
        return 69;
      case PARAMETER_TABLE:
        return 68;
      case TEST_CAMPAIGN:
        return 90;
      case TEST_SUITE:
        return 91;
      case TEST_GROUP:
        return 92;
      case LEGACY_ADMIN_CASE:
        return 97;
      case LEGACY_TEST_CASE:
        return 93;
      case TEST_ACTIVITY:
        return 96;
      case TEST_SEQUENCE:
        return 95;
      case TEST_CASE:
        return 98;
      case SCRIPT:
        return 110;
      case GENERATOR_DIRECTIVE:
        return 114;
      case SYNCHRONIZATION_CONFIGURATION:
        return 109;
      case TEST_SPEC_TOOL:
        return 108;

      default : {
        return -1;
      }
    }
  }

  private static int categoryAdminConfig(ElementKind e) {

    switch (e) {
      case USER:
        return 202;
      case USER_GROUP:
        return 201;
      case USER_CIRCLE:
        return 200;
      case MODEL_CONFIGURATION:
        return 300;
      default : {
        // Unlisted kinds get the largest int, a value above every mapped category.
        return Integer.MAX_VALUE;
      }
    }
  }

}
