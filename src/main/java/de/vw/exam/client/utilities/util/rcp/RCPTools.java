package de.vw.exam.client.utilities.util.rcp;

import de.vw.exam.client.utilities.util.log.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Access to the running workbench: active shell, window and page, editors, views, perspectives
 * and help contexts.
 */
public final class RCPTools {

	private RCPTools() {
	}

	/**
	 * @return the active shell of the display, or else the shell of the active workbench window
	 */
	public static Shell getActiveShell() {
		// Null while no shell of this application has the focus. Call this on the UI thread, or
		// SWT throws.
		Shell shell = Display.getDefault().getActiveShell();
		if (shell == null) {
			IWorkbenchWindow window = getActiveWindow();
			if (window != null) {
				shell = window.getShell();
			}
		}
		return shell;
	}

	/**
	 * @return the active page of the window, or null
	 */
	public static IWorkbenchPage getActivePage(IWorkbenchWindow window) {
		return window == null ? null : window.getActivePage();
	}

	/**
	 * Opens (or activates) an editor for the input on the active page of the given window.
	 */
	public static IEditorPart openEditor(IWorkbenchWindow window, IEditorInput input, String editorId)
			throws PartInitException {
		IWorkbenchPage page = getActivePage(window);
		if (page == null) {
			// Reported as PartInitException, so callers handle one exception type for both
			// failures.
			throw new PartInitException("No active workbench page to open editor " + editorId);
		}
		return page.openEditor(input, editorId);
	}

	/**
	 * Opens (or activates) an editor for the input in the active workbench window.
	 */
	public static IEditorPart openEditor(IEditorInput input, String editorId) throws PartInitException {
		return openEditor(getActiveWindow(), input, editorId);
	}

	/**
	 * Switches the active workbench window to the given perspective.
	 */
	public static void showPerspective(String perspectiveId) {
		IWorkbenchWindow window = getActiveWindow();
		if (window == null) {
			return;
		}
		try {
			// A failure is logged, not thrown, and the caller gets no sign of it.
			PlatformUI.getWorkbench().showPerspective(perspectiveId, window);
		} catch (WorkbenchException e) {
			Log.logger(RCPTools.class).error("Could not show perspective " + perspectiveId, e);
		}
	}

	/**
	 * Opens and activates the view on the active page.
	 *
	 * @return the view, or null if it could not be opened
	 */
	public static IViewPart showView(String viewId) {
		IWorkbenchPage page = getActivePage(getActiveWindow());
		if (page == null) {
			return null;
		}
		try {
			return page.showView(viewId);
		} catch (PartInitException e) {
			Log.logger(RCPTools.class).error("Could not show view " + viewId, e);
			return null;
		}
	}

	/**
	 * Returns the view of the given id on the active page.
	 *
	 * @param restore whether a view that is not yet created is created
	 * @return the view, or null if the page has no such view
	 */
	public static IViewPart getView(String viewId, boolean restore) {
		IWorkbenchPage page = getActivePage(getActiveWindow());
		if (page == null) {
			return null;
		}
		IViewReference ref = page.findViewReference(viewId);
		// With restore false, a view whose part is not yet created gives null.
		return ref == null ? null : ref.getView(restore);
	}

	/**
	 * @return the references of the views on the active page
	 */
	public static List<IViewReference> getActiveViewReferences() {
		IWorkbenchPage page = getActivePage(getActiveWindow());
		if (page == null) {
			return Collections.emptyList();
		}
		// A fixed-size view of the array, and the empty case is immutable, so callers must not add
		// or remove entries.
		return Arrays.asList(page.getViewReferences());
	}

	/**
	 * Attaches a help context to the control. A null id sets none.
	 */
	public static void setExamHelp(Control control, String helpId) {
		if (helpId != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(control, helpId);
		}
	}

	/**
	 * Attaches the dialog's help context to the control: "&lt;bundle id&gt;.&lt;dialog class
	 * name&gt;", the bundle being the one that holds the dialog's class.
	 */
	public static void setExamHelp(Control control, Dialog dialog) {
		Class<?> cls = dialog.getClass();
		Bundle bundle = FrameworkUtil.getBundle(cls);
		// Outside OSGi there is no bundle and the package name takes its place. For example,
		// com.x.MyDialog then gives the help id com.x.MyDialog.
		String prefix = bundle != null ? bundle.getSymbolicName() : cls.getPackageName();
		setExamHelp(control, prefix + "." + cls.getSimpleName());
	}

	/**
	 * The active workbench window, or the first window if none is active (e.g. while another
	 * application has the focus).
	 */
	private static IWorkbenchWindow getActiveWindow() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		// Falls back to the first window only if one exists; with no window open the result is
		// null.
		if (window == null && workbench.getWorkbenchWindowCount() > 0) {
			window = workbench.getWorkbenchWindows()[0];
		}
		return window;
	}

}
