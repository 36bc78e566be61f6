package de.vw.exam.shared.ws1.types;

/**
 * A Python expression with references to model elements.
 */
public interface ExamExpressionTO extends ExpandedReferencingStringTO {
}
