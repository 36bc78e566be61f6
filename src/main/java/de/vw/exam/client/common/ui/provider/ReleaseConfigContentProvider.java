/*
 * Supplies a tree of projects, packages, model domains, test suites and release configurations,
 * fetching suites and release configurations from the EXAM server. getChildren merges the
 * inherited children of the workspace root, browser packages and projects with server lookups
 * chosen by element type. getParent rebuilds lightweight browser objects from the ids stored on a
 * child so the tree can be walked upward. The root package and the default EXAM project stand in
 * for each other when moving upward. Failed server calls are logged, and the two list helpers then
 * return empty lists.
 */
package de.vw.exam.client.common.ui.provider;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IFilteredWorkbenchAdapter;
import de.vw.exam.client.common.adapter.ObjectWorkbenchAdapter;
import de.vw.exam.client.common.adapter.factory.RootModelAdapterFactory;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.project.ProjectHelper;
import de.vw.exam.shared.common.constants.Empty;
import de.vw.exam.shared.ws1.base.ModelDomainTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserMeta;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.TestSuiteBrowserTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 *
 * Content provider for workbench adapter aware viewers filtering the provided content with a filter
 * set of element kinds.
 *
 *
 */
public class ReleaseConfigContentProvider extends BrowserWorkbenchAdapterContentProvider {

    public ReleaseConfigContentProvider(Set<ElementKind> filter, boolean includeInvalidProjects) {
        super(filter, includeInvalidProjects);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected @Nullable IWorkbenchAdapter getAdapter(Object element) {
        // Prefers the adapter registered for the filtered interface; when none exists the root
        // model factory is asked, so the result is still null if neither knows the element.
        IWorkbenchAdapter workbenchAdapter = (IWorkbenchAdapter) ExamAdapterManager.getAdapter(element,
                IFilteredWorkbenchAdapter.class);
        if (workbenchAdapter == null) {
            workbenchAdapter = new RootModelAdapterFactory().getAdapter(element,
                    IFilteredWorkbenchAdapter.class);
        }
        return workbenchAdapter;
    }

    @Override
    public boolean hasChildren(Object element) {
        // Only packages, test suites and projects report children; every other element, including
        // model domains and release configurations, answers false.
        if (!((element instanceof PackageTO) || (element instanceof TestSuiteTO)
                || (element instanceof IProject))) {
            return false;
        }
        return true;
    }

    @Override
    public Object[] getChildren(Object element) {
        ArrayList<Object> result = new ArrayList<>();
        // Inherited children are gathered only for the workspace root, browser packages and
        // projects.
        if (element instanceof IWorkspaceRoot || element instanceof PackageBrowserTO
                || element instanceof IProject) {
            Object[] allSuperChildren = null;
            try {
                // Any failure from the inherited lookup is logged and treated as no inherited
                // children.
                allSuperChildren = super.getChildren(element);
            } catch (Exception e) {
                Log.logger(this).error(e.getMessage(), e);
            }
            if (allSuperChildren != null && !(element instanceof ModelDomainBrowserTO)) {
                Collections.addAll(result, allSuperChildren);
            }
        }
        if (element instanceof IProject) {
            IProject project = (IProject) element;
            // Closed projects and projects without the EXAM nature show nothing at all, discarding
            // the inherited children already gathered; an open project with the EXAM nature
            // continues to the model-domain lookup below.
            if (ProjectHelper.isOpen(project) && ProjectHelperExam.hasEXAMProjectNature(project)) {
                // just show default EXAM project
            } else {
                return Empty.NO_OBJECT;
            }
        }
        // For a domain, the suites are whatever the server returns for that domain's id from the
        // release-configuration lookup.
        if (element instanceof ModelDomainTO) {
            result.addAll(getTestSuitesHavingReleaseConfigs(((ModelDomainTO) element).getId()));
        }
        if (element instanceof TestSuiteTO) {
            result.addAll(getReleaseConfigs((TestSuiteTO) element));
        }
        if (element instanceof PackageTO || element instanceof IProject) {
            if (element instanceof PackageBrowserTO) {
                // One package, identified by this fixed UUID, additionally lists the suites the
                // server returns for a null domain id.
                if ("10540000-0000-a2d0-0000-f0c2d0000000"
                        .equals(((PackageBrowserTO) element).getUuid())) {
                    result.addAll(getTestSuitesHavingReleaseConfigs(null));
                }
            }
            // The anonymous adapter is used only for its getChildren filtering by
            // ElementKindUtil.MODEL_DOMAINS; label and image are not needed here, so both return
            // null.
            ObjectWorkbenchAdapter packageWbAdapter = new ObjectWorkbenchAdapter() {

                @Override
                public String getLabel(Object o) {
                    return null;
                }

                @Override
                public ImageDescriptor getImageDescriptor(Object object) {
                    return null;
                }
            };

            // For an open EXAM project the final array holds the inherited children followed by
            // its model domains; for a test suite it holds the release configurations from the
            // server.
            Object[] allMyChildren = packageWbAdapter.getChildren(element,
                    ElementKindUtil.MODEL_DOMAINS);
            Collections.addAll(result, allMyChildren);
        }

        return result.toArray(new Object[0]);
    }

    /**
     * Asks the server for every release configuration of the suite's id; with no server, or on a
     * remote or EXAM failure, the error is logged and the empty list is returned.
     */
    private List<ReleaseConfigBrowserTO> getReleaseConfigs(TestSuiteTO testSuite) {
        List<ReleaseConfigBrowserTO> allReleaseConfigs = new ArrayList<>();
        ExamServer examServer;
        try {
            examServer = ExamServerRepo.INSTANCE.get();
            if (examServer != null) {

                allReleaseConfigs = examServer.modelcfg().getAllReleaseConfigs(testSuite.getId());
            }
        } catch (RemoteException | ExamException ex) {
            Log.logger(this).error(ex.getMessage(), ex);
        }
        return allReleaseConfigs;
    }

    /**
     * Same pattern as getReleaseConfigs, for suites that carry release configurations; domainId
     * may be null, as passed for the fixed package in getChildren.
     */
    private List<TestSuiteBrowserTO> getTestSuitesHavingReleaseConfigs(String domainId) {
        List<TestSuiteBrowserTO> allTestSuitesInDomain = new ArrayList<>();
        ExamServer examServer;
        try {
            examServer = ExamServerRepo.INSTANCE.get();
            if (examServer != null) {

                allTestSuitesInDomain = examServer.modelcfg()
                        .getAllTestSuitesWithReleaseConfigs(domainId);
            }
        } catch (RemoteException | ExamException ex) {
            Log.logger(this).error(ex.getMessage(), ex);
        }
        return allTestSuitesInDomain;
    }

    @Override
    /**
     *
     * returns a BrowserObjectTO as parent if possible otherwise the ModelObject
     */
    public Object getParent(@NonNull Object element) {

        // Parents are created fresh from ids on the child: a suite yields a domain object holding
        // its domain id, a release configuration a suite object holding its suite and domain ids.
        if (element instanceof TestSuiteBrowserTO) {
            ModelDomainBrowserTO domainTO = BrowserMeta.FACTORY.createModelDomainBrowserTO();
            domainTO.setId(((TestSuiteBrowserTO) element).getDomainId());
            return domainTO;
        }
        if (element instanceof ReleaseConfigBrowserTO) {
            ReleaseConfigBrowserTO r = (ReleaseConfigBrowserTO) element;
            TestSuiteBrowserTO tsTO = BrowserMeta.FACTORY.createTestSuiteBrowserTO();
            tsTO.setId(r.getTestSuiteId());
            tsTO.setDomainId(r.getDomainId());
            return tsTO;
        }

        if (element instanceof ModelDomainBrowserTO) {
            try {
                ExamServer examServer = ExamServerRepo.INSTANCE.get();
                if (examServer != null) {
                    // the root package is represented by the default EXAM project
                    BrowserObjectTO pkg = examServer.modelcfg()
                            .getParent(((ModelDomainBrowserTO) element).getId());
                    PackageBrowserTO root = ExamServerRepo.INSTANCE.srv().modeler().getRootPackage();
                    // A domain whose parent is the root package reports the default EXAM project
                    // instead, matching the project node that lists model domains in getChildren.
                    return (pkg.equals(root)) ? ProjectHelperExam.getDefaultEXAMProject() : pkg;
                }
            } catch (RemoteException | ExamException ex) {
                Log.logger(this).error(ex.getMessage(), ex);
            }
        } else if (element instanceof PackageBrowserTO) {
            try {
                // The root package itself maps up to the default EXAM project; any other package,
                // or a failed lookup, falls through to the inherited parent.
                PackageBrowserTO root = ExamServerRepo.INSTANCE.srv().modeler().getRootPackage();
                if (element.equals(root)) {
                    return ProjectHelperExam.getDefaultEXAMProject();
                }
            } catch (RemoteException e) {
                Log.logger(this).error(e.getMessage(), e);
            }
        }
        // Also reached for a domain when no server is available or its lookup failed.
        return super.getParent(element);
    }

}
