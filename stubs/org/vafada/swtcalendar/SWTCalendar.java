// Stand-in for the calendar widget org.vafada.swtcalendar.SWTCalendar, which no package registry
// serves. It has only the members that CalendarDialog calls and hands the work on to SWT's own
// DateTime widget (SWT.CALENDAR).
package org.vafada.swtcalendar;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;

/**
 * A month calendar to pick a day.
 */
public class SWTCalendar extends Composite {

	private final DateTime dateTime;
	/** the selected date; the calendar widget sets its day, the time of day is kept */
	private final Calendar calendar = Calendar.getInstance();

	public SWTCalendar(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		dateTime = new DateTime(this, SWT.CALENDAR);
		dateTime.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Shows the given date as the selected day.
	 */
	public void setSelection(Date date) {
		calendar.setTime(date);
		dateTime.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * @return a copy of the selected date
	 */
	public Calendar getCalendar() {
		Calendar result = (Calendar) calendar.clone();
		result.set(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
		return result;
	}
}
