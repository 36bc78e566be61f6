package de.vw.exam.shared.ws1.basetypes;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The Python type an edited value must have; ANY until it is known.
 */
public enum PythonType implements Enumerator {
	ANY,
	DICT,
	LIST;

	@Override
	public int getValue() {
		// The value is the ordinal, so moving a constant changes its value.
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
