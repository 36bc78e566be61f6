/*
 * Gives browser tree elements their text and images from the IFilteredWorkbenchAdapter found for
 * each one. The tooltip is the display label of the element kind. refresh fires a label-change
 * event whose source is the workbench label decorator, and the event is queued onto the UI thread.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IFilteredWorkbenchAdapter;
import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class BrowserWorkbenchAdapterLabelProvider extends ColumnLabelProvider {

  protected IWorkbenchAdapter getAdapter(Object o) {
    return (IWorkbenchAdapter) ExamAdapterManager.getAdapter(o, IFilteredWorkbenchAdapter.class);
  }

  public Image getImage(Object element) {
    IWorkbenchAdapter adapter = getAdapter(element);
    if (adapter == null) {
      return null;
    }
    // ImageHelper turns the descriptor into an Image; with no adapter or no descriptor there is no
    // image.
    ImageDescriptor descriptor = adapter.getImageDescriptor(element);
    if (descriptor == null) {
      return null;
    }
    return ImageHelper.getImage(descriptor);
  }

  @Override
  public String getText(Object element) {
    IWorkbenchAdapter adapter = getAdapter(element);
    if (adapter == null) {
      // Returns empty text rather than null when no adapter is found.
      return "";
    }
    return adapter.getLabel(element);
  }

  public String getToolTipText(Object element) {
    if (element instanceof ModelElementTO) {
      ModelElementTO e = (ModelElementTO) element;
      String toolTip = "";
      toolTip += EnumPresentation.getLabel(e.getType());
      return toolTip;
    }
    // Elements that are not model elements get no tooltip.
    return null;
  }

  /*
   * Notifies this labelprovider that something has changed.
   */
  public void refresh(Object[] elements) {
    ILabelDecorator labelDecorator = PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator();
    if (labelDecorator != null) {
      // A null or empty array sends an event without elements, which covers all labels. Nothing is
      // fired when the workbench has no label decorator.
      if (elements != null && elements.length != 0) {
        fireLabelEvent(new LabelProviderChangedEvent(labelDecorator, elements));
      } else {
        fireLabelEvent(new LabelProviderChangedEvent(labelDecorator));
      }
    }
  }

  private void fireLabelEvent(final LabelProviderChangedEvent event) {
    // asyncExec queues the notification on the display thread, so listeners hear of it later, not
    // before refresh returns.
    Display.getDefault().asyncExec(new Runnable() {
      public void run() {
        fireLabelProviderChanged(event);
      }
    });
  }

}
