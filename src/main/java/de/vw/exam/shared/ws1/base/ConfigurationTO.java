package de.vw.exam.shared.ws1.base;

/**
 * A configuration that can be selected as the version to work on.
 */
public interface ConfigurationTO extends ConfigObjectTO {
}
