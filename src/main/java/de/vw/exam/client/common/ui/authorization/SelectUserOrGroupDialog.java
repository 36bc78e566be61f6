/*
 * Lists users, groups and circles fetched from the connected exam server in a table, lets the user
 * narrow them by text and by kind, and hands back the rows chosen on OK. The constructor opens a
 * persisted settings section and a SelectUserOrGroupFilter that starts with all three kinds.
 * createDialogArea then builds the filter bar and a four-column sortable table, connects the kind
 * combo to the shared filter, restores saved filter values and loads rows. The server query chosen
 * depends on context, contextType and editedObjectType, and ids in excluded are removed before the
 * rows become the viewer input. okPressed collects the selection and saves column widths, filter
 * text, filter kind and sort state for the next opening.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.client.common.ui.controls.TextSearchControl;
import de.vw.exam.client.common.ui.internal.CommonUIPlugin;
import de.vw.exam.client.common.ui.viewer.TableColumnSorter;
import de.vw.exam.client.rpc.api.Authorization;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class SelectUserOrGroupDialog extends TrayDialog {

	// ------- Dialog settings -------
	private static final String SECTION = "SelectUserOrGroupDialog";
	/**
	 * Keys for the saved column widths; getColumnWidth reads them and saveWidgetValues writes
	 * them.
	 */
	private static final String KEY_USERID_COL_WIDTH = "KEY_USERID_COL_WIDTH";
	private static final String KEY_LASTN_COL_WIDTH = "KEY_LASTN_COL_WIDTH";
	private static final String KEY_FIRSTN_COL_WIDTH = "KEY_FIRSTN_COL_WIDTH";
	private static final String KEY_DESCR_COL_WIDTH = "KEY_DESCR_COL_WIDTH";
	/**
	 * Fallback widths, used whenever a saved width is missing or cannot be parsed as an int.
	 */
	private static final int USERID_COL_WIDTH = 130;
	private static final int FIRSTN_COL_WIDTH = 130;
	private static final int LASTN_COL_WIDTH = 200;
	private static final int DESCR_COL_WIDTH = 300;
	/**
	 * SORT_COLUMN holds the table index 0..3 of the sorted column, which createResultsViewer uses
	 * directly as an index into its sorter array.
	 */
	private static final String SORT_COLUMN = "SORT_COLUMN";
	private static final String SORT_DIRECTION = "SORT_DIRECTION";
	/**
	 * FILTER_TYPE holds the combo selection index, where 0 is "All".
	 */
	private static final String FILTER_TEXT = "FILTER_TEXT";
	private static final String FILTER_TYPE = "FILTER_TYPE";
	/**
	 * Holds the SECTION section of the plugin's dialog settings; getDialogBoundsSettings also
	 * returns it, so the shell bounds are stored next to the widget values.
	 */
	private IDialogSettings settings;

	// user-controls
	protected TextSearchControl filterText;
	/**
	 * Read-only combo whose selected index is persisted under FILTER_TYPE.
	 */
	private CCombo typeFilter;
	/**
	 * One filter instance is shared by the text listener, the combo listener and the viewer, so
	 * changing it and then refreshing re-filters without reloading.
	 */
	protected SelectUserOrGroupFilter filter;
	protected TableViewer resultsViewer;
	// business
	protected final List<String> context; // if empty use all
	protected final ElementKind contextType;
	protected final ElementKind editedObjectType;
	/**
	 * Stays null until okPressed runs, so after Cancel getSelectedObjects returns null.
	 */
	private List<AdminBrowserTO> selected;

	/**
	 * Ids of subjects that loadContent drops from the loaded rows.
	 */
	protected Set<String> excluded;

	/**
	 * A single id becomes a one-element list, and null becomes an empty list, which loadContent
	 * reads as "load all".
	 */
	public SelectUserOrGroupDialog(final Shell parentShell, final String context, ElementKind contextType,
			final ElementKind editedObjectType, final Set<String> excluded) {
		this(parentShell, context != null ? Collections.singletonList(context) : Collections.<String>emptyList(),
				contextType, editedObjectType, excluded);
	}

	/**
	 * The list is stored by reference. contextType may be null except when editedObjectType is
	 * USER_GROUP and context is not empty, because loadContent then calls contextType.equals.
	 */
	public SelectUserOrGroupDialog(final Shell parentShell, final List<String> context, ElementKind contextType,
			final ElementKind editedObjectType, final Set<String> excluded) {
		super(parentShell);
		this.context = context;
		this.contextType = contextType;
		this.editedObjectType = editedObjectType;
		// A null set is replaced by an empty one, so loadContent can call isEmpty without a null
		// check.
		this.excluded = excluded == null ? new HashSet<>() : excluded;
		int shellStyle = getShellStyle();
		setShellStyle(shellStyle | SWT.MAX | SWT.RESIZE);

		// Reuses the existing section or creates it on first use, so later calls read and write
		// the same section.
		IDialogSettings section = CommonUIPlugin.getDefault().getDialogSettings().getSection(SECTION);
		if (null == section) {
			section = CommonUIPlugin.getDefault().getDialogSettings().addNewSection(SECTION);
		}
		this.settings = section;
		this.filter = new SelectUserOrGroupFilter();
		// Starts with all three kinds, which matches the "All" entry that createDialogArea
		// selects.
		this.filter.getTypes().add(ElementKind.USER);
		this.filter.getTypes().add(ElementKind.USER_GROUP);
		this.filter.getTypes().add(ElementKind.USER_CIRCLE);
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		return this.settings;
	}

	@Override
	protected void configureShell(final Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Select Users and Groups");
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite composite = (Composite) super.createDialogArea(parent);
		createFilterBar(composite);
		createResultsViewer(composite);
		// add the filter-changed listener and the filter
		this.typeFilter
				.addSelectionListener(new FilterChangedListener(this.filter, this.resultsViewer));
		// set default filter (all)
		this.typeFilter.select(0);
		// Runs after select(0) and after the table exists: a missing FILTER_TYPE leaves "All" in
		// place, and the combo event it fires refreshes resultsViewer, which must already exist.
		restoreWidgetValues();
		// Input is set last, so the first display is already filtered and sorted.
		loadContent();
		RCPTools.setExamHelp(parent, this);
		return composite;
	}

	private void createFilterBar(final Composite parent) {
		final Composite filterComp = new Composite(parent, SWT.NONE);
		// Three cells in one row: search field, "Filter" label, kind combo.
		filterComp.setLayout(new GridLayout(3, false));
		filterComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// filter-text: input field to filter the user list
		this.filterText = new TextSearchControl(filterComp);
		this.filterText.getComposite().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		this.filterText.getTextControl().setMessage("type filter text");
		// add listener to update the filter
		this.filterText.addModifyListener(e -> {
			// Only updates the filter text and refreshes, so the viewer re-filters its current
			// input without asking the server again.
			final Object o = e.getSource();
			if (o instanceof Text) {
				final Text textControl = (Text) o;
				this.filter.setText(textControl.getText());
				this.resultsViewer.refresh();
			}
		});
		// add search Listener
		this.filterText.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				// A default selection on the search control empties the field.
				SelectUserOrGroupDialog.this.filterText.getTextControl().setText("");
			}
		});

		final Label l = new Label(filterComp, SWT.NONE);
		l.setText("Filter");

		// typeFilter: ComboBox to choose the user-types including "All"
		this.typeFilter = new CCombo(filterComp, SWT.READ_ONLY | SWT.BORDER);
		this.typeFilter.setBackground(
				PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		this.typeFilter.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		// populate combo-box
		this.typeFilter.add("All");
		// This order fixes the saved FILTER_TYPE indexes: 0 All, 1 User, 2 Group, 3 Circle.
		this.typeFilter.add(SelectUserOrGroupFilter.USER);
		this.typeFilter.add(SelectUserOrGroupFilter.GROUP);
		this.typeFilter.add(SelectUserOrGroupFilter.CIRCLE);
	}

	private void createResultsViewer(final Composite parent) {
		// MULTI lets several rows be selected, and okPressed returns all of them.
		final Table table = new Table(parent, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		this.resultsViewer = new TableViewer(table);
		this.resultsViewer.setContentProvider(ArrayContentProvider.getInstance());
		// A double-click acts like OK and takes the current selection, which includes the clicked
		// row.
		this.resultsViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(final DoubleClickEvent event) {
				SelectUserOrGroupDialog.this.okPressed();
			}
		});

		TableViewerColumn col;
		// Sorters are stored in column order, so the index that saveSortColumnAndDirection gets
		// from table.indexOf selects the matching sorter here.
		final TableColumnSorter[] sorter = new TableColumnSorter[4];

		col = createTableColumn("User/Group/Circle", new UserIdLabelProvider(),
				KEY_USERID_COL_WIDTH, USERID_COL_WIDTH);
		sorter[0] = UserSorterFactory.createUserIdSorter(this.resultsViewer, col.getColumn());

		col = createTableColumn("First Name", new FirstNameLabelProvider(),
				KEY_FIRSTN_COL_WIDTH, FIRSTN_COL_WIDTH);

		sorter[1] = UserSorterFactory.createFirstnameSorter(this.resultsViewer, col.getColumn());

		col = createTableColumn("Last Name", new LastNameLabelProvider(),
				KEY_LASTN_COL_WIDTH, LASTN_COL_WIDTH);

		sorter[2] = UserSorterFactory.createLastnameSorter(this.resultsViewer, col.getColumn());

		col = createTableColumn("Description", new DescriptionLabelProvider(),
				KEY_DESCR_COL_WIDTH, DESCR_COL_WIDTH);

		sorter[3] = UserSorterFactory.createDescriptionSorter(this.resultsViewer, col.getColumn());

		try {
			// Missing keys make getInt throw NumberFormatException, so a first opening sorts by
			// the first column ascending.
			sorter[this.settings.getInt(SORT_COLUMN)].activate(this.settings.getInt(SORT_DIRECTION));
		} catch (final NumberFormatException e) {
			sorter[0].activate(SWT.UP);
		}
		this.resultsViewer.addFilter(this.filter);
	}

	protected void loadContent() {
		// With no server or no connection, no input is set and the table stays empty.
		final ExamServer server = ExamServerRepo.INSTANCE.get();
		if ((server != null) && server.isConnected()) {
			List<? super UserBrowserTO> result = null;
			try {
				Authorization auth = server.auth();
				if (this.context.isEmpty()) {
					// use all
					if (ElementKind.MODEL_CONFIGURATION.equals(this.editedObjectType)) {
						// For a model configuration with no context, the subjects from
						// getAuthorizableSubjects(null) are extended with all users, so the list
						// that call returns must be modifiable.
						result = auth.getAuthorizableSubjects(null);
						result.addAll(auth.getAllUsers());
					} else {
						result = auth.getAllUsers();
					}
				} else {
					// load according to editedObjectType
					String firstId = this.context.get(0);
					// With no edited type, the authorizable subjects of the first id are loaded.
					// Example: context [c1, c2], contextType USER_CIRCLE and edited USER_GROUP
					// loads getCircleUsers([c1, c2]). Any other edited type loads
					// getPotentialMembers(c1).
					if (this.editedObjectType == null) {
						result = auth.getAuthorizableSubjects(firstId);
					} else if (this.editedObjectType.equals(ElementKind.USER_GROUP)
							&& this.contextType.equals(ElementKind.USER_CIRCLE)) {
						result = auth.getCircleUsers(this.context);
					} else {
						// TODO: maybe add getAuthorizableSubjects(context)
						result = auth.getPotentialMembers(firstId);
					}
				}
			} catch (ExamException | RemoteException e) {
				// On failure result keeps whatever it held: null, or, in the model-configuration
				// branch, the subjects without the users if getAllUsers threw.
				Log.logger(this).error(e.getMessage(), e);
			}
			// filter
			if (!this.excluded.isEmpty() && result != null) {
				// Removal goes through the iterator so the list can shrink while it is walked;
				// rows that are not AdminBrowserTO are kept. Example: excluded {u1} with rows u1
				// and u2 leaves u2.
				Iterator<? super UserBrowserTO> it = result.iterator();
				while (it.hasNext()) {
					Object subject = it.next();
					if (subject instanceof AdminBrowserTO
							&& this.excluded.contains(((AdminBrowserTO) subject).getId())) {
						it.remove();
					}
				}
			}
			// Can be null after a failed load; ArrayContentProvider then supplies no rows.
			this.resultsViewer.setInput(result);
		}
	}

	private TableViewerColumn createTableColumn(final String label, final CellLabelProvider lp,
			final String widthKey, final int defaultWidth) {
		// The column width comes from the settings, or from defaultWidth if nothing usable is
		// saved.
		final TableViewerColumn col = new TableViewerColumn(this.resultsViewer, SWT.NONE);
		col.getColumn().setText(label);
		col.setLabelProvider(lp);
		col.getColumn().setWidth(getColumnWidth(widthKey, defaultWidth));
		return col;
	}

	@Override
	protected void okPressed() {
		// Only AdminBrowserTO rows are kept. Settings are saved before super.okPressed closes the
		// dialog, while the widgets can still be read.
		final IStructuredSelection selection = (IStructuredSelection) this.resultsViewer.getSelection();
		this.selected = new ArrayList<>();
		for (final Object obj : selection.toArray()) {
			if (obj instanceof AdminBrowserTO) {
				this.selected.add((AdminBrowserTO) obj);
			}
		}
		saveWidgetValues();
		super.okPressed();
	}

	/**
	 * getInt throws NumberFormatException for a missing or non-numeric value. Example: with no
	 * saved last-name width this returns 200.
	 */
	private int getColumnWidth(final String key, final int defaultValue) {
		if (this.settings != null) {
			try {
				return this.settings.getInt(key);
			} catch (final NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	private void restoreWidgetValues() {
		if (this.settings != null) {
			// resultsViewer columns are restored in createResultsViewer()
			// restore filterText
			final String text = this.settings.get(FILTER_TEXT);
			// An empty saved text is skipped. Setting a non-empty text goes through the modify
			// listener, which updates the filter.
			if (text != null && !text.isEmpty()) {
				this.filterText.getTextControl().setText(text);
			}

			try {
				final int type = this.settings.getInt(FILTER_TYPE);
				// select does not send a Selection event, so notifyListeners below does it by hand
				// so that FilterChangedListener applies the restored kind.
				this.typeFilter.select(type);
				// manually trigger on listener to update viewer-filter
				this.typeFilter.notifyListeners(SWT.Selection, new Event());
			} catch (final NumberFormatException e) {
				// silent catch, do not restore if not proper
			}
		}
	}

	private void saveWidgetValues() {
		if (this.settings != null) {
			// getColumns returns the columns in creation order, so indexes 0..3 are user id, first
			// name, last name and description.
			final TableColumn[] columns = this.resultsViewer.getTable().getColumns();
			this.settings.put(KEY_USERID_COL_WIDTH, columns[0].getWidth());
			this.settings.put(KEY_FIRSTN_COL_WIDTH, columns[1].getWidth());
			this.settings.put(KEY_LASTN_COL_WIDTH, columns[2].getWidth());
			this.settings.put(KEY_DESCR_COL_WIDTH, columns[3].getWidth());

			this.settings.put(FILTER_TEXT, this.filterText.getTextControl().getText());
			this.settings.put(FILTER_TYPE, this.typeFilter.getSelectionIndex());
			saveSortColumnAndDirection();
		}
	}

	protected void saveSortColumnAndDirection() {
		final Table table = this.resultsViewer.getTable();
		// With no sort column, the previously saved index is kept, while the direction is always
		// written.
		if (table.getSortColumn() != null) {
			this.settings.put(SORT_COLUMN, table.indexOf(table.getSortColumn()));
		}
		this.settings.put(SORT_DIRECTION, table.getSortDirection());
	}

	/**
	 * Returns null if OK has not been pressed.
	 */
	public List<AdminBrowserTO> getSelectedObjects() {
		return this.selected;
	}
}
