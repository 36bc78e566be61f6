/*
 * A dialog with a browser tree beside a multi-line styled text, in which model elements from the
 * tree become links, inserted by double-click or by drag and drop. The text starts from
 * getInputObject, which gives an empty string object when there is no input. On OK the text is
 * converted and stored in result, which returnObjectAfterClose and launch then return. Drag
 * payloads travel through the static DragHelper.data, written by the tree's drag source and read
 * by the text's drop target. addDropTargetAdapter needs text, which createRight sets, to exist
 * already.
 */
package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog that manages a TypedIdStyledText widget and enables the user to commit the text and the tag values with objects to be modified.
 */

public class MultiLineTypedIdStyledTextDialog extends BrowserSashDialog {

	private TypedIdStyledText text;
	/**
	 * Set only in okPressed, so a cancelled dialog returns null.
	 */
	private ExpandedReferencingStringTO result;

	public MultiLineTypedIdStyledTextDialog(Shell parentShell) {
		super(parentShell);
	}
	
	public MultiLineTypedIdStyledTextDialog() {
		super();
	}


	@Override
	protected void createDialogContents(Composite dialogAreaComposite) {
		super.createDialogContents(dialogAreaComposite);

		// A double-click inserts only the first selected element; an empty selection does nothing.
		getBrowserTreeViewer().getTree().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				IStructuredSelection selection = (IStructuredSelection) getBrowserTreeViewer().getSelection();
				if (!selection.isEmpty()) {
					insertSelectedInto(selection.getFirstElement());
				}
			}
		});

		// The drag source sits on the tree and the drop target on the styled text.
		addDragSourceAdapter();
		addDropTargetAdapter();
	}

	@Override
	protected Composite createRight(Composite dialogAreaComposite) {
		getShell().setText("Text Dialog With Links");
		Composite rightComposite = new Composite(dialogAreaComposite, SWT.NONE);
		GridLayout gridLayoutRight = new GridLayout();
		GridData gridDataRight = new GridData(GridData.FILL_BOTH);
		rightComposite.setLayout(gridLayoutRight);
		rightComposite.setLayoutData(gridDataRight);


		// Clicking a link inside the text selects the linked element in the browser tree.
		text = new TypedIdStyledText(rightComposite,SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER)
		{
			@Override
			protected void asyncExecClickOn(BrowserElementTO element) {
				getBrowserTreeViewer().setSelection(new StructuredSelection(element));
			}
		};
		text.setDisplayText(getInputObject());
		GridData gridDataText = new GridData(GridData.FILL_BOTH);
		text.setLayoutData(gridDataText);

		text.setFocus();

		return rightComposite;
	}

	@Override
	protected BrowserViewFilter createBrowserViewFilter() {
		return new BrowserViewFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// Delegates to isVisibleInLeftBrowser, which shows every element unless a subclass
				// overrides it.
				return isVisibleInLeftBrowser(element);
			}

		};
	}


	protected void addDragSourceAdapter() {
		// The adapter registers itself as listener in its constructor, so no reference needs to be
		// kept.
		new MyBrowserDragSourceAdapter(getBrowserTreeViewer());
	}

	protected void addDropTargetAdapter() {
		// Only move drops of a LocalSelectionTransfer are accepted; the actual payload is read
		// from DragHelper.data, not from the event.
		DropTarget target = new DropTarget(text, DND.DROP_MOVE);
		Transfer[] types = new Transfer[] {LocalSelectionTransfer.getTransfer()};
		target.setTransfer(types);
		target.addDropListener(new MyTypedIdStyledTextDropTargetAdapter());
	}

	protected void insertSelectedInto(Object entity) {
		// Anything that is not a ModelElementTO is ignored, including the Object array a
		// multi-element drag stores.
		boolean insertable = isInsertableInStyledText(entity);
		if (insertable) {
			ModelElementTO e = (ModelElementTO)entity;
			ExpandedReferencingStringTO displayText = TypedIdUtil.createElementLink(e);
			text.handlePasteOrDrop(displayText);
			text.setFocus();
		}
	}

	@Override
	protected ExpandedReferencingStringTO getInputObject() {
		// The input must be an ExpandedReferencingStringTO or null, or the cast fails.
		ExpandedReferencingStringTO inputString = (ExpandedReferencingStringTO) super.getInputObject();
		if (inputString == null) {
			inputString = TypesMeta.FACTORY.createExpandedReferencingStringTO();
		}
		return inputString;
	}

	@Override
	public boolean isHelpAvailable() {
		return false;
	}

	@Override
	protected ExpandedReferencingStringTO returnObjectAfterClose() {
		return result;
	}

	@Override
	public ExpandedReferencingStringTO launch(Object newInputObject) {
		return (ExpandedReferencingStringTO) super.launch(newInputObject);
	}

	@Override
	protected void okPressed() {
		// The text is converted before super.okPressed closes the dialog, while the widget still
		// exists.
		result = text.toExpandedReferencingStringTO();
		super.okPressed();
	}

	class MyBrowserDragSourceAdapter extends DragSourceAdapter {

		private final TreeViewer viewer;
		private final DragSource source;

		public MyBrowserDragSourceAdapter(TreeViewer viewer) {
			this.viewer = viewer;
			// Copy, move and link are offered here, but the drop target only accepts move.
			int operations = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK;
			source = new DragSource(viewer.getControl(), operations);
			source.addDragListener(this);
		}

		@Override
		public void dragStart(DragSourceEvent event) {
			ISelection selection = viewer.getSelection();
			if (selection instanceof IStructuredSelection) {
				IStructuredSelection sel = (IStructuredSelection) selection;
				// Several selected elements are stored as an array, a single one as the element
				// itself.
				if (sel.size() > 1) {
					source.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });
					DragHelper.data = sel.toArray();
				} else if (sel.size() == 1) {
					source.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });
					DragHelper.data = sel.getFirstElement();
				}
			}
		}

		@Override
		public void dragSetData(DragSourceEvent event) {
			// Hands over the same object dragStart stored.
			event.data = DragHelper.data;
		}
	}

	/**
	 * The static field is shared by every dialog instance, so one drag at a time passes data from
	 * source to target.
	 */
	protected static class DragHelper {
		protected static Object data;

		private DragHelper() {
		}
	}

	protected class MyTypedIdStyledTextDropTargetAdapter extends DropTargetAdapter {
		public MyTypedIdStyledTextDropTargetAdapter() {
		}

		@Override
		public void dragOver(DropTargetEvent event) {
			// Reset to no-drop first, so data that cannot be inserted shows as refused.
			event.detail = DND.DROP_NONE;
			Object dropData = DragHelper.data;
			if (isInsertableInStyledText(dropData)) {
				event.detail = DND.DROP_MOVE;
				return;
			}
		}

		@Override
		public void drop(DropTargetEvent event) {
			Object dropData = DragHelper.data;
			insertSelectedInto(dropData);
		}
	}

	/**
	 * Only ModelElementTO instances qualify; null gives false.
	 */
	protected boolean isInsertableInStyledText(Object obj) {
		
		if (obj instanceof ModelElementTO) {
			return true;
		}
		return false;
	}
	
	protected boolean isVisibleInLeftBrowser(Object obj) {
		return true;
	}

}
