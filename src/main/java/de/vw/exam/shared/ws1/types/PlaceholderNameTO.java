package de.vw.exam.shared.ws1.types;

/**
 * A name that contains references (e.g. to placeholders).
 */
public interface PlaceholderNameTO extends NameTO, ExpandedReferencingStringTO {
}
