/*
 * Supplies tree children for the browser by handing each lookup to the IFilteredWorkbenchAdapter
 * registered for the element. A set of element kinds is passed along as the filter. The workspace
 * root adapter also receives two project options: whether invalid projects are included and
 * whether a project is left out when unambiguous.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IFilteredWorkbenchAdapter;
import de.vw.exam.client.common.adapter.IWorkspaceRootAdapter;
import de.vw.exam.client.utilities.util.util.PerformMeasureUtil;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import java.util.Collections;
import java.util.Set;

import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class BrowserWorkbenchAdapterContentProvider extends BaseWorkbenchContentProvider {

  /**
   * Element kinds handed to the adapters; at the workspace root, null or the full browser set is
   * replaced by an empty set.
   */
  private Set<ElementKind> filter;
  private boolean includeInvalidProjects = false;
  /**
   * The constructor does not set this, so it stays false until the setter is called.
   */
  private boolean excludeProjectIfUnambiguous = false;
  
  public BrowserWorkbenchAdapterContentProvider(Set<ElementKind> filter, boolean includeInvalidProjects) {

    this.filter = filter;
    this.includeInvalidProjects = includeInvalidProjects;
  }

  public Set<ElementKind> getFilter() {
    return filter;
  }

  public void setFilter(Set<ElementKind> filter) {

    this.filter = filter;
  }

  public boolean isIncludeInvalidProjects() {
    return includeInvalidProjects;
  }

  public void setIncludeInvalidProjects(boolean includeInvalidProjects) {
    this.includeInvalidProjects = includeInvalidProjects;
  }

  public boolean isExcludeProjectIfUnambiguous() {
    return excludeProjectIfUnambiguous;
  }

  public void setExcludeProjectIfUnambiguous(boolean excludeProjectIfUnambiguous) {
    this.excludeProjectIfUnambiguous = excludeProjectIfUnambiguous;
  }

  @Override
  protected IWorkbenchAdapter getAdapter(Object element) {
    return (IFilteredWorkbenchAdapter) ExamAdapterManager.getAdapter(element, IFilteredWorkbenchAdapter.class);
  }

  /**
   * Answers without fetching children: model elements decide by their kind alone, and any other
   * element is always reported as expandable.
   */
  public boolean hasChildren(Object element) {
    if (element instanceof ModelElementTO) {
      ElementKind kind = ((ModelElementTO) element).getType();
      return ElementKindUtil.hasChildrenTO(kind);
    }
    return true;
  }

  public Object[] getChildren(Object element) {
    PerformMeasureUtil.start("Expand Browser");
    IFilteredWorkbenchAdapter adapter = (IFilteredWorkbenchAdapter) getAdapter(element);
    if (adapter instanceof IWorkspaceRootAdapter) {
      // This overwrites the field, so getFilter afterwards returns the empty set instead of null
      // or the full set.
      if (filter == null || filter.equals(ElementKindUtil.ELEMENT_ALL_FOR_BROWSER)) {
        filter = Collections.emptySet();
      }
      return ((IWorkspaceRootAdapter) adapter).getChildren(element, filter, includeInvalidProjects,
          excludeProjectIfUnambiguous);
    }
    return adapter.getChildren(element, filter);
  }

}
