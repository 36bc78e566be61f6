/*
 * Keeps per-enum-class lookup tables that give enum constants a display text and an icon, and map
 * display texts back to constants. The static block fills the tables at class load through add,
 * which writes a text into both the forward and the reverse table and an icon into a third;
 * addDefaults registers toString() values for a whole enum. Text and literal lookups first consult
 * these tables and fall back to EnumPresentationUtil, while getIcon has no fallback. All tables
 * are keyed by the constant's declaring class, so equal texts in different enums, such as
 * "BackupBaseline" for ElementKind and VersionPickerKind, do not collide.
 */
package de.vw.exam.client.common.ui;

import de.vw.exam.client.utilities.util.datatypes.CodeGenActiveState;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ecore.util.CollectionUtil;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.basetypes.devel.EnumPresentationUtil;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * For enums you may add a text (more user friendly than toString()) and an icon.
 */
public class EnumPresentation {
   
   /**
    * Reverse table: for each enum class, display text to constant; within one class a later add
    * with the same text replaces the earlier mapping. These fields are declared above the static
    * block so they already exist when it calls add; moving them below it would leave them null
    * during initialisation.
    */
   private static final Map<Class<?>, Map<String, Enum<?>>> TEXT2ENUM = new HashMap<Class<?>, Map<String, Enum<?>>>();
   /**
    * Forward table from constant to display text, one EnumMap per enum class.
    */
   private static final Map<Class<?>, EnumMap<?, String>> ENUM2TEXT = new HashMap<Class<?>, EnumMap<?, String>>();
   /**
    * Icon table, one EnumMap per enum class; constants added with a null icon get no entry here.
    */
   private static final Map<Class<?>, EnumMap<?, ExamImageDescriptor>> ENUM2ICON = new HashMap<Class<?>, EnumMap<?, ExamImageDescriptor>>();


   static {
      // CodeGenActiveState gets texts only; a null icon adds nothing to the icon table.
      add(CodeGenActiveState.OFF, "Off", null);
      add(CodeGenActiveState.ON, "On", null);
      
      // add all FunctionalRights
      for (FunctionalRight right : EnumSet.allOf(FunctionalRight.class)) {
         // Texts come from each constant's own getName(), so every FunctionalRight is covered
         // without listing them one by one.
         add(right, right.getName(), null);
      }
      
      add(ElementKind.USER, "User", ImageConstants.USER);
      add(ElementKind.USER_CIRCLE, "UserCircle", ImageConstants.USER_CIRCLE);
      add(ElementKind.USER_GROUP, "UserGroup", ImageConstants.USER_GROUP);
      add(ElementKind.LIBRARY, "Library", ImageConstants.DOMAIN_LIBRARY);
      add(ElementKind.TEST_LOGIC, "TestLogic", ImageConstants.DOMAIN_TESTLOGIC);
      add(ElementKind.MODEL_CONFIGURATION, "ModelConfiguration", ImageConstants.MODEL_CONFIG);
      add(ElementKind.RELEASE_CONFIGURATION, "ReleaseConfiguration", ImageConstants.RELEASE_CONFIG);
      add(ElementKind.DOMAIN_BASELINE, "DomainBaseline", ImageConstants.DOMAIN_BASELINE);
      add(ElementKind.RELEASE_BASELINE, "ReleaseBaseline", ImageConstants.RELEASE_BASELINE);
      add(ElementKind.BACKUP_BASELINE, "BackupBaseline", ImageConstants.BACKUP_BASELINE);
      add(ElementKind.BRANCH, "Branch", ImageConstants.BRANCH);
      
      add(VersionPickerKind.LATEST, "Latest", ImageConstants.LATEST);
      add(VersionPickerKind.LATEST_PUBLISHED, "LatestPublished", ImageConstants.LATEST_PUBLISHED);
      add(VersionPickerKind.LATEST_READONLY, "Latest(ReadOnly)", ImageConstants.LATEST_READONLY);
      add(VersionPickerKind.BACKUP_BASELINE, "BackupBaseline", ImageConstants.BACKUP_BASELINE);
      add(VersionPickerKind.RELEASE_BASELINE, "ReleaseBaseline", ImageConstants.RELEASE_BASELINE);
      add(VersionPickerKind.MODEL_DOMAIN_BASELINE, "DomainBaseline", ImageConstants.DOMAIN_BASELINE);

      // TestCaseState constants get icons only; because the text is null, getLabel falls back to
      // EnumPresentationUtil.getEnglishText for them.
      add(TestCaseState.IMPLEMENTED, null, ImageConstants.TESTCASESTATE_IMPLEMENTED);
      add(TestCaseState.INVALID, null, ImageConstants.TESTCASESTATE_INVALID);
      add(TestCaseState.NOT_YET_IMPLEMENTED, null, ImageConstants.TESTCASESTATE_NOT_YET_IMPLEMENTED);
      add(TestCaseState.NOT_YET_SPECIFIED, null, ImageConstants.TESTCASESTATE_NOT_YET_SPECIFIED);
      add(TestCaseState.PRODUCTIVE, null, ImageConstants.TESTCASESTATE_PRODUCTIVE);
      add(TestCaseState.REVIEWED, null, ImageConstants.TESTCASESTATE_REVIEWED);
      add(TestCaseState.SPECIFIED, null, ImageConstants.TESTCASESTATE_SPECIFIED);

      // icons only; the labels come from EnumPresentationUtil
      add(ElementKind.ACTIVITY_DIAGRAM, null, ImageConstants.ACTIVITY_DIAGRAM);
      add(ElementKind.ADMIN_CASE, null, ImageConstants.ADMINISTRATIVE_CASE);
      add(ElementKind.ARGUMENT, null, ImageConstants.ARGUMENT);
      add(ElementKind.ARTIFICIAL_OPERATION, null, ImageConstants.OPERATION);
      add(ElementKind.ATTACHMENT, null, ImageConstants.ATTACHMENT);
      add(ElementKind.ATTRIBUTE, null, ImageConstants.ATTRIBUTE);
      add(ElementKind.COMPOSITION, null, ImageConstants.COMPOSITION);
      add(ElementKind.CLASSIFICATION_CONSTRAINT, null, ImageConstants.CLASSIFICATION_CONSTRAINT);
      add(ElementKind.CLASSIFICATION_DIMENSION, null, ImageConstants.CLASSIFICATION_DIMENSION);
      add(ElementKind.CLASSIFICATION_VALUE, null, ImageConstants.CLASSIFICATION_VALUE);
      add(ElementKind.ENUM, null, ImageConstants.ENUM);
      add(ElementKind.ENUM_LITERAL, null, ImageConstants.ENUMLITERAL);
      add(ElementKind.EVENT, null, ImageConstants.EVENT);
      add(ElementKind.EVENT_MAPPING, null, ImageConstants.EVENT_MAPPING);
      add(ElementKind.EVENT_STATUS_VARIABLE, null, ImageConstants.EVENTSTATUSVARIABLE);
      add(ElementKind.GENERATOR_DIRECTIVE, null, ImageConstants.GENERATORDIRECTIVE);
      add(ElementKind.IMPLEMENTATION_CLASS, null, ImageConstants.CLASS);
      add(ElementKind.INTERFACE, null, ImageConstants.INTERFACE);
      add(ElementKind.LEGACY_ADMIN_CASE, null, ImageConstants.LEGACY_ADMINISTRATIVE_CASE);
      add(ElementKind.LEGACY_TEST_CASE, null, ImageConstants.LEGACY_TEST_CASE);
      add(ElementKind.LIB_MODULE, null, ImageConstants.LIB_MODULE);
      // LIBRARY, and TEST_LOGIC further down, were already added above with a text. This call
      // passes a null text, so the earlier text stays and the icon entry is overwritten with the
      // same descriptor.
      add(ElementKind.LIBRARY, null, ImageConstants.DOMAIN_LIBRARY);
      add(ElementKind.MAPPING_CLASS, null, ImageConstants.MAPPING_CLASS);
      add(ElementKind.MAPPING_VARIABLE, null, ImageConstants.MAPPINGVARIABLE);
      add(ElementKind.OPERATION_DECLARATION, null, ImageConstants.OPERATION_DECLARATON);
      add(ElementKind.OPERATION_IMPLEMENTATION, null, ImageConstants.OPERATION); //TODO: OPERATION_IMPLEMENTATION
      add(ElementKind.PACKAGE, null, ImageConstants.PACKAGE);
      add(ElementKind.PARAMETER, null, ImageConstants.PARAMETER);
      add(ElementKind.PARAMETER_CLASS, null, ImageConstants.PARAMETER_CLASS);
      add(ElementKind.PARAMETER_GROUP, null, ImageConstants.PARAMETER_GROUP);
      add(ElementKind.PARAMETER_TABLE, null, ImageConstants.PARAMETER_TABLE);
      add(ElementKind.PARAMETER_SET, null, ImageConstants.PARAMETER_SET);
      add(ElementKind.PLACEHOLDER, null, ImageConstants.PLACEHOLDER);
      add(ElementKind.RELATION_DIAGRAM, null, ImageConstants.RELATION_DIAGRAM);
      add(ElementKind.SCRIPT, null, ImageConstants.SCRIPT);
      add(ElementKind.SELECTION_STATEMENT, null, ImageConstants.SELECTION_STATEMENT);
      add(ElementKind.SEQUENCE_DIAGRAM, null, ImageConstants.SEQUENCE_DIAGRAM);
      add(ElementKind.SHORT_NAME, null, ImageConstants.SHORTNAME);
      add(ElementKind.STEREOTYPE, null, ImageConstants.STEREOTYPE);
      add(ElementKind.SYNCHRONIZATION_CONFIGURATION, null, ImageConstants.SYNCHRONIZATION_CONFIGURATION);
      add(ElementKind.SYSTEM_CONFIGURATION, null, ImageConstants.SYSTEM_CONFIGURATION);
      add(ElementKind.TAG_DEFINITION, null, ImageConstants.TAGDEFINITION);
      add(ElementKind.TEST_ACTIVITY, null, ImageConstants.TEST_ACTIVITY);
      add(ElementKind.TEST_CAMPAIGN, null, ImageConstants.TEST_CAMPAIGN);
      add(ElementKind.TEST_CASE, null, ImageConstants.TEST_CASE);
      add(ElementKind.TEST_COMPOSITION, null, ImageConstants.TESTCOMPOSITION);
      add(ElementKind.TEST_GROUP, null, ImageConstants.TESTGROUP);
      add(ElementKind.TEST_LOGIC, null, ImageConstants.DOMAIN_TESTLOGIC);
      add(ElementKind.TEST_SEQUENCE, null, ImageConstants.TEST_SEQUENCE);
      add(ElementKind.TEST_SPEC_TOOL, null, ImageConstants.TESTSPEC_TOOL);
      add(ElementKind.TEST_SUITE, null, ImageConstants.TEST_SUITE);
      add(ElementKind.VARIABLE_MAPPING, null, ImageConstants.VARIABLE_MAPPING);
   }

   /**
    * Registers a text, an icon or both for one constant; a null argument skips that part.
    * getDeclaringClass is used rather than getClass so that constants with their own bodies still
    * land under their enum's key. Re-adding a constant with a new text replaces its forward entry,
    * but the old text still points to the constant in the reverse map.
    */
   public static <K extends Enum<K>> void add(K e, String guiString, ExamImageDescriptor eid) {
      Class<K> eCls = e.getDeclaringClass();
      if (guiString != null) {
         EnumMap<K, String> eMap = CollectionUtil.getEnumMap(ENUM2TEXT, eCls);
         eMap.put(e, guiString);
         // The reverse map is fetched through CollectionUtil, with the number of constants of the
         // enum passed as an extra argument.
         Map<String, Enum<?>> sMap = CollectionUtil.getMap(TEXT2ENUM, eCls, eCls.getEnumConstants().length);
         sMap.put(guiString, e);
      }
      if (eid != null) {
         EnumMap<K,ExamImageDescriptor> eMap = CollectionUtil.getEnumMap(ENUM2ICON, eCls);
         eMap.put(e, eid);
      }
   }
   
   /**
    * Registers each constant's toString() as its text, with no icon, replacing any text added
    * earlier for those constants.
    */
   public static <K extends Enum<K>> void addDefaults(Class<K> eCls) {
      for (K e : eCls.getEnumConstants()) {
         add(e, e.toString(), null);
      }
   }   
   
   private EnumPresentation() {
      //No Object
   }
   
   /**
    * Resolves a display text to a constant. A text registered via add wins; when the class has no
    * table or the text is unknown, the lookup goes to EnumPresentationUtil. Example:
    * (VersionPickerKind.class, "Latest(ReadOnly)") yields LATEST_READONLY from the table.
    */
   public static <T extends Enum<T>> Enum<T> getEnumLiteral(Class<T> declaringClass, String name) {
      Map<String, Enum<?>> m = TEXT2ENUM.get(declaringClass);
      if (m != null) {
         Enum<?> e = m.get(name);
         if (e != null) {
            // The unchecked cast holds because entries are stored under their constant's declaring
            // class, which is the class looked up here.
            @SuppressWarnings("unchecked")
            T result = (T) e;
            return result;
         }
      }
      return EnumPresentationUtil.getEnumLiteral(declaringClass, name);
   }
   
   /**
    * Returns "" for null, the registered text if there is one, and otherwise
    * EnumPresentationUtil's English text. For example, ElementKind.USER gives "User", while
    * ElementKind.ENUM, added with an icon only, takes the fallback.
    */
   public static String getLabel(Enum<?> e) {
      if (e == null) {
         return "";
      }
      EnumMap<?, String> m = ENUM2TEXT.get(e.getDeclaringClass());      
      if (m != null) {
         String result = m.get(e);
         if (result != null) {
            return result;
         }
      }
      return EnumPresentationUtil.getEnglishText(e);
   }
   
   /**
    * Returns the registered icon, or null both for a null constant and for one without an icon,
    * such as CodeGenActiveState.ON; callers must handle null.
    */
   public static ExamImageDescriptor getIcon(Enum<?> e) {
      if (e == null) {
         return null;
      }
      EnumMap<?, ExamImageDescriptor> m = ENUM2ICON.get(e.getDeclaringClass());      
      if (m != null) {
         ExamImageDescriptor result = m.get(e);      
         if (result != null) {
            return result;
         }
      }
      return null;
   }
   
}
