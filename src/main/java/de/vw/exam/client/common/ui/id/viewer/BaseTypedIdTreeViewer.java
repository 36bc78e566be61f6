package de.vw.exam.client.common.ui.id.viewer;

import de.vw.exam.client.common.core.comparer.TOIDComparer;
import de.vw.exam.client.common.ui.browser.BrowserTools;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.Collection;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Tree counterpart of the typed-id table viewer; items are created here through newItem instead of
 * a single row hook.
 */
public class BaseTypedIdTreeViewer extends TreeViewer implements ITypedIdViewer {

	// TableViewer and TreeViewer are not consistent here;
	// it is not transparent to create new TreeItems;
	// so that we have to overwrite bulk of internal methods;
	// (in TableViewer, we just have to overwrite one method: internalCreateNewRowPart())

	public BaseTypedIdTreeViewer(Composite parent, int style) {
		super(parent, style);
		enableTypedIdHyperlink();
		setComparer(TOIDComparer.INSTANCE);
	}

	public BaseTypedIdTreeViewer(Composite parent) {
		super(parent);
		enableTypedIdHyperlink();
		setComparer(TOIDComparer.INSTANCE);
	}

	public BaseTypedIdTreeViewer(Tree tree) {
		super(tree);
		enableTypedIdHyperlink();
		setComparer(TOIDComparer.INSTANCE);
	}

	class ReusedTypedIdViewerReuse extends TypedIdViewerReuse<Tree> {

		ReusedTypedIdViewerReuse(Tree viewerControl) {
			super(viewerControl);
		}

		@Override
		protected ITypedIdItem getItem(Tree tree, Point mousePosition) {
			final TreeItem item = tree.getItem(mousePosition);

			if (item instanceof ITypedIdItem) return (ITypedIdItem) item;
			return null;
		}

		@Override
		protected void asyncExecClickOnUmlEntity(ModelElementTO entity) {
			BaseTypedIdTreeViewer.this.elementClicked(entity);
		}

		@Override
		protected int getFixOffsetTextBoundsX(int columnIdx) {
			return BaseTypedIdTreeViewer.this.getFixOffsetTextBoundsX(columnIdx);
		}

		@Override
		protected int getFixOffsetTextBoundsY(int columnIdx) {
			return BaseTypedIdTreeViewer.this.getFixOffsetTextBoundsY(columnIdx);
		}

		@Override
		protected int getFixUnderlineOffset(int columnIdx) {
			return BaseTypedIdTreeViewer.this.getFixUnderlineOffset(columnIdx);
		}
	}

	@Override
	public void enableTypedIdHyperlink() {
		// Always enabled; the tree viewer has no switch to turn it off.
		new ReusedTypedIdViewerReuse(getTree());
	}

	protected void elementClicked(ModelElementTO entity) {
		// Invisible elements are ignored on click.
		if(! entity.isVisible()) return;

		BrowserTools.showInBrowser("perspective.modeler.nonRestricted", "view.modeler.modelbrowser.nonRestricted", entity);	
	}

	/**
	 * Overrides item creation so that every tree node, at the top level or nested, is a
	 * TypedIdTreeViewerItem.
	 */
	@Override
	protected Item newItem(Widget parent, int flags, int ix) {
		// A non-TreeItem parent means the Tree itself, so a top-level row is created.
		if(parent instanceof TreeItem) {
			return (TreeItem)createNewRowPart(getViewerRowFromItem(parent), flags, ix).getItem();
		} else {
			return (TreeItem)createNewRowPart(null, flags, ix).getItem();
		}
	}

	/**
	 * Creates a new row part which is a child of the given parent and
	 * associate the part with the given element.
	 * 
	 * @param parent
	 *            the parent or <code>null</code> if a top level element
	 * @param style
	 *            the style of the new item
	 * @param rowIndex
	 *            the index of the new row, or a negative value to append it
	 * @return the new row
	 */
	private ViewerRow createNewRowPart(ViewerRow parent, int style, int rowIndex) {
		final TreeItem parentItem; 
		if (parent == null) {
			// A negative rowIndex appends the row; otherwise the row is inserted at that index.
			if (rowIndex >= 0) {
				final TreeItem item = new TypedIdTreeViewerItem(
						this, 
						style, 
						rowIndex);
				return getViewerRowFromItem(item);
			} else {
				final TreeItem item = new TypedIdTreeViewerItem(
						this, 
						style);
				return getViewerRowFromItem(item);
			}
		} else {
			parentItem = (TreeItem) parent.getItem();

			if (rowIndex >= 0) {
				final TreeItem item = new TypedIdTreeViewerItem(
						this, 
						parentItem, 
						SWT.NONE, 
						rowIndex);
				return getViewerRowFromItem(item);
			} else {
				final TreeItem item = new TypedIdTreeViewerItem(
						this, 
						parentItem, 
						SWT.NONE);
				return getViewerRowFromItem(item);
			}
		}
	}

	protected int getFixUnderlineOffset(int columnIdx) {
		return TypedIdItemReuse.DEFAULT_UNDERLINE_OFFSET;
	}

	protected int getFixOffsetTextBoundsX(int columnIdx) {
		if(0==columnIdx) return TypedIdItemReuse.DEFAULT_FIX_OFFSET_TEXT_BOUNDS_X;

		// Columns other than the first get a 2-pixel shift on X, while column 0 keeps the default.
		return 2;
	}

	protected int getFixOffsetTextBoundsY(int columnIdx) {
		return TypedIdItemReuse.DEFAULT_FIX_OFFSET_TEXT_BOUNDS_Y;
	}

	@Override
	public Object[] getSortedChildren(final Object parentElementOrTreePath)
	{
		return super.getSortedChildren(parentElementOrTreePath);
	}

	protected Collection<TextSegment> getTypedIdRegions(ITypedIdItem item, int columnIdx) {
		return TypedIdItemReuse.getTypedIdRegions(item, columnIdx);
	}
}
