/*
 * Shares one zero-length Object array, which no caller can alter.
 */
package de.vw.exam.shared.common.constants;

/**
 * Shared empty values.
 */
public final class Empty {

	public static final Object[] NO_OBJECT = new Object[0];

	private Empty() {
	}
}
