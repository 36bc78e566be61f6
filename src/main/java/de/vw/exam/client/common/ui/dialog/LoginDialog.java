package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.ui.internal.CommonUIPlugin;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.common.util.StringUtil;

import org.eclipse.jdt.annotation.Nullable;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Login dialog asking for a user name and a password:
 * <ul>
 * <li>The 'getter' methods return {@code @Nullable String};</li>
 * <li>The last user name that gets used is persisted in the dialog settings.</li>
 * </ul>
 *
 */

public class LoginDialog extends TitleAreaDialog {

	private static final String USER_NAME_KEY = "username"; //$NON-NLS-1$

	/** The user field. */
	protected Text userText;

	/** The password field. */
	protected Text passwordText;

	/** The user name entered by the user. */
	protected String user;

	/** The password entered by the user. */
	protected String password;

	protected String title = "Login"; //$NON-NLS-1$
	protected String message = "Please enter your user name and password"; //$NON-NLS-1$

	/** To persist the user name after Dialog close {@code settings}.*/
	protected IDialogSettings settings;

	/**
	 * Passes a null settings key, so the settings section falls back to the class's simple name.
	 */
	public LoginDialog(Shell parentShell) {
		this(parentShell, null);
	}

	/**
	 * The Constructor
	 *
	 * @param parentShell
	 *            the parent shell
	 * @param dialogSettingsKey
	 *            the settings section key; the class name is used if empty
	 */
	public LoginDialog(Shell parentShell, String dialogSettingsKey) {
		super(parentShell);
		// Adds SWT.RESIZE to the inherited style so the dialog can be resized; the bounds are
		// stored in the section returned by getDialogBoundsSettings.
		this.setShellStyle(SWT.RESIZE | getShellStyle());

		IDialogSettings global = CommonUIPlugin.getDefault().getDialogSettings();
		// Each key gets its own section, so dialogs opened with different keys keep separate
		// remembered user names and bounds; an empty or null key falls back to the simple class
		// name.
		this.settings = DialogSettings.getOrCreateSection(global, StringUtil.isEmpty(dialogSettingsKey)
				? this.getClass().getSimpleName()
				: dialogSettingsKey);
	}

	public LoginDialog(Shell parentShell, String title, String message) {
		this(parentShell, title, message, null);
	}

	public LoginDialog(Shell parentShell, String title, String message, String dialogSettingsKey) {
		// Delegates first so the settings section exists before the title and message are
		// replaced.
		this(parentShell, dialogSettingsKey);
		this.title = title;
		this.message = message;
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		// Returning the same section as the user name makes the dialog size and position persist
		// next to it.
		return settings;
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		// create a composite with standard margins and spacing
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(3, false));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		comp.setLayoutData(gd);

		// Widgets for the user name.
		createUserWidgets(comp);
		// Widgets for the password.
		createPasswordWidgets(comp);

		// Setting the text fires the user field's modify listener, so the user field is filled
		// before the password field takes focus.
		String initialValue = settings.get(USER_NAME_KEY);
		if (null != initialValue) {
			userText.setText(initialValue);
			// Focus goes to the password only when a user name was remembered; otherwise the user
			// field keeps the default focus.
			passwordText.setFocus();
		}

		getShell().setText(title);
		this.setTitle(title);
		this.setMessage(message);
		this.setTitleImage(ImageHelper.getImage(ImageConstants.LOGIN));

		return comp;

	}

	/**
	 * Create the widgets for the user name.
	 *
	 * @param comp
	 *            the parent composite.
	 */
	private void createUserWidgets(Composite comp) {
		// the username label
		Label label = new Label(comp, SWT.NONE);
		label.setText("Username: "); //$NON-NLS-1$
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		// the username text field
		userText = new Text(comp, SWT.BORDER);
		userText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		userText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				user = userText.getText();
				// The OK button may not exist yet while the dialog area is being built;
				// setPageComplete skips it when it is null.
				setPageComplete();
			}
		});
	}

	/**
	 * Create the widgets for the password.
	 *
	 * @param comp
	 *            the parent composite.
	 */
	private void createPasswordWidgets(Composite comp) {
		// the password label
		Label label = new Label(comp, SWT.NONE);
		label.setText("Password: "); //$NON-NLS-1$
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		// the password text field
		passwordText = new Text(comp, SWT.PASSWORD | SWT.BORDER);
		passwordText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		passwordText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				password = passwordText.getText();
				setPageComplete();
			}
		});
	}

	/**
	 * Overridden to enable the 'OK' button as needed
	 *
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createButtonBar(Composite parent) {
		Control control =  super.createButtonBar(parent);
		// Widgets are created before the button bar, so this is the first point where the OK
		// button can be disabled for empty input.
		setPageComplete();
		return control;
	}

	protected static boolean nullOrEmpty(@Nullable String s) {
		if ((s == null) || s.isEmpty()) {
			return true;
		}
		return false;
	}

	protected boolean isPageComplete() {
		// OK is enabled only when both fields are non-empty; whitespace-only input counts as
		// filled.
		if (nullOrEmpty(user) || nullOrEmpty(password)) {
			return false;
		}
		return true;
	}

	protected void setPageComplete() {
		boolean complete = isPageComplete();

		Button okButton = getButton(IDialogConstants.OK_ID);
		if (null != okButton) {
			okButton.setEnabled(complete);
		}
	}

	/**
	 * @see #user
	 */
	public @Nullable String getUsername() {
		// Reading the user name also stores it for the next login, so the name is persisted only
		// when a caller asks for it.
		if (user != null) {
			settings.put(USER_NAME_KEY, user);
		}
		return user;
	}

	/**
	 * @see #password
	 */
	public @Nullable String getPassword() {
		return password;
	}

}
