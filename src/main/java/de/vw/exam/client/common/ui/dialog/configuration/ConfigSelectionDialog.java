/*
 * Extends the model configuration dialog with a second view for release configurations and two
 * radio buttons that swap between the views in a StackLayout. The constructor builds a
 * ReleaseConfigSelectionDialog on the same shell, and setInput gives it the same input, and
 * createDialogArea has both draw into one stack parent. Switching views copies the visible view's
 * selection into the dialog result and installs the matching validator. computeResult is left
 * empty, so OK returns that stored result. The release view is built, and its button enabled, only
 * when versioning is available and the caller did not disable release configurations.
 */
package de.vw.exam.client.common.ui.dialog.configuration;

import de.vw.exam.client.common.core.vcactivation.VersioningAvailable;
import de.vw.exam.client.common.ui.internal.CommonUIPlugin;
import de.vw.exam.client.common.ui.provider.ReleaseConfigContentProvider;
import de.vw.exam.client.common.ui.search.QuickSearchBar;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.EnumSet;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for selecting either a ModelConfiguration or a ReleaseConfiguration.
 */
public class ConfigSelectionDialog extends ModelConfigSelectionDialog {

	protected QuickSearchBar searchBar;
	private Button modelCfgBtn;
	private Button releaseCfgBtn;
	ReleaseConfigSelectionDialog releaseCfg;
	/**
	 * Set only by the two- and three-argument constructors; null otherwise.
	 */
	String testSuiteId = null;
	/**
	 * When true, release configurations stay hidden and their button disabled even when versioning
	 * is available.
	 */
	private boolean disableRC = false;

	/*
	 * Internal flag for the release config
	 */
	boolean releaseConfigLoaded = false;

	public ConfigSelectionDialog(final Shell parentShell) {
		// false: the inherited model configuration validator accepts exactly one selected element.
		super(parentShell, false);
		// The release view gets its own label and content providers, with its content limited to
		// the PACKAGE kind, and receives this dialog as its last argument.
		releaseCfg = new ReleaseConfigSelectionDialog(parentShell, new DecoratingLabelProvider(
				new ReleaseConfigSelectionDialogLabelProvider(), CommonUIPlugin.getDefault().getWorkbench()
						.getDecoratorManager().getLabelDecorator()), new ReleaseConfigContentProvider(EnumSet
				.of(ElementKind.PACKAGE), true), this);
	}

	@Override
	public void setInput(final Object input) {
		super.setInput(input);
		// Both views get the same root, so either one can be brought to the top without further
		// setup.
		releaseCfg.setInput(input);
	}

	/**
	 * Creates the dialog and remembers the given test suite id.
	 * 
	 * @param parentShell
	 */
	public ConfigSelectionDialog(final Shell parentShell, final String testSuiteId) {
		this(parentShell);
		this.testSuiteId = testSuiteId;
	}

	/**
	 * Creates the dialog, remembers the given test suite id and optionally
	 * disables the release configurations.
	 */
	public ConfigSelectionDialog(final Shell parentShell, final String testSuiteId,
			final boolean disableReleaseConfig) {
		// Delegating first builds releaseCfg before the extra fields are assigned.
		this(parentShell);
		this.testSuiteId = testSuiteId;
		this.disableRC = disableReleaseConfig;
	}

	private boolean showReleaseConfigs() {
		// Any other versioning state, such as NO_LICENSE or NO_INACTIVE, gives false.
		if (useVersioning == VersioningAvailable.YES && !disableRC) {
			return true;
		}
		return false;
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite comp = new Composite(parent, SWT.NONE);
		// Three equal columns hold the "Select from:" label and the two radio buttons in one row.
		final GridLayout lay = new GridLayout(3, true);
		lay.marginHeight = 20;
		comp.setLayout(lay);
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		// create radio buttons
		createRadioBtnControls(comp);

		// ...and composite for different views
		final Composite stackParent = new Composite(parent, SWT.NONE);
		final StackLayout stackLayout = new StackLayout();
		stackParent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		stackParent.setLayout(stackLayout);

		// Both views are children of stackParent, and StackLayout shows only its topControl.
		final Control mdlConfigComp = super.createDialogArea(stackParent);
		final Control releaseConfigComp;
		if (showReleaseConfigs()) {
			releaseConfigComp = releaseCfg.createDialogArea(stackParent);
		} else {
			// No release view is built; createRadioBtnControls then disables the release button,
			// so its listener cannot bring this null control to the top.
			releaseConfigComp = null;
		}
		stackLayout.topControl = mdlConfigComp;
		// setSelection fires no selection event, so the validator set in the constructor stays
		// active for the initial model view.
		modelCfgBtn.setSelection(true);

		modelCfgBtn.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				stackLayout.topControl = mdlConfigComp;
				// StackLayout shows a new topControl only after layout() is called.
				stackParent.layout();
				updateSelection(getTreeViewer().getSelection());
				// The model view always validates in single-selection mode.
				setValidator(new ModelConfigStatusValidator(ConfigSelectionDialog.this, false));
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				// don't care
			}
		});

		releaseCfgBtn.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				stackLayout.topControl = releaseConfigComp;
				stackParent.layout();
				// Takes the release view's current selection so that the result matches the tree
				// now visible.
				updateSelection(releaseCfg.getView().getSelection());
				setValidator(releaseCfg.new ReleaseConfigStatusValidator());
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				// don't care
			}
		});

		return parent;
	}

	@Override
	protected void computeResult() {
		// do nothing here

	}

	private void createRadioBtnControls(final Composite composite) {
		final Label descriptionLabel = new Label(composite, SWT.NONE);
		descriptionLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		descriptionLabel.setText("Select from:");
		descriptionLabel.setFont(composite.getFont());
		this.modelCfgBtn = new Button(composite, SWT.RADIO);
		modelCfgBtn.setText("ModelConfiguration");
		modelCfgBtn.setLayoutData(new GridData());
		this.releaseCfgBtn = new Button(composite, SWT.RADIO);
		String buttonText = "ReleaseConfiguration";
		// Extensions for versioning
		if (useVersioning == VersioningAvailable.NO_LICENSE) {
			buttonText += " (License needed)";
		} else if (useVersioning == VersioningAvailable.NO_INACTIVE) {
			buttonText += " (Versioning inactive)";
		}
		releaseCfgBtn.setText(buttonText);
		releaseCfgBtn.setLayoutData(new GridData());
		// Also disabled when versioning is YES but the caller passed disableReleaseConfig.
		if (!showReleaseConfigs()) {
			releaseCfgBtn.setEnabled(false);
		}
	}

	void updateSelection(final ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			final IStructuredSelection structSel = (IStructuredSelection) selection;
			// Stores all selected elements as the result; updateOKStatus then runs the current
			// validator to enable or disable OK.
			setSelectionResult(structSel.toArray());
			super.updateOKStatus();
		}
	}

	/**
	 * Wrapper to borrow access from okpressed since its protected.
	 */
	public void pressOk() {
		// Makes the protected okPressed callable from other classes; because computeResult is
		// empty, the stored result is the one returned.
		okPressed();
	}
}
