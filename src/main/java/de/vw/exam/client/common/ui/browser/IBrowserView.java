/*
 * A workbench view part that exposes its tree viewer and can show an element.
 */
package de.vw.exam.client.common.ui.browser;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IViewPart;

public interface IBrowserView extends IViewPart {

  void showInBrowser(Object element);

  TreeViewer getViewer();

}
