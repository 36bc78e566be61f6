/*
 * Tests the typed selection accessors of the selection handler. Going by the assertions, the
 * single accessor returns the first selected element when it has the asked type and null
 * otherwise, including for an empty selection. The multi accessor returns all elements only when
 * every one has the type, and an empty list in any other case. The helper run builds an event that
 * carries only the current selection.
 */
package de.vw.exam.client.common.ui.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISources;
import org.junit.Before;
import org.junit.Test;

/** Typed access to the current selection. */
public class AbstractSelectionHandlerTest {

	/**
	 * Keeps the single-element result in a field and returns the multi-element result, so one call
	 * checks both accessors.
	 */
	static class Handler extends AbstractSelectionHandler<BrowserElementTO> {
		BrowserElementTO single;

		@Override
		public Object execute(ExecutionEvent event) throws ExecutionException {
			single = getCurrentSelection(event, BrowserElementTO.class);
			return getCurrentMultiSelection(event, BrowserElementTO.class);
		}
	}

	private final Handler handler = new Handler();

	@Before
	public void connect() throws Exception {
		TestModel.connect();
	}

	private Object run(Object... selected) throws ExecutionException {
		EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(selected));
		return handler.execute(new ExecutionEvent(null, Collections.emptyMap(), null, context));
	}

	@Test
	public void givesTheSelectedElementsTyped() throws Exception {
		BrowserElementTO test = ModelHelper.getElementByUUID("u-test");
		BrowserElementTO old = ModelHelper.getElementByUUID("u-old");
		// Both elements have the type, so the list holds both in selection order and single is the
		// first.
		assertEquals(List.of(test, old), run(test, old));
		assertSame(test, handler.single);
	}

	@Test
	public void otherTypesOrNoSelectionGiveNothing() throws Exception {
		BrowserElementTO test = ModelHelper.getElementByUUID("u-test");
		// One element of another type empties the list, while single depends only on whether the
		// first element has the type.
		assertEquals(List.of(), run(test, "text"));
		assertSame(test, handler.single);
		assertEquals(List.of(), run("text", test));
		assertNull(handler.single);
		assertEquals(List.of(), run());
		assertNull(handler.single);
	}
}
