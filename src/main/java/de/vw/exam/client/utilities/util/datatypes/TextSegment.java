package de.vw.exam.client.utilities.util.datatypes;

/**
 * A range of a text that shows a typed id.
 */
public class TextSegment {

	/** First offset of the range (inclusive). */
	public int from;

	/** End offset of the range (exclusive). */
	public int to;

	/** The typed id shown in the range, "Kind#id". */
	public String segment;

	/** Whether the referenced element is visible. */
	public boolean visible;

}
