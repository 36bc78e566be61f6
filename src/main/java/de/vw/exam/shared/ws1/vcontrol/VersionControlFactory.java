package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.vcontrol.impl.MCModelConfigGroupTOImpl;

/**
 * Creates the version control transfer objects.
 */
public class VersionControlFactory {

	/**
	 * Package-private, so callers use VersionControlMeta.FACTORY.
	 */
	VersionControlFactory() {
	}

	/** A group without name and without configurations. */
	public MCModelConfigGroupTO createMCModelConfigGroupTO() {
		return new MCModelConfigGroupTOImpl();
	}
}
