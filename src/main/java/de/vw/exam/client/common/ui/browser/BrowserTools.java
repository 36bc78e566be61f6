package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.impl.BaseFactoryImpl;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;

/**
 * Helper for showing elements in a browser view. <br />
 * It provides methods to find a browser view, to open it and to display an element in it.
 * 
 * 
 */
public class BrowserTools {
    private BrowserTools() {
    }

    /**
     * Adapts the given element to a ModelElementTO if needed and shows it in the browser.
     * 
     * @param perspectiveID
     *            the perspective to switch to, may be null
     * @param browserID
     *            the browser view to use, may be null
     * @param element
     *            the element to show
     * @return always null
     */
    public static Object showInBrowserWithAdaption(String perspectiveID, String browserID, Object element) {
	// A null element shows nothing, and the method still returns null.
	if (element != null) {
	    Object toBeShown = null;

	    // Projects and model elements are shown unchanged; any other element needs an adapter, and
	    // without one nothing is shown.
	    if (element instanceof ModelElementTO || element instanceof IProject) {
		// no adapter needed
		toBeShown = element;
	    } else {
		// ... if adapter is found, it adapts the object to a
		// browser-element if possible
		IElementTOAdapter adapter = (IElementTOAdapter) ExamAdapterManager.getAdapter(element,
		        IElementTOAdapter.class);
		if (adapter != null) {
		    // ... find the corresponding ModelElementTO
		    ModelElementTO me = adapter.adapt(element);
		    // ... a shadow id ends with "_sd"; show the element without that suffix
		    if (me.getId().endsWith("_sd"))
		    {
			// Three characters are cut off to drop the "_sd" suffix, so "abc_sd" becomes "abc".
			// The new element carries only that id.
			String id = IdUtil.getId(me.getId());
			ModelElementTO withoutSuffix = BaseFactoryImpl.eINSTANCE.createModelElementTO();
			withoutSuffix.setId(id.substring(0, id.length() - 3));
			toBeShown = withoutSuffix;
		    } else {
			toBeShown = me;
		    }
		}
	    }
	    // toBeShown is null when no adapter was found, and showInBrowser then returns at once.
	    showInBrowser(perspectiveID, browserID, toBeShown);
	}
	return null;
    }

    /**
     * Shows the given object in the browser, switching to the given perspective first if one is given.
     * 
     * @param perspectiveID
     *            the perspective to switch to, may be null
     * @param browserID
     *            the browser view to use, may be null
     * @param obj
     *            the object to show
     */
    public static void showInBrowser(String perspectiveID, String browserID, Object obj) {
	if (obj == null) {
	    return;
	}

	String browser = browserID;
	// With no browser id given, a matching browser must already be among the active views;
	// otherwise nothing happens.
	if (browser == null) {
	    // if no local browser id is handed over, select one of the current perspective
	    browser = getLocalBrowserId();
	    if (browser == null) {
		return;
	    }
	}

	if (perspectiveID != null) {
	    // switch to the given perspective
	    RCPTools.showPerspective(perspectiveID);
	}

	// show the browser and select the provided element
	RCPTools.showView(browser);
	selectInBrowser(browser, obj);

    }

    /**
     * Selects the given object in the browser view with the given id.
     * 
     * @param viewID
     *            the id of the browser view
     * @param obj
     *            the object to select
     */
    private static void selectInBrowser(String viewID, Object obj) {
	// Only views implementing IBrowserView can take the selection; any other view is opened but
	// nothing is selected in it.
	IViewPart found = RCPTools.getView(viewID, true);
	if (found instanceof IBrowserView) {
	    IBrowserView browser = (IBrowserView) found;
	    browser.showInBrowser(obj);
	}
    }

    /**
     * Returns the first active view whose id is one of the listed unrestricted browsers, or null
     * if there is none.
     */
    private static String getLocalBrowserId() {
	// search for an available local browser among the active views

	Iterator<IViewReference> iterator = RCPTools.getActiveViewReferences().iterator();
	while (iterator.hasNext()) {
	    IViewReference ref = iterator.next();

	    String viewId = ref.getId();
	    if (viewId.equals("view.modeler.modelbrowser.nonRestricted")
	            || viewId.equals("view.composer.compositionBrowser.nonRestricted")
	            || viewId.equals("view.param.parametermanagerbrowser.nonRestricted")
	            || viewId.equals("view.doors.examPackageBrowser.nonRestricted")
	            || viewId.equals("view.testrunner.executionBrowser.nonRestricted")) {
		return viewId;
	    }
	}

	return null;
    }

}
