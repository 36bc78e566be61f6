package de.vw.exam.client.common.ui.provider;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Color;

/**
 * Shows a checked or unchecked box in a column, as subclasses tell for each row.
 */
public abstract class CheckboxLabelProvider extends CellLabelProvider {

	/**
	 * Runs for every visible row whenever the viewer refreshes it, so the box always follows
	 * isChecked.
	 */
	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		// The text is cleared so the cell shows only the box image.
		cell.setText("");
		cell.setImage(ImageHelper.getImage(isChecked(element) ? ImageConstants.CHECKED_WIN : ImageConstants.UNCHECKED_WIN));
		// A null background leaves the viewer's default, which is what subclasses get unless they
		// override getBackground.
		cell.setBackground(getBackground(element));
	}

	/**
	 * @return whether the box of the given row is checked
	 */
	protected abstract boolean isChecked(Object element);

	/**
	 * @return the background of the given row's cell, null for the viewer's default
	 */
	protected Color getBackground(Object element) {
		return null;
	}
}
