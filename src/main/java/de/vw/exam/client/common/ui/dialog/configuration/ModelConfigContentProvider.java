/*
 * Supplies the tree of projects, configuration groups, configurations and their model domains,
 * fetching groups and domains from the server when a node is expanded. getChildrenImpl chooses the
 * source by element type, and getChildren then drops every element listed through setExcluded.
 * hasChildren answers true for every element except model domains, so a node's real children are
 * known only after it is expanded.
 */
package de.vw.exam.client.common.ui.dialog.configuration;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.util.StringUtil;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;

public class ModelConfigContentProvider extends BaseWorkbenchContentProvider {
    /**
     * Elements hidden from every getChildren result; removeAll matches them by equals.
     */
    private List<Object> excluded = new ArrayList<>(0);

    public void setExcluded(final List<? extends Object> toBeExcluded) {
        // Replaces the previous exclusions; the argument must not be null, because addAll rejects
        // null.
        excluded.clear();
        excluded.addAll(toBeExcluded);
    }

    @Override
    public Object[] getChildren(final Object element) {
        final List<? extends Object> children = getChildrenImpl(element);
        // The filter applies at every level, so an excluded configuration disappears both under a
        // group and directly under a project.
        children.removeAll(excluded);
        return children.toArray();
    }

    protected List<? extends Object> getChildrenImpl(final Object element) {
        if (element instanceof IProject) {
            // is this a valid project ?
            final IProject project = (IProject) element;
            // A closed project, or one without the project nature, shows no children.
            if (!ProjectHelperExam.isOpenAndHasEXAMProjectNature(project)) {
                return Collections.emptyList();
            }
            return getHierarchicalChildren(element);
        }
        if (element instanceof MCModelConfigGroupTO) {
            return ((MCModelConfigGroupTO) element).getConfigs();
        }
        if (element instanceof ModelConfigBrowserTO) {
            // Domains are fetched from the server each time a configuration is expanded.
            return ConfigSelectionHelper.loadDomainsForConfig(ModelConfigContentProvider.class,
                    (ModelConfigBrowserTO) element);
        }
        return Collections.EMPTY_LIST;
    }

    @Override
    public boolean hasChildren(final Object element) {
        // Every other element reports children, so an expand arrow can appear on a node that turns
        // out to be empty.
        if (element instanceof ModelDomainBrowserTO) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getParent(final Object element) {
        if (element instanceof ModelConfigBrowserTO) {
            // Returns a new group that carries only the configuration's group name, not the group
            // instance shown in the tree.
            final MCModelConfigGroupTO group = VersionControlMeta.FACTORY
                    .createMCModelConfigGroupTO();
            group.setName(((ModelConfigBrowserTO) element).getGroup());
            return group;
        }
        return super.getParent(element);
    }

    protected static List<Object> getHierarchicalChildren(final Object element) {
        // Fetches every configuration group from the server; which project was expanded is not
        // passed on.
        final List<MCModelConfigGroupTO> mcs = loadModelConfigurations(element);
        if (mcs != null && !mcs.isEmpty()) {
            return getMixedChildren(mcs);
        }
        return Collections.EMPTY_LIST;
    }

    protected static List<MCModelConfigGroupTO> loadModelConfigurations(final Object element) {
        if (!(element instanceof IProject)) {
            return Collections.emptyList();
        }

        final ExamServer server = ExamServerRepo.INSTANCE.get();
        if (server != null && server.isConnected()) {
            try {
                return server.modelcfg().getAllModelConfigs();
            } catch (final Exception e) {
                // Any failure is logged, and the project then shows no children.
                Log.logger(ModelConfigContentProvider.class).warn(
                        "Unable to get the children of element. " + e.getMessage(), e);
            }

        }
        return Collections.emptyList();
    }

    private static List<Object> getMixedChildren(final List<MCModelConfigGroupTO> groups) {
        final List<Object> res = new ArrayList<>(groups.size() + 10);
        for (final MCModelConfigGroupTO group : groups) {
            // For example, an unnamed group holding A and B plus a group G1 holding C yield A, B
            // and G1 under the project.
            if (StringUtil.isEmpty(group.getName())) {
                res.addAll(group.getConfigs());
            } else {
                res.add(group);
            }
        }
        return res;
    }
}
