/*
 * Tree selection dialog for model configurations. The constructor creates the content provider and
 * keeps a reference to it for setExcluded, queries versioning availability once, and installs the
 * validator. createDialogArea lays out the message, the tree and a read-only description field,
 * and a tree listener fills that field. Without versioning, the validator accepts a configuration
 * only if all its model domains, loaded from the server, are on the "Latest [Main]" baseline.
 */
package de.vw.exam.client.common.ui.dialog.configuration;

import de.vw.exam.client.common.core.vcactivation.VersioningAvailable;
import de.vw.exam.client.common.core.vcactivation.VersioningFunctionChecker;
import de.vw.exam.client.common.ui.internal.CommonUIPlugin;
import de.vw.exam.shared.ws1.base.ConfigurationTO;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * Dialog which allows user to select ModelConfigurations.
 *
 */
public class ModelConfigSelectionDialog extends ElementTreeSelectionDialog {

	/**
	 * Read-only text beside the tree, filled by the tree selection listener with the selected
	 * configuration's description.
	 */
	Text descrLabel;

	/** Availability of the versioning function. */
	protected final VersioningAvailable useVersioning;

	/**
	 * Content provider which manages the tree content.
	 */
	private final ModelConfigContentProvider contentProvider;

	/**
	 * 
	 * ModelConfigurationSelection validator.
	 * 
	 */
	final class ModelConfigStatusValidator implements ISelectionStatusValidator {

		/**
		 * The dialog whose useVersioning decides whether the domain baseline checks run.
		 */
		private final ModelConfigSelectionDialog dialog;
		private final boolean allowMultiSelect;

		/**
		 * Constructor
		 * 
		 * @param parentDialog
		 *            Reference to the parent dialog
		 * 
		 * @param allowMultiSelect
		 *            whether more than one selection is allowed
		 */
		protected ModelConfigStatusValidator(final ModelConfigSelectionDialog parentDialog,
				final boolean allowMultiSelect) {
			dialog = parentDialog;
			this.allowMultiSelect = allowMultiSelect;
		}

		@Override
		public IStatus validate(final Object[] selection) {
			// In single mode any count other than one fails; in multi mode the next check still
			// rejects an empty array.
			if (selection == null || !allowMultiSelect && selection.length != 1) {
				return new Status(IStatus.ERROR,
						"de.vw.exam.client.administration.configuration", "Please select a Configuration.");
			}

			if (selection == null || selection.length == 0) {
				return new Status(IStatus.ERROR,
						"de.vw.exam.client.administration.configuration", "Please select a Configuration.");
			}

			for (final Object sel : selection) {
				// Groups, projects and domains are rejected; only ConfigurationTO instances pass.
				if (!(sel instanceof ConfigurationTO)) {
					return new Status(IStatus.ERROR,
							"de.vw.exam.client.administration.configuration",
							"Please select a Configuration.");
				}
			}

			// If versioning is available no further tests are necessary
			if (dialog.useVersioning == VersioningAvailable.YES) {
				return Status.OK_STATUS;
			}

			// Handle if not available
			String errMessage = "License required for selecting this Config.";
			// Any non-YES state other than NO_INACTIVE keeps the license message.
			if (dialog.useVersioning == VersioningAvailable.NO_INACTIVE) {
				errMessage = "Activation of Versioning required for selecting this Config.";
			}
			for (final Object sel : selection) {
				// Queries the server once per selected configuration on every validation; when the
				// helper returns an empty list (no connection or a failed call), the configuration
				// passes.
				final List<BrowserObjectTO> domains = ConfigSelectionHelper.loadDomainsForConfig(
						ModelConfigSelectionDialog.class, (ConfigurationTO) sel);
				final IStatus status = validateDomains(errMessage, domains);
				if (status != null) {
					return status;
				}
			}
			return Status.OK_STATUS;
		}

		/**
		 * For an elements domains, check if these are selected from the "Latest
		 * [Main]" baseline. Else return an error status.
		 * 
		 * @param errMessage
		 *            error message if domains are incorrect.
		 * @param domains
		 *            list of domains
		 * @return status for the domains or null if ok.
		 */
		private IStatus validateDomains(final String errMessage, final List<BrowserObjectTO> domains) {
			for (final BrowserObjectTO elem : domains) {
				// Elements that are not domains are skipped; a domain whose baseline is any other
				// text fails the selection.
				if (elem instanceof ModelDomainBrowserTO
						&& !(((ModelDomainBrowserTO) elem).getBaseline().equals("Latest [Main]"))) {
					return new Status(
							IStatus.ERROR,
							"de.vw.exam.client.administration.configuration",
							errMessage
									+ " Please select a ModelConfiguration with all domains of version \"Latest [Main]\".");

				}
			}
			return null;
		}
	}

	/**
	 * Construct a new model configuration selection dialog with the specified
	 * shell.
	 * 
	 * @param parent
	 *            the parent shell
	 * @param allowMultiSelect
	 *            whether more than one selection is allowed
	 */
	public ModelConfigSelectionDialog(final Shell parent, final boolean allowMultiSelect) {
		// The content provider is created here and passed through, so this dialog holds the same
		// instance the base dialog uses.
		this(parent, allowMultiSelect, new ModelConfigContentProvider());
	}

	private ModelConfigSelectionDialog(final Shell parent, final boolean allowMultiSelect,
			final ModelConfigContentProvider contentProvider) {
		super(
				parent,
				new DecoratingLabelProvider(new ModelConfigSelectionDialogLabelProvider(), CommonUIPlugin
						.getDefault().getWorkbench().getDecoratorManager().getLabelDecorator()),
				contentProvider);

		// Kept so that setExcluded reaches the provider that feeds the tree.
		this.contentProvider = contentProvider;

		// Check, is Versioning is available
		useVersioning = VersioningFunctionChecker.getInstance().canUseVersioningFunction(false,
				"ModelConfig Selection");

		// Installed after useVersioning is assigned, because validate reads it through the dialog.
		setValidator(new ModelConfigStatusValidator(this, allowMultiSelect));
	}

	/**
	 * Exclude these elements from the result.
	 * 
	 * @param excludedModelConfigs
	 */
	public void setExcluded(final List<? extends ConfigurationTO> excludedModelConfigs) {
		// The exclusions apply when the tree next asks the provider for children.
		contentProvider.setExcluded(excludedModelConfigs);
	}

	@Override
	protected Control createContents(final Composite parent) {
		// Relies on the base dialog's contents composite using a GridLayout; the cast fails
		// otherwise.
		final Composite result = (Composite) super.createContents(parent);

		final GridLayout gridLayout = (GridLayout) result.getLayout();
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		gridLayout.verticalSpacing = 5;
		return result;
	}

	@Override
	protected Control createDialogArea(final Composite parent) {

		// Runs here because the shell exists by the time the dialog area is created.
		updateWindowTitle();

		final Composite composite = new Composite(parent, SWT.NONE);
		// Two equal columns: the message area and the "Description:" label form the first row, and
		// the tree and description text sit side by side below them.
		composite.setLayout(new GridLayout(2, true));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		createMessageArea(composite);

		final Label descriptionLabel = new Label(composite, SWT.NONE);
		descriptionLabel.setText("Description:");
		descriptionLabel.setFont(composite.getFont());

		final TreeViewer treeViewer = createTreeViewer(composite);

		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Preferred tree size of 60 characters by 18 lines in the dialog font.
		data.widthHint = convertWidthInCharsToPixels(60);
		data.heightHint = convertHeightInCharsToPixels(18);
		final Tree treeWidget = treeViewer.getTree();
		treeWidget.setLayoutData(data);
		treeWidget.setFont(parent.getFont());

		descrLabel = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY);
		data = new GridData(SWT.FILL, SWT.FILL, true, true);
		descrLabel.setLayoutData(data);

		// Added alongside the listener the base dialog already attaches, and used only to update
		// the description text.
		treeViewer.addSelectionChangedListener(createTreeSelectionListener());

		// Orders projects, groups and configurations as ModelConfigComparator defines.
		treeViewer.setComparator(new ModelConfigComparator());
		return composite;
	}

	@Override
	protected TreeViewer doCreateTreeViewer(final Composite parent, final int style) {
		final TreeViewer treeViewer = new TreeViewer(new Tree(parent, style));
		// speed up hash-based lookups
		treeViewer.setUseHashlookup(true);
		return treeViewer;
	}

	private ISelectionChangedListener createTreeSelectionListener() {
		return new ISelectionChangedListener() {
			@Override
			public void selectionChanged(final SelectionChangedEvent event) {
				final IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				final Object firstElement = selection.getFirstElement();
				final Text label = descrLabel;
				// For example, three selected rows show "<3 items selected>".
				if (selection.size() > 1) {
					label.setText("<" + selection.size() + " items selected>");

				} else {

					// Groups, domains, projects and an empty selection clear the text.
					if (firstElement != null && firstElement instanceof ModelConfigBrowserTO) {
						label.setText(((ModelConfigBrowserTO) firstElement).getDescription());
					} else {
						label.setText("");
					}
				}
			}
		};
	}

	private void updateWindowTitle() {
		// With versioning available, the title stays unchanged.
		if (this.useVersioning == VersioningAvailable.YES) {
			return;
		}

		// Find window
		final Shell window = this.getShell();
		String message = "";
		if (this.useVersioning == VersioningAvailable.NO_LICENSE) {
			message = "Missing License \"" + VersioningFunctionChecker.getVersioningLicenseName()
					+ "\"";
		} else {
			message = "Versioning not activated";
		}

		if (window != null) {
			final String oldTitle = window.getText();
			// For example, a title T becomes "T (Versioning not activated)".
			window.setText(oldTitle + " (" + message + ")");
		}
	}
}
