package de.vw.exam.client.common.ui.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A row (or, with {@link SWT#VERTICAL}, a column) of push buttons, one per label. A null label
 * leaves a gap and a null slot in {@link #getButtons()}.
 */
public class ButtonRow extends Composite {

	private final Button[] buttons;

	public ButtonRow(Composite parent, int style, String[] labels) {
		// style is only read for SWT.VERTICAL; it is not passed to the composite.
		super(parent, SWT.NONE);
		// Horizontal: one column per label keeps all buttons in one row.
		GridLayout layout = new GridLayout((style & SWT.VERTICAL) != 0 ? 1 : labels.length, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		buttons = new Button[labels.length];
		for (int i = 0; i < labels.length; i++) {
			if (labels[i] == null) {
				// The empty label fills the cell so the following buttons keep their place.
				new Label(this, SWT.NONE);
			} else {
				buttons[i] = new Button(this, SWT.PUSH);
				buttons[i].setText(labels[i]);
			}
		}
	}

	/**
	 * @return the buttons in the order of the labels, null where the label was null
	 */
	public Button[] getButtons() {
		// The array itself is returned, not a copy.
		return buttons;
	}
}
