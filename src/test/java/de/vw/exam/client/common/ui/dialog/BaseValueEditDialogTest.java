/*
 * Opens a minimal BaseValueEditDialog subclass on expressions built from plain text and element
 * references, and drives its table from a queued task. Rows are added, moved and removed through
 * the buttons, and cells are edited. After OK, the launch result is turned into database text to
 * check how the rows are recomposed into a list or dict. A third test checks that text which does
 * not parse stays a single row with Add disabled.
 */
package de.vw.exam.client.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;
import org.junit.BeforeClass;
import org.junit.Test;

/** Edit a list or dict expression as a table (BaseValueEditDialog, ValueTableViewer, ValueEditingSupport). */
public class BaseValueEditDialogTest {

	/**
	 * Marker character that wraps an element id in the database text of a reference.
	 */
	private static final char REF = '\u00a7';

	/**
	 * Test subclass with fixed answers. getValue returns the inherited valueTO that the
	 * constructors hand to the superclass.
	 */
	static class ExpressionDialog extends BaseValueEditDialog<ExamExpressionTO> {

		ExpressionDialog(ExamExpressionTO value) {
			super(new RefContextTO(), value);
		}

		/**
		 * Passing a type fixes the table kind. The dict test uses the one-argument form and still
		 * gets DICT from its text.
		 */
		ExpressionDialog(ExamExpressionTO value, PythonType type) {
			super(new RefContextTO(), value, type);
		}

		@Override
		protected PythonType getPythonType() {
			return PythonType.ANY;
		}

		@Override
		protected Image getClassImage() {
			return null;
		}

		@Override
		protected ExamExpressionTO getValue() {
			return valueTO;
		}

		@Override
		protected String getValueLabelText() {
			return "Value:";
		}

		@Override
		protected ModelElementTO getElementFromValue() {
			return null;
		}
	}

	@BeforeClass
	public static void connect() throws Exception {
		TestModel.connect();
	}

	/**
	 * Builds a before fragment, a reference and an after fragment, so the reference sits as one
	 * item between plain text. For example, [1, then openDoor, then , 'x'] yields three list rows.
	 */
	private static ExamExpressionTO expression(String before, String uuid, String after) {
		ExamExpressionTO expression = TypesMeta.FACTORY.createExamExpressionTO();
		expression.getFragments().add(NameUtil.createTextPlainTO(before));
		expression.getFragments().add(TypedIdUtil.createReference(ModelHelper.getElementByUUID(uuid)));
		expression.getFragments().add(NameUtil.createTextPlainTO(after));
		return expression;
	}

	/**
	 * Dict rows read as key=value from columns 0 and 1. Other kinds use column 0 only.
	 */
	private static List<String> rows(ExpressionDialog dialog) {
		List<String> rows = new ArrayList<>();
		for (TableItem item : dialog.getTableViewer().getTable().getItems()) {
			rows.add(dialog.getPythonTypeKind() == PythonType.DICT ? item.getText(0) + "=" + item.getText(1) : item.getText(0));
		}
		return rows;
	}

	/**
	 * Finds a button by its exact label, including any mnemonic ampersand, and fires a selection
	 * event. It fails when no button matches.
	 */
	private static void press(ExpressionDialog dialog, String label) {
		for (Control child : dialog.getRightComposite().getChildren()) {
			if (child instanceof Button && label.equals(((Button) child).getText())) {
				child.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	private static void row(ExpressionDialog dialog, int index) {
		// No selection event is sent here. The tests rely on the next button press working from
		// the table's selection alone.
		dialog.getTableViewer().getTable().setSelection(index);
	}

	/**
	 * launch blocks in the dialog's event loop, so the steps run in a queued task. Any failure is
	 * stored in the array and rethrown after launch returns. okPressed runs in every case, so the
	 * dialog always closes.
	 */
	private static String run(ExpressionDialog dialog, Consumer<ExpressionDialog> steps) {
		Throwable[] failure = new Throwable[1];
		Display.getCurrent().asyncExec(() -> {
			try {
				TestModel.flush();
				steps.accept(dialog);
			} catch (Throwable t) {
				failure[0] = t;
			}
			dialog.okPressed();
		});
		ExpandedReferencingStringTO result = (ExpandedReferencingStringTO) dialog.launch(null);
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		// In the database text, each reference appears as its element id wrapped in the marker.
		return NameUtil.getDatabaseText(result);
	}

	@Test
	public void editsListAsTableAndRecomposesIt() {
		ExpressionDialog dialog = new ExpressionDialog(expression("[1, ", "u-open", ", 'x']"), PythonType.LIST);
		String result = run(dialog, d -> {
			assertEquals(List.of("1", "openDoor", "'x'"), rows(d));
			d.getTextBox().setDisplayText("2, [3, 4]");
			press(d, "Add");
			assertEquals(List.of("1", "openDoor", "'x'", "2", "[3, 4]"), rows(d));
			// Top acts on the row Add left selected, the last added row [3, 4]. The trace: Top
			// gives [3, 4], 1, openDoor, 'x', 2. Moving row 1 down gives [3, 4], openDoor, 1, 'x',
			// 2. Removing row 3 drops 'x'. Moving row 3 up puts 2 before 1.
			press(d, "Top");
			row(d, 1);
			press(d, "Down");
			row(d, 3);
			press(d, "&Remove");
			row(d, 3);
			press(d, "Up");
			assertEquals(List.of("[3, 4]", "openDoor", "2", "1"), rows(d));
		});
		// Items are rejoined with a comma and a space, and openDoor comes back as e-open inside
		// the marker.
		assertEquals("[[3, 4], " + REF + "e-open" + REF + ", 2, 1]", result);
	}

	@Test
	public void editsDictAsTableAndRecomposesIt() {
		ExpressionDialog dialog = new ExpressionDialog(expression("{'a': 1, 'b': ", "u-speed", "}"));
		String result = run(dialog, d -> {
			assertEquals(PythonType.DICT, d.getPythonTypeKind());
			assertEquals(List.of("'a'=1", "'b'=TargetSpeed"), rows(d));
			d.getTextBox().setDisplayText("'c'");
			press(d, "Add");
			// Editing column 1 of the new 'c' row sets its value through the cell editor, and
			// applyEditorValue commits it to the row.
			d.getTableViewer().editElement(d.getInputDataModel().get(2), 1);
			d.getCellEditor().setValue(TypedIdUtil.createElementLink(ModelHelper.getElementByUUID("u-open")));
			d.getTableViewer().applyEditorValue();
			assertEquals(List.of("'a'=1", "'b'=TargetSpeed", "'c'=openDoor"), rows(d));
			row(d, 2);
			// The trace: moving row 2 to the top gives c, a, b, and removing row 2 then drops b.
			press(d, "Top");
			row(d, 2);
			press(d, "&Remove");
		});
		// Dict entries are rejoined as key:value with no space after the colon, whatever the
		// spacing of the input.
		assertEquals("{'c':" + REF + "e-open" + REF + ", 'a':1}", result);
	}

	@Test
	public void textThatDoesNotParseStaysOneRow() {
		// The unbalanced text open(1, cannot be split into items. So it shows as one row, Add is
		// disabled, and the text comes back unchanged.
		ExamExpressionTO broken = TypesMeta.FACTORY.createExamExpressionTO();
		broken.getFragments().add(NameUtil.createTextPlainTO("open(1, "));
		ExpressionDialog dialog = new ExpressionDialog(broken);
		String result = run(dialog, d -> {
			assertEquals(List.of("open(1, "), rows(d));
			for (Control child : d.getRightComposite().getChildren()) {
				if (child instanceof Button && "Add".equals(((Button) child).getText())) {
					assertFalse(child.isEnabled());
				}
			}
		});
		assertEquals("open(1, ", result);
	}
}
