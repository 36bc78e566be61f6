/*
 * Shows quick search results in an always-on-top popup shell placed just above a given composite.
 * setInput and setSearchingForInput both rebuild one shared input list and hand it to the table
 * viewer. That list holds the results or a placeholder text first, then every active registered
 * extra search engine. show does nothing while deactivated or with empty input. Otherwise it sizes
 * and places the shell and selects the first row. Losing activation hides the popup, gaining focus
 * shows it again, and selectUp and selectDown move the selection with wrap-around.
 */
package de.vw.exam.client.common.ui.search;

import de.vw.exam.client.common.ui.dnd.BrowserDragSourceAdapter;
import de.vw.exam.client.common.ui.id.viewer.BaseTypedIdTableViewer;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * A shell for the quick search proposals.
 */
public class QuickSearchProposals extends Shell {
	private final Composite parentComposite;

	/**
	 * The underlying viewer
	 */
	private final BaseTypedIdTableViewer viewer;
	/**
	 * Typed as Object because it mixes BrowserObjectTO results, placeholder strings and engine
	 * objects; the same list instance is cleared and refilled, never replaced.
	 */
	private final List<Object> input = new ArrayList<Object>();
	private final List<QuickSearchSearchEngine> additionalSearchEngines = new ArrayList<QuickSearchSearchEngine>();
	private boolean deactivated = false;
	private final BrowserDragSourceAdapter dragSourceAdapter;

	/**
	 * Creates the proposals popup above the given composite.
	 * 
	 * @param parent
	 *            the composite the popup is positioned above
	 */
	public QuickSearchProposals(final Composite parent) {
		// Owned by the parent's shell, with SWT.ON_TOP so it stays above it.
		super(parent.getShell(), SWT.ON_TOP);
		parentComposite = parent;
		setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));

		setLayout(new GridLayout());
		viewer = new BaseTypedIdTableViewer(this, 16);
		viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setContentProvider(new ArrayContentProvider());
		QuickSearchToolTipSupport.enableFor(viewer);
		viewer.setLabelProvider(new QuickSearchLabelProvider());
		// Any loss of activation, for example a click elsewhere, hides the popup and clears its
		// selection.
		addListener(SWT.Deactivate, new Listener() {
			public void handleEvent(Event event) {
				QuickSearchProposals.this.hide();
			}
		});

		addListener(SWT.FocusIn, new Listener() {
			public void handleEvent(Event event) {
				QuickSearchProposals.this.show();
			}
		});
		final int DND_DRAG_OPERATIONS = DND.DROP_MOVE | DND.DROP_COPY
				| DND.DROP_LINK;
		final Transfer[] dragTransfer = new Transfer[] { LocalSelectionTransfer
				.getTransfer() };
		// Rows can be dragged out as a local selection, with move, copy or link allowed.
		dragSourceAdapter = new BrowserDragSourceAdapter(viewer);
		viewer.addDragSupport(DND_DRAG_OPERATIONS, dragTransfer,
				dragSourceAdapter);
	}

	@Override
	public boolean setFocus() {
		return getViewer().getTable().setFocus();
	}

	/**
	 * Show this popup
	 */
	public void show() {
		if (deactivated || input.isEmpty()) {
			return;
		}
		Table table = getViewer().getTable();
		// pack sizes the table to its rows so its bounds give the needed height; 10 pixels are
		// added to that height.
		table.pack();
		Rectangle tableBounds = table.getBounds();
		tableBounds.height += 10;
		Rectangle bounds = parentComposite.getBounds();
		Point upperLeft = parentComposite.getParent().toDisplay(bounds.x,
				bounds.y);
		int popupX = upperLeft.x;

		// The popup ends 6 pixels above the parent: a parent top at display y 500 and a packed
		// table height of 100 give a height of 110 and popupY 500 - 110 - 6 = 384. The width is
		// the parent's width less 10.
		int popupY = upperLeft.y - tableBounds.height - 6;

		setBounds(popupX, popupY, bounds.width - 10, tableBounds.height);
		setVisible(true);
		table.setSelection(0);
	}

	/**
	 * Hides this popup
	 */
	public void hide() {
		// checkWidget throws SWTException when the shell is disposed or called from another
		// thread, and then nothing is hidden.
		try {
			checkWidget();
			getViewer().setSelection(StructuredSelection.EMPTY);
			setVisible(false);
		} catch (SWTException e) {
			// widget is no longer usable, nothing to hide
		}
	}

	/**
	 * Sets the input for this popup
	 */
	public void setInput(final List<BrowserObjectTO> input) {
		this.input.clear();

		// A null list adds neither results nor the placeholder, leaving only active engines; a
		// non-null empty list shows "Nothing matches".
		if (input != null) {
			this.input.addAll(input);

			if (this.input.isEmpty()) {
				this.input.add("Nothing matches");
			}
		}

		// Active engines follow the results in registration order; inactive ones are left out.
		for (QuickSearchSearchEngine engine : additionalSearchEngines) {
			if (engine.isActive())
				this.input.add(engine);
		}

		viewer.setInput(this.input);
	}
	
	/**
	 * Set an input for this popup indicating that a search is
	 * running.
	 */
	public void setSearchingForInput() {
		// Pops engine entries from the end plus the first non-engine entry it meets: [r1, r2, E1,
		// E2] becomes [r1]. The running text and the active engines are then appended.
		while(!input.isEmpty()) {
			Object oldLast = input.remove(input.size() - 1);
			if (!(oldLast instanceof QuickSearchSearchEngine)) {
				break;
			}
		}
		input.add("... a search is running ...");
		for (QuickSearchSearchEngine engine : additionalSearchEngines) {
			if (engine.isActive()) 
				input.add(engine);
		}
		viewer.setInput(input);
	}

	/**
	 * @return the viewer used in this shell
	 */
	public TableViewer getViewer() {
		return viewer;
	}

	@Override
	protected void checkSubclass() {
		// we allow to be subclassed here
	}

	public void selectUp() {
		Table table = getViewer().getTable();
		int itemCount = table.getItemCount();
		if (itemCount == 0) {
			return;
		}

		// Wraps from the first row to the last: with 3 rows, index 0 gives (0 - 1 + 3) % 3 = 2;
		// with no selection (-1) it gives 1.
		table.setSelection((table.getSelectionIndex() - 1 + itemCount) % itemCount);
	}

	public void selectDown() {
		Table table = getViewer().getTable();
		int itemCount = table.getItemCount();
		if (itemCount == 0) {
			return;
		}

		// Wraps from the last row to the first: with 3 rows, index 2 gives 0, and no selection
		// (-1) also gives 0.
		table.setSelection((table.getSelectionIndex() + 1) % itemCount);
	}

	/**
	 * Register an additional search engine for asynchronous search 
	 * updates from other sources.
	 */
	public void registerAdditionalSearchEngine(
			QuickSearchSearchEngine engine) {
		// There is no duplicate check, so an engine registered twice is listed twice.
		additionalSearchEngines.add(engine);
	}

	/**
	 * Return the list of all additional search engines
	 */
	public List<QuickSearchSearchEngine> getAdditionalSearchEngines() {
		return additionalSearchEngines;
	}

	/**
	 * Set this quick search to be deactivated (hidden).
	 */
	public void setDeactivated(boolean deactivated) {
		// Only read by show; a popup that is already visible stays visible.
		this.deactivated = deactivated;
	}
}
