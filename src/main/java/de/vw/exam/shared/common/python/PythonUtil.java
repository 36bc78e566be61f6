package de.vw.exam.shared.common.python;

import org.python.core.PyException;
import org.python.parser.Node;
import org.python.parser.ast.Expression;
import org.python.parser.ast.exprType;

/**
 * Parses Python text with the Jython parser.
 */
public final class PythonUtil {

	private PythonUtil() {
	}

	/**
	 * Parses the text as one Python expression ("eval" mode) and returns its syntax tree. Columns
	 * of the nodes ({@code beginColumn}) are 1-based positions in the text.
	 */
	public static exprType getPythonExprType(String source) throws PythonParsingException, UnsupportedNodeException {
		Node node;
		try {
			// Eval mode accepts one expression only; a statement or a syntax error fails here as a
			// PyException.
			node = org.python.core.parser.parse(source, "eval");
		} catch (PyException e) {
			throw new PythonParsingException("Not a Python expression: " + source, e);
		}
		// Any other node, or an expression without a body, is reported as unsupported rather than
		// returned.
		if (!(node instanceof Expression) || ((Expression) node).body == null) {
			throw new UnsupportedNodeException("Not a single expression: " + node);
		}
		return ((Expression) node).body;
	}
}
