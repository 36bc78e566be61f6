/*
 * Tests the implementation class picker: a pattern filters the given element pairs by name, and OK
 * returns the very pair that was selected. The pair helpers build pairs either around a model
 * element looked up by UUID or around a bare element that has nothing but a display name. find
 * searches the widget tree by type and, for buttons, by label. waitForList polls the result table
 * until it holds the expected number of rows, because the filtered list is not filled in the same
 * step as open. The model is connected once for the class.
 */
package de.vw.exam.client.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.anyeditor.ElementPairTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.impl.BaseFactoryImpl;
import de.vw.exam.shared.ws1.types.SimpleNameTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.BeforeClass;
import org.junit.Test;

/** Implementation-class picker (ImplementationClassSelectionDialog). */
public class ImplementationClassSelectionDialogTest {

	@BeforeClass
	public static void connect() throws Exception {
		TestModel.connect();
	}

	/**
	 * Only the main element of the pair is set.
	 */
	private static ElementPairTO pair(ModelElementTO main) {
		ElementPairTO pair = new ElementPairTO();
		pair.setMainElement(main);
		return pair;
	}

	/**
	 * A new element that is not in the model; its display name is the only thing the filter can
	 * match.
	 */
	private static ElementPairTO pair(String name) {
		ModelElementTO element = BaseFactoryImpl.eINSTANCE.createModelElementTO();
		SimpleNameTO simple = TypesMeta.FACTORY.createSimpleNameTO();
		simple.setDisplayText(name);
		element.setName(simple);
		return pair(element);
	}

	/**
	 * When text is non-null the control is cast to Button, so a label may only be passed when
	 * searching for buttons. Returns the first match in depth-first order, or null if there is
	 * none.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Control> T find(Control control, Class<T> type, String text) {
		if (type.isInstance(control) && (text == null || text.equals(((Button) control).getText()))) {
			return (T) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Polls for at most 10 seconds, flushing events and sleeping 20 ms per round, until the table
	 * holds size rows. On timeout it still returns whatever rows are shown, so the caller's
	 * assertEquals reports the actual list instead of a timeout.
	 */
	private static List<String> waitForList(Table table, int size) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (table.getItemCount() != size && System.currentTimeMillis() < end) {
			TestModel.flush();
			Thread.sleep(20);
		}
		TestModel.flush();
		List<String> shown = new ArrayList<>();
		for (TableItem item : table.getItems()) {
			shown.add(item.getText());
		}
		return shown;
	}

	@Test
	public void filtersAndPicksOnePair() throws InterruptedException {
		ElementPairTO door = pair(ModelHelper.getElementByUUID("u-class"));
		ElementPairTO window = pair("WindowControl");
		TestModel.shell().forceActive();
		TestModel.flush();
		ImplementationClassSelectionDialog dialog = new ImplementationClassSelectionDialog(
				List.of(pair("SeatHeater"), window, door));
		dialog.setBlockOnOpen(false);
		// "*Control" keeps names ending in Control: the full name of the u-class element and
		// WindowControl, while SeatHeater is dropped. The table lists the two matches in a
		// different order from the input list.
		dialog.setInitialPattern("*Control");
		dialog.open();
		Table table = find(dialog.getShell(), Table.class, null);
		assertEquals(List.of("Model.Vehicle.BaseLib.Operations.DoorControl", "WindowControl"), waitForList(table, 2));
		// Row 1 of the filtered table is WindowControl; the Selection event has to be sent by hand
		// because setSelection does not notify listeners.
		table.setSelection(1);
		table.notifyListeners(SWT.Selection, new Event());
		Button ok = find(dialog.getShell(), Button.class, IDialogConstants.OK_LABEL);
		assertTrue(ok.isEnabled());
		ok.notifyListeners(SWT.Selection, new Event());
		assertEquals(Window.OK, dialog.getReturnCode());
		// assertSame: the dialog returns the very ElementPairTO instance it was given, not an
		// equal copy.
		assertSame(window, dialog.getFirstResult());
	}
}
