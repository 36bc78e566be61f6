package de.vw.exam.shared.ws1.basetypes;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The role of a test group inside a test suite.
 */
public enum TestGroupType implements Enumerator {
	DE_INITIALIZATION,
	EXCEPTION,
	EXECUTE,
	INITIALIZATION;

	@Override
	public int getValue() {
		// The value is the ordinal, so inserting or moving a constant changes values.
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
