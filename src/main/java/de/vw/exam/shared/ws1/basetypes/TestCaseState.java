package de.vw.exam.shared.ws1.basetypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The life cycle state of a test case.
 */
public enum TestCaseState implements Enumerator {
	NOT_YET_SPECIFIED,
	SPECIFIED,
	REVIEWED,
	NOT_YET_IMPLEMENTED,
	IMPLEMENTED,
	PRODUCTIVE,
	INVALID;

	/** All literals, in declaration order. */
	public static final List<TestCaseState> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	@Override
	public int getValue() {
		// The value is the ordinal, so VALUES.get(state.getValue()) gives the same state back.
		// Reordering the constants changes both.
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
