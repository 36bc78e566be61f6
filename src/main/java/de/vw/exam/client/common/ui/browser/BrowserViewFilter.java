package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.utilities.util.project.ProjectHelper;
import de.vw.exam.shared.ws1.base.LegacyTestCaseTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.LegacyTestCaseBrowserTO;
import de.vw.exam.shared.ws1.browser.LibraryBrowserTO;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;
import de.vw.exam.shared.ws1.browser.TestLogicBrowserTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filter for the browser viewer. Elements are hidden depending on the package UUID filter, the type filter, the test
 * case state filter and the setting for closed projects.
 */

public class BrowserViewFilter extends ViewerFilter implements Serializable {

    private static final long serialVersionUID = 8554687210742687628L;

    private String filterName = "";

    /**
     * An empty type filter hides nothing.
     */
    private Set<ElementKind> typeFilter = ElementKind.getEnumeratorClass().noneOf();

    /** UUIDs of the packages to hide */
    private List<String> pkgFilter = new ArrayList<String>();

    private boolean hideClosedProjects = false;

    private Set<TestCaseState> testCaseStateFilter = new HashSet<TestCaseState>();

    public BrowserViewFilter() {

    }

    /**
     * The given set is stored as is, not copied; a null set disables kind filtering.
     */
    public BrowserViewFilter(Set<ElementKind> typeFilter) {
        this.typeFilter = typeFilter;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setTypeFilter(Set<ElementKind> typeFilter) {
        this.typeFilter = typeFilter;
    }

    public Set<ElementKind> getTypeFilter() {
        return typeFilter;
    }

    public void setPkgFilter(List<String> pkgFilter) {
        this.pkgFilter = pkgFilter;
    }

    public List<String> getPkgFilter() {
        return pkgFilter;
    }

    public Set<TestCaseState> getTestCaseStateFilter() {
        return testCaseStateFilter;
    }

    public void setTestCaseStateFilter(Set<TestCaseState> testCaseStateFilter) {
        this.testCaseStateFilter = testCaseStateFilter;
    }

    public boolean isHideClosedProjects() {
        return hideClosedProjects;
    }

    public void setHideClosedProjects(boolean hideClosedProjects) {
        this.hideClosedProjects = hideClosedProjects;
    }

    /**
     * Excludes viewer objects if they are:
     * <li>a closed Eclipse {@link IProject} while closed projects are hidden
     * <li>a package, test logic or library whose uuid is included in pkgFilter
     * <li>of a kind included in the type filter
     * <li>a test case whose state is filtered, or any test case if all states are filtered
     * 
     * @return true if element is not filtered, false if elements is filtered.
     */
    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {

        // Checks run in order and the first match hides the element.
        if (hideClosedProjects) {
            if (element instanceof IProject) {
                IProject proj = (IProject) element;
                if (!ProjectHelper.isOpen(proj)) {
                    return false;
                }
            }
        }
        if (!filterUuid(element)) {
            return false;
        }
        if (!filterKind(element)) {
            return false;
        }

        if (element instanceof LegacyTestCaseTO) {
            LegacyTestCaseTO testCase = (LegacyTestCaseTO) element;

            // When every state is filtered, every legacy test case is hidden, including those
            // without a state.
            if (testCaseStateFilter.size() == TestCaseState.VALUES.size()) {
                return false;
            }
            if (!testCaseStateFilter.isEmpty()) {

                // A null state is hidden only if the filter contains null.
                TestCaseState state = getTestCaseState(testCase);
                if (testCaseStateFilter.contains(state)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Checks if the element is a package, test logic or library whose uuid is in the package filter.
     * 
     * @param element
     *            the element to check
     * @return true if filter allows to select element, else false
     */
    private boolean filterUuid(Object element) {

        String pckUuid = null;

        if (element instanceof PackageBrowserTO || element instanceof TestLogicBrowserTO
                || element instanceof LibraryBrowserTO) {

            BrowserElementTO pkgTO = (BrowserElementTO) element;
            pckUuid = pkgTO.getUuid();

        }

        if (pckUuid != null) {
            // The loop compares the uuid with equals, so a null entry in pkgFilter is skipped
            // without error.
            for (String pkgUUID : pkgFilter) {

                if (pkgUUID.equals(pckUuid)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Checks the element's kind against the type filter.
     * 
     * @param element
     *            the element to check
     * @return true if filter allows to select element, else false
     */
    private boolean filterKind(Object element) {

        ElementKind elKind = null;

        if (element instanceof ModelElementTO) {
            ModelElementTO obj = (ModelElementTO) element;
            elKind = obj.getType();
        }

        // Elements without a kind, and filters that are null or empty, let everything pass.
        if (elKind == null || typeFilter == null || typeFilter.isEmpty()) {
            return true;
        }

        // check if the element's kind is filtered
        if (typeFilter.contains(elKind)) {
            return false;
        }

        return true;
    }

    private static TestCaseState getTestCaseState(LegacyTestCaseTO testCase) {
        if (testCase instanceof LegacyTestCaseBrowserTO) {
            return ((LegacyTestCaseBrowserTO) testCase).getTestCaseState();
        }
        // other test cases carry no state
        return null;
    }

    /**
     * proves equality with respect to filterName, pkgFilter, testCaseStateFilter, typeFilter and
     * hideClosedProjects
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BrowserViewFilter) {
            BrowserViewFilter cFilter = (BrowserViewFilter) obj;
            // The type filter may be null; the other getter results must be non-null.
            if (getFilterName().equals(cFilter.getFilterName())
                    && getPkgFilter().equals(cFilter.getPkgFilter())
                    && getTestCaseStateFilter().equals(cFilter.getTestCaseStateFilter())
                    && Objects.equals(getTypeFilter(), cFilter.getTypeFilter())
                    && isHideClosedProjects() == cFilter.isHideClosedProjects()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same getters as equals, so equal filters have equal hash codes.
        return Objects.hash(getFilterName(), getPkgFilter(), getTestCaseStateFilter(), getTypeFilter(),
                isHideClosedProjects());
    }

}
