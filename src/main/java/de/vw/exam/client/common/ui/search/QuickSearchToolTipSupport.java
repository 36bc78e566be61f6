package de.vw.exam.client.common.ui.search;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.window.ToolTip;

/**
 * Tooltips for the rows of the quick search proposals; the texts come from the viewer's label
 * provider ({@link QuickSearchLabelProvider}).
 */
public class QuickSearchToolTipSupport extends ColumnViewerToolTipSupport {

	/**
	 * Protected; enableFor is the way in.
	 */
	protected QuickSearchToolTipSupport(ColumnViewer viewer, int style, boolean manualActivation) {
		super(viewer, style, manualActivation);
	}

	/**
	 * Installs the tooltip support on the given viewer.
	 */
	public static void enableFor(ColumnViewer viewer) {
		// The constructor hooks itself onto the viewer, so no reference needs keeping; NO_RECREATE
		// keeps an open tooltip while the pointer stays in the same cell.
		new QuickSearchToolTipSupport(viewer, ToolTip.NO_RECREATE, false);
	}
}
