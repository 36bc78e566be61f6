package de.vw.exam.shared.ws1.types;

/**
 * Plain text inside a referencing string.
 */
public interface TextPlainTO extends TextFragmentTO {
}
