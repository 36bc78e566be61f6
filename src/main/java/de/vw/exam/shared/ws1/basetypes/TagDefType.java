/*
 * Value types a tag definition can take.
 */
package de.vw.exam.shared.ws1.basetypes;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The value type of a tag definition.
 */
public enum TagDefType implements Enumerator {
	STRING,
	REFERENCES,
	RICH_TEXT,
	BOOL,
	ENUM;

	@Override
	public int getValue() {
		// The value is the ordinal, so STRING is 0 and ENUM is 4; reordering the constants changes
		// every value.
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
