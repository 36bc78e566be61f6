/*
 * Exercises MultiEnumValueComposite. It takes a dictionary text of all entries and a dictionary
 * text of checked entries, and gives back the checked subset as dictionary text.
 */
package de.vw.exam.client.common.ui.controls;

import static org.junit.Assert.assertEquals;

import de.vw.exam.client.common.ui.testsupport.TestModel;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** Check and uncheck entries of a multi-enum and read them back as a python dictionary. */
public class MultiEnumValueCompositeTest {

	@Test
	public void togglesEntriesAndReturnsCheckedOnes() {
		Shell shell = new Shell(TestModel.shell());
		try {
			shell.setLayout(new FillLayout());
			MultiEnumValueComposite multi = new MultiEnumValueComposite(shell);
			multi.setValues("{0:'red', 1:'green', 2:'blue'}", "{2:'blue', 7:'pink'}");
			shell.open();
			TestModel.flush();
			// The three rows come from the first dict. Of the checked dict only key 2 matches a
			// row, so key 7 is dropped.
			assertEquals(3, multi.tableViewer.getTable().getItemCount());
			assertEquals("{2:'blue'}", multi.getValue());
			// Editing column 0 toggles a row. Red in row 0 becomes checked and blue in row 2
			// becomes unchecked, which leaves only key 0.
			multi.tableViewer.editElement(multi.tableViewer.getElementAt(0), 0);
			multi.tableViewer.editElement(multi.tableViewer.getElementAt(2), 0);
			assertEquals("{0:'red'}", multi.getValue());
			// Only the key of the checked dict counts. Key 6 comes back with the row text six, not
			// x, even though six was keyed 'b' in the entries.
			multi.setValues("{'a':'one', 5:'five', 'b':'six'}", "{6:'x'}");
			assertEquals("{6:'six'}", multi.getValue());
		} finally {
			shell.dispose();
		}
	}
}
