package de.vw.exam.client.common.ui.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A search text field with a search icon and a clear icon, wrapped in its own composite.
 */
public class TextSearchControl {

	private final Composite composite;
	private final Text text;

	public TextSearchControl(Composite parent) {
		// Wrapped in a composite so callers set layout data on getComposite, not on the text
		// field.
		composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		text = new Text(composite, SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	public Composite getComposite() {
		return composite;
	}

	public Text getTextControl() {
		return text;
	}

	/**
	 * The listener is told about every change of the text; the event's source is the text field.
	 */
	public void addModifyListener(ModifyListener listener) {
		text.addModifyListener(listener);
	}

	/**
	 * The listener's {@code widgetDefaultSelected} is told when the clear icon is clicked; Enter in
	 * the field is not passed on.
	 */
	public void addSelectionListener(SelectionListener listener) {
		text.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				listener.widgetSelected(e);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// The clear icon sends a default selection with detail ICON_CANCEL; Enter and the
				// search icon carry another detail, so they are dropped.
				if (e.detail == SWT.ICON_CANCEL) {
					listener.widgetDefaultSelected(e);
				}
			}
		});
	}
}
