package de.vw.exam.shared.ws1.vcontrol;

/**
 * Entry point to the factory of the version control transfer objects.
 */
public interface VersionControlMeta {

	/**
	 * One shared factory. It holds no state.
	 */
	VersionControlFactory FACTORY = new VersionControlFactory();
}
