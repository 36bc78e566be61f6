package de.vw.exam.client.common.ui.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This class provides a control for the fixpointnumber-data type.
 */
public class RangeValueComposite extends Composite {

	private ModifyListener listener = null;
	
	private Label minValueLabel;
	private Label maxValueLabel;
	private Label accuracyLabel;
	private Label unitLabel;
	
	private Text minValueText;
	private Text maxValueText;
	private Text accuracyText;
	private Text unitText;

	/**
	 * Constructor with a given parent-composite and listener.
	 * @param parent
	 * @param listener
	 */
	public RangeValueComposite(Composite parent, ModifyListener listener) {
		// Delegates first so the text fields exist before the listener is attached to them.
		this(parent);
		this.listener = listener;
		// Only this constructor registers a listener; the one-argument constructor leaves the
		// fields without one.
		addListener();
	}
	
	/**
	 * Constructor with a given parent-composite.
	 * @param parent
	 */
	public RangeValueComposite(Composite parent) {
		super(parent, SWT.NULL);
		// Two columns, so each label sits beside its text field; the label/field creation order
		// below decides the rows.
		GridLayout layout = new GridLayout(2, false);
		setLayout(layout);
		createFields();
	}

	/**
	 * Creates the text-fields and labels.
	 */
	private void createFields() {
		//Labels
		minValueLabel = new Label(this, SWT.NULL);
		minValueLabel.setText("Lower Bound");
		minValueLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		//Text-fields
		minValueText = new Text(this, SWT.BORDER);
		minValueText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		//Labels
		maxValueLabel = new Label(this, SWT.NULL);
		maxValueLabel.setText("Upper Bound");
		maxValueLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		//Text-fields
		maxValueText = new Text(this, SWT.BORDER);
		maxValueText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		//Labels
		accuracyLabel = new Label(this, SWT.NULL);
		accuracyLabel.setText("Accuracy");
		accuracyLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		//Text-fields
		accuracyText = new Text(this, SWT.BORDER);
		accuracyText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		//Labels
		unitLabel = new Label(this, SWT.NULL);
		unitLabel.setText("Unit");
		unitLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		//Text-fields
		unitText = new Text(this, SWT.BORDER);
		unitText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
	}
	
	/**
	 * Adds a modify-listener to all fields.
	 */
	private void addListener() {
		minValueText.addModifyListener(listener);
		maxValueText.addModifyListener(listener);
		accuracyText.addModifyListener(listener);
		unitText.addModifyListener(listener);
	}
	
	/**
	 * Check the fields and return an error-message if there are some.
	 * @return null if no error occured in the fields or the error
	 */
	public String check() {
		// All four fields empty counts as "no value" and is valid, but one filled field makes the
		// numeric ones mandatory.
		if(minValueText.getText().isEmpty() && maxValueText.getText().isEmpty() && accuracyText.getText().isEmpty() && unitText.getText().isEmpty()) {
			return null;
		}
		
		Double lowerBound = parseDouble(minValueText);
		if(lowerBound == null) {
			return "Lower Bound must be a number";
		}
		Double upperBound = parseDouble(maxValueText);
		if(upperBound == null) {
			return "Upper Bound must be a number";
		}
		Double accuracy = parseDouble(accuracyText);
		if(accuracy == null) {
			return "Accuracy must be a number";
		}
		
		// Equal bounds pass; the accuracy and unit are not range-checked.
		if(lowerBound > upperBound) {
			return "Lower Bound must be lower than Upper Bound";
		}
		
		return null;
	}
	
	/**
	 * Test if a text-field contains a double.
	 * @param t The text-field to test.
	 * @return If the Text contains a double the double-value or null in other case.
	 */
	private Double parseDouble(Text t) {
		// Empty text yields null so empty required fields are reported as "not a number".
		if(t != null && t.getText().isEmpty()) {
			return null;
		}
		try {
			return Double.parseDouble(t.getText());
		}
		catch(NumberFormatException excep) {
			return null;
		}
	}

	/**
	 * Sets the value of the fixpointnumber-control.
	 * @param value The value to set.
	 */
	public void setValue(String value) {
		// Expects a form like "(1.0, 2.0, 0.5, 'mm')": the first and last characters are dropped
		// as brackets without checking them.
		String raw = value.trim();
		if (raw.length() < 2) {
			return;
		}
		raw = raw.substring(1, raw.length() - 1);
		String[] split = raw.split(",");
		// Any other number of comma-separated parts leaves all fields unchanged, as does an input
		// shorter than two characters.
		if (split.length != 4) {
			return;
		}
		minValueText.setText(split[0].trim());
		maxValueText.setText(split[1].trim());
		accuracyText.setText(split[2].trim());

		// Splitting "'mm'" on quotes gives ["", "mm"], so the last part is the unit; a string of
		// quotes only gives an empty array, an empty unit.
		String[] unitSplit = split[3].trim().split("\'");
		if (unitSplit.length == 0) {
			unitText.setText("");
		} else {
			unitText.setText(unitSplit[unitSplit.length - 1].trim());
		}
	}
	
	/**
	 * Disabling also empties all fields, so a later getValue returns "" and check returns null.
	 */
	@Override
	/**
	 * Sets the enabled-state of all its components.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
			
		accuracyLabel.setEnabled(enabled);
		maxValueLabel.setEnabled(enabled);
		minValueLabel.setEnabled(enabled);
		unitLabel.setEnabled(enabled);
		
		// Text fields are made read-only through setEditable rather than disabled individually.
		accuracyText.setEditable(enabled);
		maxValueText.setEditable(enabled);
		minValueText.setEditable(enabled);
		unitText.setEditable(enabled);
		
		if(!enabled) {
			accuracyText.setText("");
			maxValueText.setText("");
			minValueText.setText("");
			unitText.setText("");
		}
	}
	
	/**
	 * Returns the value of all fields as a fixpointnumber-string.
	 * @return String with the data of the fields.
	 */
	public String getValue() {
		// Only an empty lower bound yields ""; otherwise unparsable fields leave empty slots, e.g.
		// "(1.0, , 0.5, 'mm')".
		if(minValueText.getText().trim().isEmpty()) {
			return "";
		}
		StringBuilder b = new StringBuilder();
		b.append("(");
		Double d = parseDouble(minValueText);
		if(d != null) {
			// Appending the Double renders the parsed value, so "1" becomes "1.0".
			b.append(d);
		}
		b.append(", ");
		d = parseDouble(maxValueText);
		if(d != null) {
			b.append(d);
		}
		b.append(", ");
		d = parseDouble(accuracyText);
		if(d != null) {
			b.append(d);
		}
		b.append(", ");
		// The unit is wrapped in single quotes, matching what setValue strips off.
		if(unitText != null && !unitText.isDisposed()) {
			b.append("\'");
			b.append(unitText.getText());
			b.append("\'");
		}
		b.append(")");
		return b.toString();
	}
}
