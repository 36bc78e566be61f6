/*
 * Checks that FieldDecorator.decorateFieldAsRequired puts a visible decoration on a text field,
 * using the default registry's required-field image and an empty-field hint.
 */
package de.vw.exam.client.common.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.testsupport.TestModel;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** A required field gets the standard required marker with its hint. */
public class FieldDecoratorTest {

	@Test
	public void marksFieldAsRequired() {
		Shell shell = new Shell(TestModel.shell());
		try {
			shell.setLayout(new GridLayout());
			Text text = new Text(shell, SWT.BORDER);
			ControlDecoration dec = FieldDecorator.decorateFieldAsRequired(text);
			shell.open();
			// The shell is opened and TestModel.flush runs before the asserts, so isVisible is
			// checked on a shown control.
			TestModel.flush();
			assertSame(text, dec.getControl());
			// This compares by identity, so the decoration must reuse the exact image the default
			// registry holds for DEC_REQUIRED.
			assertSame(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_REQUIRED).getImage(), dec.getImage());
			assertEquals("Field may not be empty", dec.getDescriptionText());
			assertTrue(dec.isVisible());
		} finally {
			// Disposing in finally closes the child shell even when an assertion fails.
			shell.dispose();
		}
	}
}
