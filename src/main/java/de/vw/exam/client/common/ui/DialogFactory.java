/*
 * Builds preconfigured browsing UI over the workspace root: two modal tree-selection dialogs and
 * an embeddable tree viewer. Each factory method pairs a BrowserWorkbenchAdapterContentProvider,
 * built from the caller's set of ElementKind values, with the shared label provider and a
 * BrowserViewComparator, then sets the workspace root as input. The dialogs are returned unopened,
 * so callers can adjust them further before calling open().
 */
package de.vw.exam.client.common.ui;

import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.common.ui.dialog.MoveElementWithIdRetentionDialog;
import de.vw.exam.client.common.ui.id.viewer.BaseTypedIdTreeViewer;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Set;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

public class DialogFactory {
   private DialogFactory() {/*
                             * no object
                             */
   }

   /**
    * Returns a dialog for picking one or several elements whose kinds are limited by
    * elementKindFilter. persistenceKey is handed to the dialog unchanged, and validator is applied
    * only when non-null; with null, no custom validator is set.
    */
   public static ElementTreeSelectionDialog createElementTreeSelectionDialog(
         Shell shell, ISelectionStatusValidator validator,
         Set<ElementKind> elementKindFilter, boolean allowMultiple,
         String persistenceKey) {
      BrowserWorkbenchAdapterContentProvider cp 
         = new BrowserWorkbenchAdapterContentProvider(elementKindFilter, false);
      ElementTreeSelectionDialog browser 
         = new ElementTreeSelectionDialog(shell,
               new BrowserWorkbenchAdapterLabelProvider(),
               cp, persistenceKey);
      
      browser.setAllowMultiple(allowMultiple);

      browser.setComparator(new BrowserViewComparator());
      browser.setInput(ResourcesPlugin.getWorkspace().getRoot());

      if (validator != null) {
         browser.setValidator(validator);
      }

      // Blocking on open makes open() return only after the dialog has closed, so callers can read
      // the selection right after it; help is switched off so no help control is offered.
      browser.setBlockOnOpen(true);
      browser.setHelpAvailable(false);
      return browser;
   }
   
   /**
    * Same setup as createElementTreeSelectionDialog, except that multiple selection is forced off,
    * so at most one element can be picked. showIdRetentionCheckbox is passed on to
    * MoveElementWithIdRetentionDialog.
    */
   public static MoveElementWithIdRetentionDialog createMoveElementDialog(
         Shell shell, ISelectionStatusValidator validator,
         Set<ElementKind> elementKindFilter, boolean showIdRetentionCheckbox,
         String persistenceKey) {
      BrowserWorkbenchAdapterContentProvider cp 
         = new BrowserWorkbenchAdapterContentProvider(elementKindFilter, false);
      MoveElementWithIdRetentionDialog browser 
         = new MoveElementWithIdRetentionDialog(shell,
               new BrowserWorkbenchAdapterLabelProvider(),
               cp, persistenceKey,
               showIdRetentionCheckbox);
      
      browser.setAllowMultiple(false);

      browser.setComparator(new BrowserViewComparator());
      browser.setInput(ResourcesPlugin.getWorkspace().getRoot());

      if (validator != null) {
         browser.setValidator(validator);
      }

      browser.setBlockOnOpen(true);
      browser.setHelpAvailable(false);
      return browser;
   }

   /**
    * Creates a {@code TreeViewer} showing the workspace root.
    * 
    * @param parent
    *           the parent {@link Composite}.
    * @param viewFilter
    *           a viewFilter for the input element.
    * @param contentProviderFilter
    *           a contentFilter for the input element.
    * @return the new {@code TreeViewer}.
    */
   public static BaseTypedIdTreeViewer createBrowserTree(Composite parent,
         BrowserViewFilter viewFilter, Set<ElementKind> contentProviderFilter) {
      // The anonymous subclass turns a click on an element into a single-element selection of that
      // entity; a click that reports no entity (null) leaves the current selection untouched.
      final BaseTypedIdTreeViewer viewer =
            new BaseTypedIdTreeViewer(parent, SWT.MULTI | SWT.H_SCROLL
                  | SWT.V_SCROLL | SWT.BORDER) {
               @Override
               protected void elementClicked(ModelElementTO entity) {
                  if (entity == null)
                     return;
                  
                  StructuredSelection sel = new StructuredSelection(entity);
                  setSelection(sel);
               }

            };
      viewer.getTree().setLayoutData(
            new GridData(GridData.FILL_BOTH));
      // Hash lookup lets the viewer map elements to tree items through a hash table instead of a
      // linear search; JFace accepts this switch only before input is set, so it must stay above
      // setInput.
      viewer.setUseHashlookup(true);
      viewer.addFilter(viewFilter);
      viewer.setLabelProvider(new BrowserWorkbenchAdapterLabelProvider());
      // The content provider has to be in place before setInput below, because a JFace structured
      // viewer refuses input without one.
      viewer.setContentProvider(new BrowserWorkbenchAdapterContentProvider(
            contentProviderFilter, false));
      viewer.setComparator(new BrowserViewComparator());
      viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
      // pack() sizes the tree to its preferred size once the content has been set.
      viewer.getTree().pack();

      return viewer;
   }
}
