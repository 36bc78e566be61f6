/*
 * Declares one shared ExamImageDescriptor per client icon, each built while the class initialises
 * by icon() from a base name into a bundle-relative path under icons/ with a .png suffix. Building
 * a descriptor only stores the path. The file is looked up in this bundle and loaded the first
 * time image data is asked for, and a file that is not found yields the platform's missing image
 * instead of an error. Passing a constant to ImageHelper.getImage gives one image per constant,
 * because that helper keys its cache by descriptor and keeps the images until the display is
 * disposed.
 */
package de.vw.exam.client.utilities.util.image;

/**
 * The client's images. Each one is a file "icons/&lt;name in lower case&gt;.png" in this bundle.
 */
public final class ImageConstants {

	/**
	 * Creating each constant only stores its path, so no bundle entry or file is touched until
	 * image data is first asked for, and loading this long list stays cheap.
	 */
	public static final ExamImageDescriptor ACTIVITY_DIAGRAM = icon("activity_diagram");
	public static final ExamImageDescriptor ADMINISTRATIVE_CASE = icon("administrative_case");
	public static final ExamImageDescriptor ARGUMENT = icon("argument");
	public static final ExamImageDescriptor ATTACHMENT = icon("attachment");
	public static final ExamImageDescriptor ATTRIBUTE = icon("attribute");
	public static final ExamImageDescriptor BACKUP_BASELINE = icon("backup_baseline");
	public static final ExamImageDescriptor BRANCH = icon("branch");
	/**
	 * CHECKED_WIN and UNCHECKED_WIN use two separate files, checked_win.png and unchecked_win.png;
	 * each one falls back to the missing image on its own if its file is absent.
	 */
	public static final ExamImageDescriptor CHECKED_WIN = icon("checked_win");
	public static final ExamImageDescriptor CLASS = icon("class");
	public static final ExamImageDescriptor CLASSIFICATION_CONSTRAINT = icon("classification_constraint");
	public static final ExamImageDescriptor CLASSIFICATION_DIMENSION = icon("classification_dimension");
	public static final ExamImageDescriptor CLASSIFICATION_VALUE = icon("classification_value");
	public static final ExamImageDescriptor COMPOSITION = icon("composition");
	/**
	 * This is an ordinary icon with the file icons/default.png; nothing here puts it in place of a
	 * missing file, which gets the platform's missing image instead.
	 */
	public static final ExamImageDescriptor DEFAULT = icon("default");
	public static final ExamImageDescriptor DOMAIN_BASELINE = icon("domain_baseline");
	public static final ExamImageDescriptor DOMAIN_LIBRARY = icon("domain_library");
	public static final ExamImageDescriptor DOMAIN_TESTLOGIC = icon("domain_testlogic");
	public static final ExamImageDescriptor EMERGENCY_USER = icon("emergency_user");
	public static final ExamImageDescriptor ENUM = icon("enum");
	public static final ExamImageDescriptor ENUMLITERAL = icon("enumliteral");
	public static final ExamImageDescriptor EVENT = icon("event");
	public static final ExamImageDescriptor EVENTSTATUSVARIABLE = icon("eventstatusvariable");
	public static final ExamImageDescriptor EVENT_MAPPING = icon("event_mapping");
	public static final ExamImageDescriptor EXCEPTIONGROUP = icon("exceptiongroup");
	public static final ExamImageDescriptor EXECGROUP = icon("execgroup");
	public static final ExamImageDescriptor GENERATORDIRECTIVE = icon("generatordirective");
	public static final ExamImageDescriptor HELP = icon("help");
	public static final ExamImageDescriptor INITGROUP = icon("initgroup");
	public static final ExamImageDescriptor INTERFACE = icon("interface");
	public static final ExamImageDescriptor LATEST = icon("latest");
	public static final ExamImageDescriptor LATEST_PUBLISHED = icon("latest_published");
	public static final ExamImageDescriptor LATEST_READONLY = icon("latest_readonly");
	public static final ExamImageDescriptor LEGACY_ADMINISTRATIVE_CASE = icon("legacy_administrative_case");
	public static final ExamImageDescriptor LEGACY_TEST_CASE = icon("legacy_test_case");
	public static final ExamImageDescriptor LIB_MODULE = icon("lib_module");
	public static final ExamImageDescriptor LOGIN = icon("login");
	public static final ExamImageDescriptor MAPPINGVARIABLE = icon("mappingvariable");
	public static final ExamImageDescriptor MAPPING_CLASS = icon("mapping_class");
	public static final ExamImageDescriptor MODEL_CONFIG = icon("model_config");
	public static final ExamImageDescriptor MODEL_CONFIG_GROUP = icon("model_config_group");
	public static final ExamImageDescriptor OPERATION = icon("operation");
	/**
	 * The file name is built from the string exactly as written, so this constant loads
	 * icons/operation_declaraton.png; changing the string without renaming the file makes it show
	 * the missing image.
	 */
	public static final ExamImageDescriptor OPERATION_DECLARATON = icon("operation_declaraton");
	public static final ExamImageDescriptor PACKAGE = icon("package");
	public static final ExamImageDescriptor PARAMETER = icon("parameter");
	public static final ExamImageDescriptor PARAMETER_CLASS = icon("parameter_class");
	public static final ExamImageDescriptor PARAMETER_GROUP = icon("parameter_group");
	public static final ExamImageDescriptor PARAMETER_SET = icon("parameter_set");
	public static final ExamImageDescriptor PARAMETER_TABLE = icon("parameter_table");
	public static final ExamImageDescriptor PLACEHOLDER = icon("placeholder");
	public static final ExamImageDescriptor RELATION_DIAGRAM = icon("relation_diagram");
	public static final ExamImageDescriptor RELEASE_BASELINE = icon("release_baseline");
	public static final ExamImageDescriptor RELEASE_CONFIG = icon("release_config");
	public static final ExamImageDescriptor SCRIPT = icon("script");
	public static final ExamImageDescriptor SELECTION_STATEMENT = icon("selection_statement");
	public static final ExamImageDescriptor SEQUENCE_DIAGRAM = icon("sequence_diagram");
	public static final ExamImageDescriptor SHORTNAME = icon("shortname");
	public static final ExamImageDescriptor STEREOTYPE = icon("stereotype");
	public static final ExamImageDescriptor SYNCHRONIZATION_CONFIGURATION = icon("synchronization_configuration");
	public static final ExamImageDescriptor SYSTEM_CONFIGURATION = icon("system_configuration");
	public static final ExamImageDescriptor TAGDEFINITION = icon("tagdefinition");
	public static final ExamImageDescriptor TESTCASESTATE_IMPLEMENTED = icon("testcasestate_implemented");
	public static final ExamImageDescriptor TESTCASESTATE_INVALID = icon("testcasestate_invalid");
	public static final ExamImageDescriptor TESTCASESTATE_NOT_YET_IMPLEMENTED = icon("testcasestate_not_yet_implemented");
	public static final ExamImageDescriptor TESTCASESTATE_NOT_YET_SPECIFIED = icon("testcasestate_not_yet_specified");
	public static final ExamImageDescriptor TESTCASESTATE_PRODUCTIVE = icon("testcasestate_productive");
	public static final ExamImageDescriptor TESTCASESTATE_REVIEWED = icon("testcasestate_reviewed");
	public static final ExamImageDescriptor TESTCASESTATE_SPECIFIED = icon("testcasestate_specified");
	public static final ExamImageDescriptor TESTCOMPOSITION = icon("testcomposition");
	public static final ExamImageDescriptor TESTGROUP = icon("testgroup");
	public static final ExamImageDescriptor TESTSPEC_TOOL = icon("testspec_tool");
	public static final ExamImageDescriptor TEST_ACTIVITY = icon("test_activity");
	public static final ExamImageDescriptor TEST_CAMPAIGN = icon("test_campaign");
	public static final ExamImageDescriptor TEST_CASE = icon("test_case");
	public static final ExamImageDescriptor TEST_SEQUENCE = icon("test_sequence");
	public static final ExamImageDescriptor TEST_SUITE = icon("test_suite");
	public static final ExamImageDescriptor UNCHECKED_WIN = icon("unchecked_win");
	public static final ExamImageDescriptor USER = icon("user");
	public static final ExamImageDescriptor USER_CIRCLE = icon("user_circle");
	public static final ExamImageDescriptor USER_GROUP = icon("user_group");
	/**
	 * A new icon needs a constant here whose string equals the file's base name, plus the PNG
	 * under icons/ in this bundle; nothing checks the name when the constant is made.
	 */
	public static final ExamImageDescriptor VARIABLE_MAPPING = icon("variable_mapping");

	/**
	 * Private, so the class serves only its constants.
	 */
	private ImageConstants() {
	}

	/**
	 * Joins the fixed folder and suffix around the name, e.g. "user_group" gives
	 * "icons/user_group.png"; the name is used as given and is not lower-cased here. Each call
	 * makes a new descriptor, so each constant is its own cache key in ImageHelper.
	 */
	private static ExamImageDescriptor icon(String name) {
		return new ExamImageDescriptor("icons/" + name + ".png");
	}

}
