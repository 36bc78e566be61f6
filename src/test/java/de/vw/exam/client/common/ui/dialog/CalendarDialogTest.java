/*
 * Opens CalendarDialog without blocking, seeds it with one initial value, changes the date in its
 * DateTime widget and confirms with OK. The first result must carry the picked year, month and day
 * together with the initial hour and minute. A second dialog, cancelled without an initial value,
 * must give a null result.
 */
package de.vw.exam.client.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.vw.exam.client.common.ui.testsupport.TestModel;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.junit.Test;

/** The calendar dialog starts at the initial date and returns the date picked. */
public class CalendarDialogTest {

	/**
	 * Depth-first search for the first control of the given type whose data equals the given
	 * value. When data is null, any control of that type matches. Button ids are found this way
	 * because JFace stores them as Integer data.
	 */
	private static <T extends Control> T find(Control control, Class<T> type, Object data) {
		if (type.isInstance(control) && (data == null || data.equals(control.getData()))) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type, data);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void returnsTheDatePicked() {
		Date initial = new GregorianCalendar(2021, Calendar.MARCH, 15, 10, 30).getTime();
		CalendarDialog dialog = new CalendarDialog(TestModel.shell());
		dialog.setInitialElementSelections(List.of(initial));
		// With blocking off, open returns at once, so the test can drive the widgets itself on the
		// UI thread.
		dialog.setBlockOnOpen(false);
		dialog.open();
		TestModel.flush();
		DateTime calendar = find(dialog.getShell(), DateTime.class, null);
		// DateTime months are zero-based like Calendar months, so the month compares directly to
		// the Calendar constant.
		assertEquals(15, calendar.getDay());
		assertEquals(Calendar.MARCH, calendar.getMonth());
		calendar.setDate(2021, Calendar.APRIL, 2);
		// setDate does not notify listeners, so a Selection event is fired by hand for the dialog
		// to see the new date.
		calendar.notifyListeners(SWT.Selection, new Event());
		find(dialog.getShell(), Button.class, IDialogConstants.OK_ID).notifyListeners(SWT.Selection, new Event());
		// The expected value keeps 10:30 from the initial value with the new day, so a result that
		// dropped the time would fail here.
		assertEquals(new GregorianCalendar(2021, Calendar.APRIL, 2, 10, 30).getTime(), dialog.getFirstResult());

		CalendarDialog cancelled = new CalendarDialog(TestModel.shell());
		// No initial value is set, so this case only checks that Cancel yields null.
		cancelled.setBlockOnOpen(false);
		cancelled.open();
		find(cancelled.getShell(), Button.class, IDialogConstants.CANCEL_ID).notifyListeners(SWT.Selection, new Event());
		assertNull(cancelled.getFirstResult());
	}
}
