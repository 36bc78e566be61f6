package de.vw.exam.shared.ws1.types;

/**
 * The name of a model element.
 */
public interface NameTO extends DisplayTextTO {
}
