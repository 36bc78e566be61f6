/*
 * Tests BrowserTools against a minimal browser view that the test registers at runtime under a
 * fixed id. The view only stores the last element passed to showInBrowser in a static field, so
 * the tests read that field instead of looking up the view. The first test opens the view by id
 * and passes an adaptable whose adapter yields an id ending in "_sd", which the browser receives
 * without that suffix. The second test shows that without a view id an element goes only to a
 * browser that is already open. After each test the field is cleared and the view is closed.
 */
package de.vw.exam.client.common.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.ui.testsupport.Contributions;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.impl.BaseFactoryImpl;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Show an element in a browser view. */
public class BrowserToolsTest {

	private static final String VIEW = "view.composer.compositionBrowser.nonRestricted";

	/**
	 * Minimal IBrowserView that only records what it is asked to show. The field is static because
	 * the workbench, not the test, creates the instance.
	 */
	public static class Browser extends ViewPart implements IBrowserView {
		static Object shown;
		private TreeViewer viewer;

		@Override
		public void createPartControl(Composite parent) {
			viewer = new TreeViewer(parent);
		}

		@Override
		public void setFocus() {
			viewer.getControl().setFocus();
		}

		@Override
		public void showInBrowser(Object element) {
			shown = element;
		}

		@Override
		public TreeViewer getViewer() {
			return viewer;
		}
	}

	@BeforeClass
	public static void contribute() throws Exception {
		TestModel.connect();
		// Adds a view extension with the VIEW id and this class, so the workbench can open it by
		// that id.
		Contributions.add("<extension point=\"org.eclipse.ui.views\"><view id=\"" + VIEW
				+ "\" name=\"Model Browser\" class=\"" + Browser.class.getName() + "\"/></extension>");
	}

	/**
	 * Clearing the field and closing the view gives each test a closed browser and no recorded
	 * element.
	 */
	@After
	public void hideBrowser() {
		Browser.shown = null;
		hide(VIEW);
	}

	private static void hide(String id) {
		IViewPart view = page().findView(id);
		if (view != null) {
			page().hideView(view);
		}
	}

	private static IWorkbenchPage page() {
		// Active page of the first workbench window, where the browser view is opened and looked
		// up.
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
	}

	private static ModelElementTO element(String id) {
		ModelElementTO element = BaseFactoryImpl.eINSTANCE.createModelElementTO();
		element.setId(id);
		return element;
	}

	@Test
	public void showsTheElementInTheBrowserViewWithoutShadowSuffix() {
		ModelElementTO open = element("e-open");
		BrowserTools.showInBrowser(null, VIEW, open);
		assertNotNull(page().findView(VIEW));
		assertSame(open, Browser.shown);

		// The adapter yields an element with id "e-open_sd". The browser receives "e-open", and
		// showInBrowserWithAdaption returns null here.
		IElementTOAdapter adapter = o -> element("e-open_sd");
		IAdaptable shadow = new IAdaptable() {
			@Override
			public <T> T getAdapter(Class<T> type) {
				return type == IElementTOAdapter.class ? type.cast(adapter) : null;
			}
		};
		assertNull(BrowserTools.showInBrowserWithAdaption(null, VIEW, shadow));
		assertEquals("e-open", ((ModelElementTO) Browser.shown).getId());
	}

	@Test
	public void withoutBrowserIdOnlyAnOpenLocalBrowserIsUsed() {
		// Closing the other browser id leaves no local browser open. The null-id call below then
		// opens nothing, and no element is recorded.
		hide("view.modeler.modelbrowser.nonRestricted");
		BrowserTools.showInBrowser(null, null, element("e-close"));
		assertNull(page().findView(VIEW));
		assertNull(Browser.shown);

		// Once VIEW is open, a call without an id shows the element in it.
		BrowserTools.showInBrowser(null, VIEW, element("e-open"));
		BrowserTools.showInBrowser(null, null, element("e-close"));
		assertEquals("e-close", ((ModelElementTO) Browser.shown).getId());
	}
}
