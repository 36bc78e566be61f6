package de.vw.exam.shared.ws1.basetypes;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A right a subject can hold on a user circle: view, read, write, manage.
 */
public enum AuthRight implements Enumerator {
	VISIBLE,
	READABLE,
	WRITABLE,
	ADMIN;

	@Override
	public int getValue() {
		// The value is the ordinal, so reordering or inserting constants changes it.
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
