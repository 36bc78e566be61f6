/*
 * Static helper that attaches the workbench's standard required-field marker to a control; the
 * class cannot be instantiated.
 */
package de.vw.exam.client.common.ui.controls;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

public class FieldDecorator {

	private FieldDecorator() {
	}

	public static ControlDecoration decorateFieldAsRequired( final Control swtControl ) {

		// The decoration sits at the control's top-left corner.
		final ControlDecoration dec = new ControlDecoration( swtControl, SWT.LEFT | SWT.TOP );

		// Get the standard required-field image and set it into the control decoration
		final FieldDecoration requiredFieldIndicator = FieldDecorationRegistry.getDefault().getFieldDecoration(
				FieldDecorationRegistry.DEC_REQUIRED );
		dec.setImage( requiredFieldIndicator.getImage() );

		// This text is what users see when they hover over the marker.
		dec.setDescriptionText( "Field may not be empty" );
		return dec;

	}

}
