package de.vw.exam.shared.ws1.types;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A right to use a function of the client, granted to users independently of model rights. The
 * name is the readable text shown to the user; the literal is the constant's name.
 */
public enum FunctionalRight implements Enumerator {
	MOVE_WITH_ID_PRESERVATION("Move with ID preservation");

	private final String name;

	FunctionalRight(String name) {
		this.name = name;
	}

	@Override
	public int getValue() {
		// The value is the ordinal. Inserting a constant before an existing one shifts the values
		// of all later ones.
		return ordinal();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getLiteral() {
		// The constant name, e.g. "MOVE_WITH_ID_PRESERVATION", while getName gives the readable
		// text.
		return name();
	}
}
