package de.vw.exam.client.common.core.vcactivation;

/**
 * Whether the versioning functions can be used.
 */
public enum VersioningAvailable {
	/** The server grants the versioning licence. */
	YES,
	/** The server does not grant the versioning licence. */
	NO_LICENSE,
	/** Versioning is not active: no server is connected to ask. */
	NO_INACTIVE
}
