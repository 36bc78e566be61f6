package de.vw.exam.client.common.ui.search;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A search field: every change of its text starts a quick search job in the background, whose
 * hits are listed in a {@link QuickSearchProposals} popup above the field. Arrow keys move through
 * the hits; Enter or a double click picks one and tells the {@link QuickSearchListener}s.
 */
public class QuickSearchBar extends Composite {

	/** the maximum number of hits asked for */
	private static final int LIMIT = 20;
	/** milliseconds between the last key stroke and the search, so fast typing starts one search */
	private static final long DELAY = 300;

	private final Text text;
	private final QuickSearchProposals proposals;
	private final List<QuickSearchListener> listeners = new ArrayList<QuickSearchListener>();
	private Set<ElementKind> elementKinds;
	private Class<? extends BaseQuickSearchUpdateResultJob> updateResultJob;
	/** the search of the current text, null before the first one */
	private BaseQuickSearchUpdateResultJob job;

	public QuickSearchBar(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);

		text = new Text(this, SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.setMessage("Quick search");
		proposals = new QuickSearchProposals(this);

		// Every change goes through search(), clearing the field included.
		text.addModifyListener(e -> search(text.getText()));
		text.addListener(SWT.KeyDown, e -> {
			if (e.keyCode == SWT.ARROW_UP) {
				proposals.selectUp();
				// doit is false so the key moves only the popup's selection, not the caret in the
				// field.
				e.doit = false;
			} else if (e.keyCode == SWT.ARROW_DOWN) {
				proposals.selectDown();
				e.doit = false;
			}
		});
		// Enter and Escape act on the open popup instead of the dialog's default and cancel buttons.
		text.addListener(SWT.Traverse, e -> {
			// With the popup closed, Enter and Escape reach the dialog's buttons as usual.
			if (!proposals.isVisible()) {
				return;
			}
			if (e.detail == SWT.TRAVERSE_RETURN) {
				e.doit = false;
				selectCurrent();
			} else if (e.detail == SWT.TRAVERSE_ESCAPE) {
				e.doit = false;
				proposals.hide();
			}
		});
		proposals.getViewer().addOpenListener(e -> selectCurrent());
		// Cancelling the job keeps it from posting a result to a disposed popup; the popup is
		// disposed with the bar.
		addDisposeListener(e -> {
			if (job != null) {
				job.cancel();
			}
			proposals.dispose();
		});
	}

	/**
	 * @param elementKinds the kinds of the elements searched for
	 */
	public void setElementKinds(Set<ElementKind> elementKinds) {
		this.elementKinds = elementKinds;
	}

	/**
	 * @param updateResultJob the job class doing the search; it is created through its no-argument
	 *            constructor for every search
	 */
	public void setUpdateResultJob(Class<? extends BaseQuickSearchUpdateResultJob> updateResultJob) {
		this.updateResultJob = updateResultJob;
	}

	public void addQuickSearchListener(QuickSearchListener listener) {
		listeners.add(listener);
	}

	/**
	 * Replaces the running search with one for the given text; an empty text closes the popup.
	 */
	private void search(String expression) {
		// A job still waiting out its delay never runs once cancelled, and a running one returns
		// CANCEL_STATUS, so only the newest search is shown.
		if (job != null) {
			job.cancel();
			job = null;
		}
		// The additional engines get every expression, even an empty one, before the empty check.
		for (QuickSearchSearchEngine engine : proposals.getAdditionalSearchEngines()) {
			engine.update(expression);
		}
		// Text of blanks only closes the popup and starts no search; job stays null.
		if (expression.trim().isEmpty()) {
			proposals.hide();
			return;
		}
		try {
			// setUpdateResultJob must have been called before the first change, and the class
			// needs an accessible no-argument constructor.
			job = updateResultJob.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create the quick search job " + updateResultJob.getName(), e);
		}
		// The server gets the trimmed text: "  abc " searches for "abc".
		job.searchExpression = expression.trim();
		job.limit = LIMIT;
		job.elementKinds = elementKinds;
		job.proposals = proposals;
		// The searching placeholder is shown at once, before the delay has passed.
		proposals.setSearchingForInput();
		proposals.show();
		// Typing "abc" within 300 ms cancels the jobs for "a" and "ab" before they run, so only
		// one server call is made.
		job.schedule(DELAY);
	}

	/**
	 * Hands the hit selected in the popup to the listeners; placeholder and engine rows are not
	 * hits.
	 */
	private void selectCurrent() {
		Object selected = proposals.getViewer().getStructuredSelection().getFirstElement();
		// Null when nothing is selected; that also returns here.
		if (!(selected instanceof BrowserObjectTO)) {
			return;
		}
		proposals.hide();
		for (QuickSearchListener listener : listeners) {
			listener.onSelected((BrowserObjectTO) selected);
		}
	}
}
