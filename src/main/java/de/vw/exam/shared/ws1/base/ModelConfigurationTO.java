package de.vw.exam.shared.ws1.base;

/**
 * A model configuration: a set of model domains in given versions.
 */
public interface ModelConfigurationTO extends ConfigurationTO {
}
