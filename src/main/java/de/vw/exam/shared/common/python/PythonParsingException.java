package de.vw.exam.shared.common.python;

/**
 * The text is not a valid Python expression.
 */
public class PythonParsingException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The cause is the parser's exception.
	 */
	public PythonParsingException(String message, Throwable cause) {
		super(message, cause);
	}
}
