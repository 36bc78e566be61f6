/*
 * Builds a selection dialog as a horizontal sash, with a browser tree on the left and a
 * subclass-built composite on the right, and keeps the sash weights between openings.
 * createDialogContents creates the sash, then the tree and its selection listener, then the right
 * side, and loads the saved weights last. Every selection change in the tree is forwarded to
 * doIfLeftBrowserSelectionChanged. Subclasses must supply createRight and may override the title,
 * image and filter hooks.
 */
package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import java.util.Set;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Base class for browse dialogs with left side Browser and right side blank for customization.
 */

public abstract class BrowserSashDialog extends ElementSelectionEditDialog {

  /**
   * Key suffixes, prefixed with the concrete class's simple name, such as
   * "ElementReferenceListDialog.SashWeightLeft", so each subclass keeps its own weights.
   */
  private static final String SASH_WEIGHT_LEFT = "SashWeightLeft";
  private static final String SASH_WEIGHT_RIGHT = "SashWeightRight";

  private TreeViewer browserTreeViewer;
  private SashForm sash;
  private Composite rightComposite;

  /**
   * Constructor for BrowserSashDialog.
   * @param parentShell the parent shell
   */

  public BrowserSashDialog(final Shell parentShell) {
    super(parentShell);
  }

  public BrowserSashDialog() {
    super();
  }

  protected void setShellTitle() {
  }

  protected void setShellImage() {
  }

  @Override
  protected void createDialogContents(final Composite dialogAreaComposite) {
    setShellTitle();
    setShellImage();

    this.sash = createSash(dialogAreaComposite);
    // The sash is the parent, so the tree becomes its first child and takes the left weight.
    this.browserTreeViewer = createLeft(this.sash);
    this.browserTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      @Override
      public void selectionChanged(final SelectionChangedEvent event) {
        doIfLeftBrowserSelectionChanged(event);
      }
    });

    this.rightComposite = createRight(this.sash);

    // This must come after createRight, because setWeights expects one weight for each sash child,
    // so both children must already exist.
    loadIndividualSettings();
  }

  protected void doIfLeftBrowserSelectionChanged(final SelectionChangedEvent event) {
    // to be overridden by sub classes
  }

  abstract protected Composite createRight(Composite dialogAreaComposite);

  protected SashForm createSash(final Composite dialogAreaComposite) {
    final SashForm ret = new SashForm(dialogAreaComposite, SWT.HORIZONTAL);
    ret.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    return ret;
  }

  protected TreeViewer createLeft( /* browser */final Composite dialogAreaComposite) {
    // Both filters come from overridable factories, so a subclass can narrow what the tree shows
    // without replacing createLeft.
    final TreeViewer ret = DialogFactory.createBrowserTree(dialogAreaComposite, createBrowserViewFilter(),
        createContentProviderFilter());
    return ret;
  }

  protected Set<ElementKind> createContentProviderFilter() {
    return ElementKindUtil.ELEMENT_ALL;
  }

  protected BrowserViewFilter createBrowserViewFilter() {
    return new BrowserViewFilter();
  }

  @Override
  protected void loadIndividualSettings() {
    super.loadIndividualSettings();
    final IDialogSettings settings = getCurrentDialogSettings();
    // The default 1:3 gives the tree a quarter of the width.
    final int[] weights = new int[] { 1, 3 }; // left, right
    try {
      // On first use the key is missing and getInt throws NumberFormatException. Both values are
      // read before either is assigned, so a failed read keeps the whole default pair.
      final int left = settings.getInt(this.getClass().getSimpleName() + "." + SASH_WEIGHT_LEFT);
      final int right = settings.getInt(this.getClass().getSimpleName() + "." + SASH_WEIGHT_RIGHT);
      weights[0] = left;
      weights[1] = right;
    } catch (final NumberFormatException e) {
      // use default
    }
    this.sash.setWeights(weights);
  }

  @Override
  protected void saveIndividualSettings() {
    super.saveIndividualSettings();
    final IDialogSettings settings = getCurrentDialogSettings();
    // Index 0 is the tree and index 1 the right composite, matching the order they were created in
    // createDialogContents.
    final int[] weights = this.sash.getWeights();
    settings.put(this.getClass().getSimpleName() + "." + SASH_WEIGHT_LEFT, weights[0]);
    settings.put(this.getClass().getSimpleName() + "." + SASH_WEIGHT_RIGHT, weights[1]);
  }

  @Override
  protected StructuredViewer getStructuredViewer() {
    return this.browserTreeViewer;
  }

  public TreeViewer getBrowserTreeViewer() {
    return this.browserTreeViewer;
  }

  public SashForm getSash() {
    return this.sash;
  }

  public Composite getRightComposite() {
    return this.rightComposite;
  }
}
