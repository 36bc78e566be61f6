package de.vw.exam.client.common.ui.dialog.configuration;

import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.search.QuickSearchBar;
import de.vw.exam.client.common.ui.search.QuickSearchConfigUpdateResultJob;
import de.vw.exam.client.common.ui.search.QuickSearchListener;
import de.vw.exam.shared.ws1.base.ConfigurationTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

public class ReleaseConfigSelectionDialog extends ElementTreeSelectionDialog {

	protected QuickSearchBar searchBar;

	TreeViewer treeViewer;

	ConfigSelectionDialog configSelParent;

	/**
	 * Dialog box having a label, a tree, and a quick search.
	 * This constructor does not populate the dialog. From the outside, the tree has got
	 * a content provider, a label provider etc. Perhaps a filter as well.
	 * Only configurations are accepted as a selection.
	 *
	 * @param parent the parent shell, or <code>null</code> to create a top-level shell
	 * @param labelProvider a label provider for providing names and images for
	 *   elements in the tree
	 * @param contentProvider a content provider for providing child elements
	 *   of tree nodes
	 * @param configSelParent the dialog that is informed about selection changes and double clicks
	 */
	public ReleaseConfigSelectionDialog(final Shell parent, final ILabelProvider labelProvider, 
			final ITreeContentProvider contentProvider, final ConfigSelectionDialog configSelParent) {
		super(parent, labelProvider, contentProvider);
		// Installed only here; the three-argument constructor leaves the validator unset, so an
		// instance built that way accepts any selection, including non-configurations.
		setValidator(new ReleaseConfigStatusValidator());
		this.configSelParent = configSelParent;
	}

	/**
	 * @see {@link ElementTreeSelectionDialog#ElementTreeSelectionDialog(Shell, IBaseLabelProvider, ITreeContentProvider)}
	 * (without setting a validator or a parent dialog).
	 */
	public ReleaseConfigSelectionDialog(final Shell parent, final IBaseLabelProvider labelProvider, final ITreeContentProvider contentProvider) {
		// No parent dialog is set, so selection changes stay local and double clicks do nothing.
		super(parent, labelProvider, contentProvider);
	}

	/**
	 * Null until createDialogArea has run.
	 */
	public TreeViewer getView() {
		return this.treeViewer;
	}

	/**
	 * Exposes the protected factory so other code can build a tree with this dialog's providers;
	 * the result is not stored in treeViewer.
	 */
	public TreeViewer makeTreeViewer(final Composite p) {
		return createTreeViewer(p);
	}

	/**
	 * The tree, search bar and listeners are created here, so treeViewer and searchBar are only
	 * usable after the dialog area has been built.
	 */
	@Override
	public Control createDialogArea(final Composite parent) {
		// Commons
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, true));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Label
		Label label = new Label(composite, SWT.NONE);
		label.setText("ReleaseConfiguration:");

		// Tree
		treeViewer = createTreeViewer(composite);

		Tree treeWidget = treeViewer.getTree();
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		treeWidget.setLayoutData(data);
		// Takes the parent's font so the tree matches the rest of the dialog.
		treeWidget.setFont(parent.getFont());

		treeViewer.setComparator(new BrowserViewComparator());

		// QuickSearch (QuickSearchBar)
		searchBar = new QuickSearchBar(composite, SWT.BORDER);
		searchBar.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
		// Limits quick search results to release configurations, the same kind the validator
		// accepts.
		searchBar.setElementKinds(ElementKind.RELEASE_CONFIGURATION.getSingleton());
		searchBar.setUpdateResultJob(QuickSearchConfigUpdateResultJob.class);
		searchBar.addQuickSearchListener(
				new QuickSearchListener() {
					@Override
					public void onSelected(final BrowserObjectTO e) {
						// Passing true reveals the found element, expanding and scrolling the tree
						// if needed; the element must be one the content provider yields or
						// nothing gets selected.
						treeViewer.setSelection(
									new StructuredSelection(new Object[] {e}), true);
					}
				});
	
		// selection changes are forwarded, a double click confirms the parent dialog
		treeViewer.addSelectionChangedListener(createSelectionChangedListener());
		// A double click confirms the parent dialog instead of this one; without a parent it is
		// ignored.
		treeViewer.addDoubleClickListener((event) -> {
			if (configSelParent != null) {
				configSelParent.pressOk();
			}
		});

		return composite;
	}

	private ISelectionChangedListener createSelectionChangedListener() {
		return new ISelectionChangedListener() {
			@Override
			public void selectionChanged(final SelectionChangedEvent event) {
				final ISelection selection = event.getSelection();
				ReleaseConfigSelectionDialog.this.updateSelection(selection);
			}
		};
	}

	/**
	 * Non-structured selections are ignored entirely, neither stored nor forwarded.
	 */
	void updateSelection(final ISelection selection) {

		if (selection instanceof IStructuredSelection) {
			final IStructuredSelection structSel = (IStructuredSelection) selection;
			// Stores the result before forwarding, so the parent can already read the new result
			// when it is told about the change.
			setSelectionResult(structSel.toArray());
			if (configSelParent != null) {
				configSelParent.updateSelection(selection);
			}
		}
	}
	
	/**
	 * Checks that the selection is not empty and consists of configurations only.
	 */
	final class ReleaseConfigStatusValidator implements ISelectionStatusValidator {

		public ReleaseConfigStatusValidator() {
		}

		@Override
		public IStatus validate(final Object[] selection) {
			// Null and empty selections get the same error, so OK stays disabled until something
			// is chosen.
			if (selection == null || selection.length == 0) {
				return new Status(
					IStatus.ERROR,
					"de.vw.exam.client.administration.configuration",
					"Please select a Configuration."
				);
			}

			// One non-configuration element rejects the whole selection, even if others are valid.
			for (Object sel : selection) {
				if (!(sel instanceof ConfigurationTO)) {
					return new Status(
						IStatus.ERROR,
						"de.vw.exam.client.administration.configuration",
						"Please select a Configuration."
					);	
				}
			}
			return Status.OK_STATUS;
		}
		
	}
}
