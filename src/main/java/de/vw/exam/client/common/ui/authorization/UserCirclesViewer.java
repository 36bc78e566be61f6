/*
 * Builds a table of subjects' rights, with a name column, View, Read, Write and Manage columns and
 * a description column, next to Add and Remove buttons in the given parent. Column widths come
 * from weights in a NotGrowingTableColumnLayout. The starting sort comes from the caller's
 * settings, and saveSortColumnAndDirection writes it back. The class is the IRightsAccess for the
 * editing support of every right column and passes canWrite and rightChanged on to the access
 * object it was given. Callers supply the input and the button listeners; the buttons do nothing
 * on their own.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.client.common.ui.viewer.NotGrowingTableColumnLayout;
import de.vw.exam.client.common.ui.viewer.TableColumnSorter;
import de.vw.exam.shared.ws1.authorization.AUUserRightTO;
import de.vw.exam.shared.ws1.basetypes.AuthRight;

import java.util.Collection;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class UserCirclesViewer implements IRightsAccess {

	/**
	 * Keys in the caller's settings for the sort column index 0..5 and the sort direction.
	 */
	private static final String SORT_COLUMN = "SORT_COLUMN";
	private static final String SORT_DIRECTION = "SORT_DIRECTION";

	// Controls
	protected TableViewer viewer;
	protected Table table;
	protected Button add;
	protected Button remove;

	protected IDialogSettings settings;

	/**
	 * Receives every canWrite and rightChanged call that the right columns make through this
	 * viewer.
	 */
	private IRightsAccess access;

	/**
	 * settings must not be null, because createColumns calls getInt on it and catches only
	 * NumberFormatException.
	 */
	public UserCirclesViewer(final Composite parent, final IDialogSettings settings,
			final IRightsAccess access) {
		this.settings = settings;
		this.access = access;
		createControls(parent);
	}

	private void createControls(final Composite clientArea) {
		// tableContainer
		final Composite tableContainer = new Composite(clientArea, SWT.NONE);
		// The vertical span of 4 rows leaves room in the parent's grid for the buttons created
		// after it.
		tableContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 4));

		// A TableColumnLayout must be the layout of a composite whose only child is the table,
		// which is why the table gets its own container.
		final TableColumnLayout layout = new NotGrowingTableColumnLayout();
		tableContainer.setLayout(layout);

		this.table = new Table(tableContainer,
				SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);

		this.table.setHeaderVisible(true);
		this.table.setLinesVisible(true);
		this.table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		this.viewer = new CheckboxTableViewer(this.table);
		this.viewer.setContentProvider(ArrayContentProvider.getInstance());

		createColumns(layout);
		// The buttons are created after the container, so they follow it in the parent's layout
		// order.
		createButtons(clientArea);
	}

	/**
	 * Creates the buttons without behaviour; callers attach it through addAddSelectionListener and
	 * addRemoveSelectionListener.
	 */
	protected void createButtons(Composite parent) {
		// ------- Button section --------------------------------
		this.add = new Button(parent, SWT.PUSH);
		this.add.setText("Add...");
		this.add.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));

		this.remove = new Button(parent, SWT.PUSH);
		this.remove.setText("Remove");
		this.remove.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));

		// -------- end button section ---------------------------
	}

	private void createColumns(final TableColumnLayout layout) {
		TableViewerColumn col;
		// Sorters are kept in column order, so a saved table index 0..5 selects the matching
		// sorter.
		final TableColumnSorter[] sorter = new TableColumnSorter[6];

		// Weights are 3, 1, 1, 1, 1 and 4, so of 11 shares the name gets 3/11 of the width, each
		// right column 1/11 and the description 4/11.
		col = createColumn(layout, "Name", new NameLabelProvider(), 3);
		sorter[0] = RightsSorterFactory.createNameSorter(this.viewer, col.getColumn());

		col = createColumn(layout, "View", new AuthRightLabelProvider(AuthRight.VISIBLE), 1);
		// Each right column edits a single AuthRight and receives this viewer as access, so edits
		// are checked and reported through canWrite and rightChanged.
		col.setEditingSupport(new AuthRightEditingSupport(this.viewer, this, AuthRight.VISIBLE));
		sorter[1] = RightsSorterFactory.createViewSorter(this.viewer, col.getColumn());

		col = createColumn(layout, "Read", new AuthRightLabelProvider(AuthRight.READABLE), 1);
		col.setEditingSupport(new AuthRightEditingSupport(this.viewer, this, AuthRight.READABLE));
		sorter[2] = RightsSorterFactory.createReadSorter(this.viewer, col.getColumn());

		col = createColumn(layout, "Write", new AuthRightLabelProvider(AuthRight.WRITABLE), 1);
		col.setEditingSupport(new AuthRightEditingSupport(this.viewer, this, AuthRight.WRITABLE));
		sorter[3] = RightsSorterFactory.createWriteSorter(this.viewer, col.getColumn());

		col = createColumn(layout, "Manage", new AuthRightLabelProvider(AuthRight.ADMIN), 1);
		col.setEditingSupport(new AuthRightEditingSupport(this.viewer, this, AuthRight.ADMIN));
		sorter[4] = RightsSorterFactory.createManageSorter(this.viewer, col.getColumn());

		col = createColumn(layout, "Description", new DescriptionLabelProvider(), 4);
		sorter[5] = RightsSorterFactory.createDescriptionSorter(this.viewer, col.getColumn());
		try {
			// A missing setting throws NumberFormatException and falls back to the name column
			// ascending.
			sorter[this.settings.getInt(SORT_COLUMN)].activate(this.settings.getInt(SORT_DIRECTION));
		} catch (final NumberFormatException e) {
			sorter[0].activate(TableColumnSorter.ASC);
		}
	}

	private TableViewerColumn createColumn(final TableColumnLayout layout, final String label,
			final CellLabelProvider lp, final int weight) {
		final TableViewerColumn col = new TableViewerColumn(this.viewer, SWT.NONE);
		col.getColumn().setText(label);
		col.setLabelProvider(lp);
		// A relative weight is used instead of a fixed pixel width.
		layout.setColumnData(col.getColumn(), new ColumnWeightData(weight));
		return col;
	}

	public void saveSortColumnAndDirection() {
		// With no sort column, the saved index is left as it was, while the direction is always
		// written.
		if (table.getSortColumn() != null) {
			this.settings.put(SORT_COLUMN, this.table.indexOf(this.table.getSortColumn()));
		}
		this.settings.put(SORT_DIRECTION, this.table.getSortDirection());
	}

	/**
	 * readOnly disables both buttons and the table, so neither rows nor rights can be changed.
	 */
	public void enableDisableControls(boolean readOnly) {
		this.add.setEnabled(!readOnly);
		this.remove.setEnabled(!readOnly);
		this.table.setEnabled(!readOnly);
	}

	public TableViewer getViewer() {
		return this.viewer;
	}

	public void addAddSelectionListener(final SelectionListener listener) {
		this.add.addSelectionListener(listener);
	}

	public void addRemoveSelectionListener(final SelectionListener listener) {
		this.remove.addSelectionListener(listener);
	}

	public void setInput(final Collection<AUUserRightTO> input) {
		this.viewer.setInput(input);
	}

	public void refresh() {
		this.viewer.refresh();
	}

	@Override
	public boolean canWrite() {
		return this.access.canWrite();
	}

	@Override
	public void rightChanged(AUUserRightTO subject, AuthRight right, boolean value) {
		this.access.rightChanged(subject, right, value);

	}
}
