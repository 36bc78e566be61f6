package de.vw.exam.shared.ws1.base;

/**
 * A test suite.
 */
public interface TestSuiteTO extends ModelElementTO {
}
