package de.vw.exam.shared.ws1.basetypes;

import java.util.EnumSet;
import java.util.Set;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The kind of an object of the model: model elements, administration objects and configurations.
 * Name and literal are the constant's name, the value is its ordinal.
 */
public enum ElementKind implements Enumerator {
	ACTIVITY_DIAGRAM,
	ADMIN_CASE,
	ARGUMENT,
	ARTIFICIAL_OPERATION,
	ATTACHMENT,
	ATTRIBUTE,
	BACKUP_BASELINE,
	BRANCH,
	CLASSIFICATION_CONSTRAINT,
	CLASSIFICATION_DIMENSION,
	CLASSIFICATION_VALUE,
	COMPOSITION,
	DOMAIN_BASELINE,
	ENUM,
	ENUM_LITERAL,
	EVENT,
	EVENT_MAPPING,
	EVENT_STATUS_VARIABLE,
	GENERATOR_DIRECTIVE,
	IMPLEMENTATION_CLASS,
	INTERFACE,
	LEGACY_ADMIN_CASE,
	LEGACY_TEST_CASE,
	LIBRARY,
	LIB_MODULE,
	MAPPING_CLASS,
	MAPPING_VARIABLE,
	MODEL_CONFIGURATION,
	OPERATION_DECLARATION,
	OPERATION_IMPLEMENTATION,
	PACKAGE,
	PARAMETER,
	PARAMETER_CLASS,
	PARAMETER_GROUP,
	PARAMETER_SET,
	PARAMETER_TABLE,
	PLACEHOLDER,
	RELATION_DIAGRAM,
	RELEASE_BASELINE,
	RELEASE_CONFIGURATION,
	SCRIPT,
	SELECTION_STATEMENT,
	SEQUENCE_DIAGRAM,
	SHORT_NAME,
	STEREOTYPE,
	SYNCHRONIZATION_CONFIGURATION,
	SYSTEM_CONFIGURATION,
	TAG_DEFINITION,
	TEST_ACTIVITY,
	TEST_CAMPAIGN,
	TEST_CASE,
	TEST_COMPOSITION,
	TEST_GROUP,
	TEST_LOGIC,
	TEST_SEQUENCE,
	TEST_SPEC_TOOL,
	TEST_SUITE,
	USER,
	USER_CIRCLE,
	USER_GROUP,
	VARIABLE_MAPPING;

	/**
	 * Built once and shared by every caller of getEnumeratorClass.
	 */
	private static final EnumeratorClass<ElementKind> ENUMERATOR_CLASS = new EnumeratorClass<>(ElementKind.class);

	/** Set factory for this enum. */
	public static EnumeratorClass<ElementKind> getEnumeratorClass() {
		return ENUMERATOR_CLASS;
	}

	/** The literal with the given name, or null. */
	public static ElementKind getByName(String name) {
		// This is a linear search by constant name. A null or unknown name matches nothing and
		// yields null.
		for (ElementKind kind : values()) {
			if (kind.getName().equals(name)) {
				return kind;
			}
		}
		return null;
	}

	/** A new mutable set holding only this kind. */
	public Set<ElementKind> getSingleton() {
		// Returns a new EnumSet on each call, so callers may change it freely.
		return EnumSet.of(this);
	}

	@Override
	public int getValue() {
		// The value is the ordinal, so inserting a constant shifts the values of every constant
		// after it.
		return ordinal();
	}

	@Override
	public String getName() {
		return name();
	}

	@Override
	public String getLiteral() {
		return name();
	}
}
