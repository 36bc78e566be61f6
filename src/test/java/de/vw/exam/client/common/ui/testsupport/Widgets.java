package de.vw.exam.client.common.ui.testsupport;

import de.vw.exam.client.common.ui.dialog.EditDialog;
import de.vw.exam.client.common.ui.search.QuickSearchBar;
import de.vw.exam.client.common.ui.search.QuickSearchProposals;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/** Launches dialogs for a driver, reads what a person sees in them, and finds what a person would press. */
public final class Widgets {

	private Widgets() {
	}

	/** @return the labels of all items, fully expanded, each with its parents' labels as "a/b/c" */
	public static List<String> paths(TreeViewer viewer) {
		// A TreeViewer creates the items of children only when their parent is expanded; without
		// this only the top level would be listed.
		viewer.expandAll();
		List<String> paths = new ArrayList<>();
		for (TreeItem item : viewer.getTree().getItems()) {
			collect(item, "", paths);
		}
		return paths;
	}

	private static void collect(TreeItem item, String prefix, List<String> paths) {
		paths.add(prefix + item.getText());
		for (TreeItem child : item.getItems()) {
			// Depth first, each parent before its children: item "c" under "b" under "a" gives
			// "a", "a/b", "a/b/c".
			collect(child, prefix + item.getText() + "/", paths);
		}
	}

	/** @return the button with that text in the control or below it, or null */
	public static Button button(Control control, String text) {
		// Depth-first search that returns the first match; text must not be null.
		if (control instanceof Button && text.equals(((Button) control).getText())) {
			return (Button) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Button found = button(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Launches the dialog with the input while the driver, run once the dialog is open, works it as a person
	 * would; a failing driver closes the dialog and its failure is thrown here.
	 *
	 * @return the dialog's result
	 */
	public static Object launch(EditDialog dialog, Object input, Runnable driver) {
		Throwable[] failure = new Throwable[1];
		// The nested post delays the driver by one more round of the event loop run by
		// dialog.launch, so it starts once the dialog is open.
		Display.getCurrent().asyncExec(() -> Display.getCurrent().asyncExec(() -> {
			try {
				driver.run();
			} catch (RuntimeException | AssertionError e) {
				failure[0] = e;
				// Closing the shell makes dialog.launch return, so a failing driver cannot leave
				// the test waiting on an open dialog.
				dialog.getShell().close();
			}
		}));
		Object result = dialog.launch(input);
		if (failure[0] != null) {
			// Rethrown on the calling thread with the driver's failure as the cause.
			throw new AssertionError(failure[0]);
		}
		return result;
	}

	/** Types the text into the quick search bar, waits for the first hit and picks it with Enter. */
	public static void quickSearch(QuickSearchBar searchBar, String text) {
		// Assumes the text field is the search bar's first child.
		Text field = (Text) searchBar.getChildren()[0];
		field.setText(text);
		// Polls for up to 10000 ms; after that Enter is sent anyway, with or without a hit.
		for (long end = System.currentTimeMillis() + 10000; !hasHit(searchBar.getShell())
				&& System.currentTimeMillis() < end;) {
			TestModel.flush();
		}
		Event enter = new Event();
		// TRAVERSE_RETURN with doit true is what the field's listeners get when Enter is pressed.
		enter.detail = SWT.TRAVERSE_RETURN;
		enter.doit = true;
		field.notifyListeners(SWT.Traverse, enter);
	}

	private static boolean hasHit(Shell shell) {
		for (Shell popup : shell.getShells()) {
			if (popup instanceof QuickSearchProposals && popup.isVisible()
					&& ((QuickSearchProposals) popup).getViewer().getElementAt(0) instanceof BrowserObjectTO) {
				return true;
			}
		}
		return false;
	}
}
