package de.vw.exam.shared.ws1.basetypes;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Which version of a model domain a configuration picks.
 */
public enum VersionPickerKind implements Enumerator {
	LATEST,
	LATEST_PUBLISHED,
	LATEST_READONLY,
	BACKUP_BASELINE,
	RELEASE_BASELINE,
	MODEL_DOMAIN_BASELINE;

	@Override
	public int getValue() {
		// The value is the ordinal, so inserting a constant shifts the values of all constants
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
