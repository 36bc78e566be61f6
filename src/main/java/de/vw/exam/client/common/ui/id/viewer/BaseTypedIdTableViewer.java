/*
 * A JFace table viewer whose rows are TypedIdTableViewerItem instances, so each cell can report
 * and paint typed-id links. Every constructor enables hyperlinks, sets TOIDComparer as the element
 * comparer and marks the table for a text border. The inner ReusedTypedIdViewerReuse finds the
 * ITypedIdItem under the mouse and forwards clicks and per-column pixel corrections back to this
 * viewer's overridable methods, whose defaults are TypedIdItemReuse constants. Subclasses can turn
 * hyperlinks off through shouldTypedIdHyperlinkEnable.
 */
package de.vw.exam.client.common.ui.id.viewer;

import de.vw.exam.client.common.core.comparer.TOIDComparer;
import de.vw.exam.client.common.ui.browser.BrowserTools;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.Collection;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class BaseTypedIdTableViewer extends TableViewer implements ITypedIdViewer {

	public BaseTypedIdTableViewer(Composite parent, int style) {
		super(parent, style);
		// enableTypedIdHyperlink runs during construction, so a subclass override of
		// shouldTypedIdHyperlinkEnable is called before that subclass's own fields are
		// initialised.
		enableTypedIdHyperlink();
		setComparer(TOIDComparer.INSTANCE);
		init();
	}

	public BaseTypedIdTableViewer(Composite parent) {
		super(parent);
		enableTypedIdHyperlink();
		setComparer(TOIDComparer.INSTANCE);
		init();
	}

	public BaseTypedIdTableViewer(Table table) {
		super(table);
		enableTypedIdHyperlink();
		setComparer(TOIDComparer.INSTANCE);
		init();
	}

	private void init() {
		// let the form widget factory draw a text border around the table
		getTable().setData("FormWidgetFactory.drawBorder", "textBorder");
	}

	protected boolean shouldTypedIdHyperlinkEnable() {
		return true;
	}

	// overwrite this method so that I can control creating new row part by myself
	@Override
	protected ViewerRow internalCreateNewRowPart(int style, int rowIndex) {
		// A non-negative rowIndex inserts the item at that position and a negative one appends it.
		// Both branches create TypedIdTableViewerItem, which is what lets the reuse helper's
		// getItem find an ITypedIdItem.
		final TableItem item;
		if (rowIndex >= 0) {
			item = new TypedIdTableViewerItem(
					this,
					style,
					rowIndex);
		} else {
			item = new TypedIdTableViewerItem(
					this,
					style);
		}

		return getViewerRowFromItem(item);
	}

	/**
	 * Adapts the generic hyperlink helper to Table by resolving items from a point and delegating
	 * every callback to the enclosing viewer.
	 */
	class ReusedTypedIdViewerReuse extends TypedIdViewerReuse<Table> {

		ReusedTypedIdViewerReuse(Table viewerControl) {
			super(viewerControl);
		}

		@Override
		protected ITypedIdItem getItem(Table table, Point mousePosition) {
			// Gives null both when no row is under the point and when the row's item does not
			// implement ITypedIdItem.
			final TableItem item = table.getItem(mousePosition);

			if (item instanceof ITypedIdItem) return (ITypedIdItem) item;
			return null;
		}

		@Override
		protected void asyncExecClickOnUmlEntity(ModelElementTO entity) {
			// Clicks end up in asyncExecClickOnElement, so subclasses change click handling there
			// rather than in this inner class.
			BaseTypedIdTableViewer.this.asyncExecClickOnElement(entity);
		}

		@Override
		protected int getFixOffsetTextBoundsX(int columnIdx) {
			return BaseTypedIdTableViewer.this.getFixOffsetTextBoundsX(columnIdx);
		}

		@Override
		protected int getFixOffsetTextBoundsY(int columnIdx) {
			return BaseTypedIdTableViewer.this.getFixOffsetTextBoundsY(columnIdx);
		}

		@Override
		protected int getFixUnderlineOffset(int columnIdx) {
			return BaseTypedIdTableViewer.this.getFixUnderlineOffset(columnIdx);
		}
	}

	@Override
	public void enableTypedIdHyperlink() {
		// When disabled, no helper is created for the table at all.
		if (! shouldTypedIdHyperlinkEnable()) return;
		new ReusedTypedIdViewerReuse(getTable());
	}


	protected void asyncExecClickOnElement(final ModelElementTO entity) {
		// Passes the clicked element, together with a fixed perspective id and view id, to
		// BrowserTools.showInBrowser.
		BrowserTools.showInBrowser("perspective.modeler.nonRestricted", "view.modeler.modelbrowser.nonRestricted", entity);	
	}

	/**
	 * This and the two offset getters return the same default for every column; subclasses
	 * override them to correct pixel positions for specific columns.
	 */
	protected int getFixUnderlineOffset(int columnIdx) {
		return TypedIdItemReuse.DEFAULT_UNDERLINE_OFFSET;
	}

	protected int getFixOffsetTextBoundsX(int columnIdx) {
		return TypedIdItemReuse.DEFAULT_FIX_OFFSET_TEXT_BOUNDS_X;
	}

	protected int getFixOffsetTextBoundsY(int columnIdx) {
		return TypedIdItemReuse.DEFAULT_FIX_OFFSET_TEXT_BOUNDS_Y;
	}

	/**
	 * The default delegates to TypedIdItemReuse, which yields regions only for column 0.
	 */
	protected Collection<TextSegment> getTypedIdRegions(ITypedIdItem item, int columnIdx) {
		return TypedIdItemReuse.getTypedIdRegions(item, columnIdx);
	}
}
