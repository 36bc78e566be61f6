/*
 * Shows enum values as table rows with a checkbox column, and keeps the checked state as a set of
 * ordinals apart from the row objects. setValues parses two Python dictionary strings: one gives
 * every row, and the other gives the ordinals that start checked. Clicking a checkbox cell toggles
 * that row's ordinal in the set and redraws the table. isValid answers from the same set, so any
 * code that uses it sees the current checks.
 */
package de.vw.exam.client.common.ui.controls;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.common.python.PythonParsingException;
import de.vw.exam.shared.common.python.PythonUtil;
import de.vw.exam.shared.common.python.UnsupportedNodeException;
import de.vw.exam.shared.ecore.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.python.core.PyInteger;
import org.python.parser.ast.Dict;
import org.python.parser.ast.Num;
import org.python.parser.ast.Str;
import org.python.parser.ast.exprType;

/**
 * This specialized composite is used to select multiple entries from an
 * enumeration of values.
 */
public class MultiEnumValueComposite extends BaseMultiEnumValueComposite {

	/**
	 * Holds ordinals, not entries, so a row counts as checked when any entry with the same ordinal
	 * is in the set; setValues replaces the whole set.
	 */
	private Set<Integer> checkedData;

	public MultiEnumValueComposite(final Composite parent) {
		super(parent);
		// Starts empty so the label provider and editor can run before setValues is called.
		checkedData = new HashSet<Integer>();
	}

	@Override
	protected void createCheckboxColumn(final TableColumnLayout tableColumnLayout) {
		final TableViewerColumn checkedColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		tableColumnLayout.setColumnData(checkedColumn.getColumn(), new ColumnWeightData(10));
		checkedColumn.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public Image getImage(final Object element) {
				final MultiEnumEntry entry = (MultiEnumEntry) element;
				// The column draws only an image; getText returns null so no text shows next to
				// the checkbox.
				if (checkedData.contains(entry.getOrdinal())) {
					return ImageHelper.getImage(ImageConstants.CHECKED_WIN);
				} else {
					return ImageHelper.getImage(ImageConstants.UNCHECKED_WIN);
				}
			}

			@Override
			public String getText(final Object element) {
				return null;
			}
		});
		checkedColumn.setEditingSupport(new EditingSupport(tableViewer) {

			@Override
			protected CellEditor getCellEditor(final Object element) {
				return new CheckboxCellEditor(((TableViewer) getViewer()).getTable());
			}

			@Override
			protected boolean canEdit(final Object element) {
				return true;
			}

			@Override
			protected Object getValue(final Object element) {
				final MultiEnumEntry entry = (MultiEnumEntry) element;
				// The Boolean from contains is the value the checkbox editor starts from.
				return checkedData.contains(entry.getOrdinal());
			}

			@Override
			protected void setValue(final Object element, final Object value) {
				final MultiEnumEntry entry = (MultiEnumEntry) element;
				final Integer ordinal = entry.getOrdinal();
				// Flips membership and ignores the passed value, so each committed edit reverses
				// the row's state.
				if (checkedData.contains(ordinal)) {
					checkedData.remove(ordinal);
				} else {
					checkedData.add(ordinal);
				}
				// A refresh is needed to swap the checked and unchecked images.
				getViewer().refresh();
			}

		});
	}

	/**
	 * Sets the value to be displayed. All values contained in the
	 * checkedValue string (a python string written as a dictionary with
	 * ordinals as keys and names as values) will be checked, unless the value
	 * is not one of the values contained in the default value. The given
	 * python strings need to be parseable by the python parser.
	 *
	 * @param defaultValue
	 *            a parseable python string (dictionary) with all possible enum
	 *            values as entries
	 * @param checkedValue
	 *            a parseable python string (dictionary)
	 */
	public void setValues(final String defaultValue, final String checkedValue) {
		// Rows from any earlier call are dropped before the new dictionary is read.
		inputData.clear();

		final Set<Integer> actualValues = parseCheckedValues(checkedValue);
		final Set<Integer> defaultValues = new HashSet<Integer>();

		try {
			final exprType pythonExprType = PythonUtil.getPythonExprType(defaultValue);
			// A default that parses but is not a dictionary adds no rows and shows no error; only
			// a parse failure opens the dialog.
			if (pythonExprType instanceof Dict) {
				final List<MultiEnumEntry> entries = parseValue(pythonExprType);
				for (final MultiEnumEntry entry : entries) {
					defaultValues.add(entry.getOrdinal());
				}
				inputData.addAll(entries);
			}
		} catch (PythonParsingException | UnsupportedNodeException e) {
			MessageDialog.openError(getShell(), "Multi Enum Parameter Error", "The default value"
					+ " of the multi enum is not a python dictionary. Please correct the default value first.");
		}

		// Checked ordinals are combined with the ordinals of the rows just built, and the result
		// becomes the new checked set.
		checkedData = CollectionUtil.intersect(actualValues, defaultValues);
		tableViewer.setInput(inputData);
	}

	/**
	 * An unparsable or non-dictionary string gives an empty set, so nothing starts checked.
	 */
	private static Set<Integer> parseCheckedValues(final String checkedValue) {
		exprType checkedPyType = null;
		try {
			checkedPyType = PythonUtil.getPythonExprType(checkedValue);
			if (checkedPyType instanceof Dict) {
				final Set<Integer> values = new HashSet<Integer>();
				final List<MultiEnumEntry> entries = parseValue(checkedPyType);
				for (final MultiEnumEntry entry : entries) {
					values.add(entry.getOrdinal());
				}
				return values;
			}
		} catch (PythonParsingException | UnsupportedNodeException e) {
			// do nothing
		}
		return Collections.emptySet();
	}

	private static List<MultiEnumEntry> parseValue(final exprType pythonExprType) {
		final List<MultiEnumEntry> entries = new ArrayList<MultiEnumEntry>();
		final Dict dict = (Dict) pythonExprType;
		// Keys and values are parallel arrays, so index i pairs each key with its value.
		for (int i = 0; i < dict.keys.length; i++) {
			final exprType key = dict.keys[i];
			final exprType pythonValue = dict.values[i];

			int ordinal = -1;
			// Only an integer literal key sets the ordinal; for example {2: 'b'} gives ordinal 2.
			if (key instanceof Num) {
				final Object pythonObject = ((Num) key).n;
				if (pythonObject instanceof PyInteger) {
					ordinal = ((PyInteger) pythonObject).getValue();
				}
			}
			// A string key, a non-integer key, or a literal key of -1 all leave -1 here, so a
			// fresh ordinal is taken from the entries built so far.
			if (ordinal == -1) {
				ordinal = getNextFreeOrdinal(entries);
			}

			String value = "";
			// A value that is not a string literal gives the entry an empty name.
			if (pythonValue instanceof Str) {
				value = ((Str) pythonValue).s;
			}
			entries.add(new MultiEnumEntry(ordinal, value));
		}
		return entries;
	}

	@Override
	protected boolean isValid(final MultiEnumEntry entry) {
		// An entry is valid exactly when its ordinal is currently checked.
		return this.checkedData.contains(entry.getOrdinal());
	}
}
