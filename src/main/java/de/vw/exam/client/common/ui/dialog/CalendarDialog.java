/*
 * Shows an SWTCalendar in a selection dialog and returns the picked day as a single Date. A Date
 * given as the first initial element selection is preselected when the area is built. On OK the
 * calendar's time becomes a one-element result, which getFirstResult reads back, or null when no
 * result was set.
 */
package de.vw.exam.client.common.ui.dialog;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionStatusDialog;
import org.vafada.swtcalendar.SWTCalendar;

public class CalendarDialog extends SelectionStatusDialog {

  private SWTCalendar swtCalendar;

  public CalendarDialog(final Shell parentShell) {
    super(parentShell);
    setTitle("Calendar");
  }

  /**
   * Left empty because okPressed stores the result itself.
   */
  @Override
  protected void computeResult() {
  }

  @Override
  protected Control createDialogArea(final Composite parent) {
    final Composite composite = (Composite) super.createDialogArea(parent);

    this.swtCalendar = new SWTCalendar(composite);

    setInitialSelection();

    return composite;
  }

  private void setInitialSelection() {
    if (!getInitialElementSelections().isEmpty()) {
      // Only the first initial element is used, and it must be a Date for this cast to succeed.
      this.swtCalendar.setSelection((Date) getInitialElementSelections().get(0));
    }
  }

  @Override
  protected void okPressed() {
    final Calendar cal = this.swtCalendar.getCalendar();

    setSelectionResult(new Date[] { cal.getTime() });
    super.okPressed();
  }

  @Override
  public Date getFirstResult() {
    final Object[] result = getResult();
    if (result == null || result.length == 0) {
      return null;
    }
    return (Date) result[0];
  }

}
