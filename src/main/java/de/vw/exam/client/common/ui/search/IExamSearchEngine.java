package de.vw.exam.client.common.ui.search;

/**
 * A search engine that an additional quick search engine ({@link QuickSearchSearchEngine}) hands
 * its searches to.
 */
public interface IExamSearchEngine {
}
