package de.vw.exam.shared.ws1.basetypes.devel;

import static de.vw.exam.shared.ws1.basetypes.ElementKind.*;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Groups of element kinds and the containment between kinds of the model tree: which kinds may
 * hold which.
 */
public final class ElementKindUtil {

	/** For each kind, the kinds of elements it may hold as children. */
	private static final Map<ElementKind, Set<ElementKind>> CHILDREN = new EnumMap<>(ElementKind.class);

	static {
		// SHORT_NAME, PLACEHOLDER and ATTACHMENT are in both content sets, so either kind of
		// domain may hold them.
		Set<ElementKind> libraryContent = EnumSet.of(INTERFACE, IMPLEMENTATION_CLASS, ENUM, MAPPING_CLASS, PARAMETER_CLASS, EVENT,
				CLASSIFICATION_DIMENSION, CLASSIFICATION_CONSTRAINT, STEREOTYPE, TAG_DEFINITION, LIB_MODULE, RELATION_DIAGRAM,
				GENERATOR_DIRECTIVE, SYNCHRONIZATION_CONFIGURATION, TEST_SPEC_TOOL, SYSTEM_CONFIGURATION, SHORT_NAME, PLACEHOLDER,
				ATTACHMENT);
		Set<ElementKind> testLogicContent = EnumSet.of(TEST_SUITE, TEST_CAMPAIGN, TEST_CASE, TEST_SEQUENCE, TEST_COMPOSITION,
				ADMIN_CASE, LEGACY_TEST_CASE, LEGACY_ADMIN_CASE, PARAMETER_SET, SHORT_NAME, PLACEHOLDER, ATTACHMENT);

		// Packages structure the model; the domains in them hold the elements.
		CHILDREN.put(PACKAGE, EnumSet.of(PACKAGE, LIBRARY, TEST_LOGIC));
		CHILDREN.put(LIBRARY, libraryContent);
		CHILDREN.put(TEST_LOGIC, testLogicContent);
		CHILDREN.put(INTERFACE, EnumSet.of(OPERATION_DECLARATION, ATTRIBUTE));
		CHILDREN.put(IMPLEMENTATION_CLASS, EnumSet.of(OPERATION_IMPLEMENTATION, ARTIFICIAL_OPERATION, ATTRIBUTE));
		CHILDREN.put(OPERATION_DECLARATION, EnumSet.of(ARGUMENT));
		CHILDREN.put(OPERATION_IMPLEMENTATION, EnumSet.of(ARGUMENT, SCRIPT, ACTIVITY_DIAGRAM, SEQUENCE_DIAGRAM));
		CHILDREN.put(ARTIFICIAL_OPERATION, EnumSet.of(ARGUMENT));
		CHILDREN.put(ENUM, EnumSet.of(ENUM_LITERAL));
		CHILDREN.put(CLASSIFICATION_DIMENSION, EnumSet.of(CLASSIFICATION_VALUE));
		CHILDREN.put(MAPPING_CLASS, EnumSet.of(MAPPING_VARIABLE, VARIABLE_MAPPING));
		CHILDREN.put(PARAMETER_CLASS, EnumSet.of(PARAMETER, PARAMETER_GROUP, PARAMETER_TABLE));
		CHILDREN.put(PARAMETER_GROUP, EnumSet.of(PARAMETER));
		CHILDREN.put(PARAMETER_TABLE, EnumSet.of(PARAMETER));
		CHILDREN.put(EVENT, EnumSet.of(EVENT_MAPPING, EVENT_STATUS_VARIABLE));
		CHILDREN.put(TEST_SUITE, EnumSet.of(TEST_GROUP));
		CHILDREN.put(TEST_GROUP, EnumSet.of(TEST_ACTIVITY));
		CHILDREN.put(TEST_CASE, EnumSet.of(SEQUENCE_DIAGRAM, ACTIVITY_DIAGRAM, SELECTION_STATEMENT, SCRIPT));
		CHILDREN.put(TEST_SEQUENCE, EnumSet.of(SEQUENCE_DIAGRAM, ACTIVITY_DIAGRAM, SELECTION_STATEMENT, SCRIPT));
		CHILDREN.put(ADMIN_CASE, EnumSet.of(SEQUENCE_DIAGRAM, ACTIVITY_DIAGRAM, SCRIPT));
		CHILDREN.put(TEST_COMPOSITION, EnumSet.of(COMPOSITION));
	}

	/** Every kind of model element. */
	public static final Set<ElementKind> ELEMENT_ALL;

	/** The kinds the model browser shows. */
	public static final Set<ElementKind> ELEMENT_ALL_FOR_BROWSER;

	/** The kinds of model domains. */
	public static final Set<ElementKind> MODEL_DOMAINS = Collections.unmodifiableSet(EnumSet.of(LIBRARY, TEST_LOGIC));

	/** The kinds whose elements Python code names as a string, so their names are quoted in code. */
	public static final Set<ElementKind> REFERENCED_IN_PYTHON_AS_STRING = Collections.unmodifiableSet(
			EnumSet.of(ATTACHMENT, CLASSIFICATION_DIMENSION, CLASSIFICATION_VALUE, SHORT_NAME, SYSTEM_CONFIGURATION));

	static {
		// This block must stay below the one filling CHILDREN. Static blocks run in text order,
		// and EnumSet.copyOf throws on an empty key set.
		Set<ElementKind> all = EnumSet.copyOf(CHILDREN.keySet());
		// Kinds that only appear as children, such as SCRIPT or ARGUMENT, are counted too.
		for (Set<ElementKind> kids : CHILDREN.values()) {
			all.addAll(kids);
		}
		ELEMENT_ALL = Collections.unmodifiableSet(all);
		// Admin cases live inside test logic but are not listed in the browser.
		Set<ElementKind> browser = EnumSet.copyOf(all);
		// Removing ADMIN_CASE leaves its children in the browser set, because other kinds also
		// hold them.
		browser.remove(ADMIN_CASE);
		ELEMENT_ALL_FOR_BROWSER = Collections.unmodifiableSet(browser);
	}

	private ElementKindUtil() {
	}

	/** Whether elements of this kind may have children in the model tree. */
	public static boolean hasChildrenTO(ElementKind kind) {
		// Kinds missing from the map, such as leaf kinds like SCRIPT, give false.
		Set<ElementKind> kids = CHILDREN.get(kind);
		return kids != null && !kids.isEmpty();
	}

	/**
	 * The kinds a tree must show so that elements of the given kinds can be reached from the root
	 * package: the kinds themselves plus every kind that may contain them, directly or further up.
	 * A new mutable set.
	 */
	public static Set<ElementKind> getShownTypesTO(Collection<ElementKind> kinds) {
		Set<ElementKind> shown = EnumSet.noneOf(ElementKind.class);
		// A null entry in kinds throws here, because ArrayDeque rejects null. An empty input gives
		// an empty set.
		Deque<ElementKind> todo = new ArrayDeque<>(kinds);
		// Walks up from each kind to every possible container. For example, {SCRIPT} gives SCRIPT,
		// OPERATION_IMPLEMENTATION, TEST_CASE, TEST_SEQUENCE, ADMIN_CASE, IMPLEMENTATION_CLASS,
		// LIBRARY, TEST_LOGIC and PACKAGE.
		while (!todo.isEmpty()) {
			ElementKind kind = todo.pop();
			// Skipping kinds already seen ends the walk. PACKAGE contains PACKAGE, so it would
			// otherwise be pushed forever.
			if (!shown.add(kind)) {
				continue;
			}
			for (Map.Entry<ElementKind, Set<ElementKind>> e : CHILDREN.entrySet()) {
				if (e.getValue().contains(kind)) {
					todo.push(e.getKey());
				}
			}
		}
		return shown;
	}
}
