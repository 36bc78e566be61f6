package de.vw.exam.shared.common.python;

/**
 * The parser gave a node that is not a single expression.
 */
public class UnsupportedNodeException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * There is no cause, because this condition is found after a successful parse.
	 */
	public UnsupportedNodeException(String message) {
		super(message);
	}
}
