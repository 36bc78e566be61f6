/*
 * A browser filter that keeps only projects, packages and placeholders.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.PlaceholderTO;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.Viewer;

public class PlaceholderBrowserViewFilter extends BrowserViewFilter {
  private static final long serialVersionUID = 1L;

  @Override
  public boolean select(Viewer viewer, Object parentElement, Object element) {
    if (element instanceof IProject) {
      return true;
    }
    if (element instanceof PackageTO) {
      return true;
    }
    if (element instanceof PlaceholderTO) {
      return true;
    }
    // Every other element is hidden, whatever the viewer or parent.
    return false;
  }
}
