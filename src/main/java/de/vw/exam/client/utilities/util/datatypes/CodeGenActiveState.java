package de.vw.exam.client.utilities.util.datatypes;

/**
 * Whether code generation is switched on.
 */
public enum CodeGenActiveState {
	/**
	 * Two states only; by declaration order OFF has ordinal 0 and ON has ordinal 1.
	 */
	OFF, ON
}
