package de.vw.exam.shared.ws1.base;

/**
 * A test case of the legacy kind.
 */
public interface LegacyTestCaseTO extends ModelElementTO {
}
