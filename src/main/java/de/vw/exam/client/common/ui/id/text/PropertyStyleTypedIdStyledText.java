package de.vw.exam.client.common.ui.id.text;

import org.eclipse.swt.widgets.Composite;

public class PropertyStyleTypedIdStyledText
						extends
						TypedIdStyledText
{

	public PropertyStyleTypedIdStyledText(Composite parent, int style)
	{
		super(parent, style);
		//
		// request a text border and set the margins
		//
		setData("FormWidgetFactory.drawBorder", "textBorder"); //$NON-NLS-1$ //$NON-NLS-2$
		// Left margin of 3 keeps text off the border.
		setMargins(3, 0, 0, 0);

	}

}
