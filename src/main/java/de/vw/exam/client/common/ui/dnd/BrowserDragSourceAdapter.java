/*
 * Publishes the viewer's current selection to LocalSelectionTransfer when a drag starts, where
 * drop listeners such as BaseDropTargetListener read its first element in dragOver and drop, and
 * keeps a flag that is true between dragStart and dragFinished.
 */
package de.vw.exam.client.common.ui.dnd;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

/**
 * Registered in the tree, so it provides data for drag
 */
public class BrowserDragSourceAdapter extends DragSourceAdapter {
	
	private final StructuredViewer viewer;
	
	private boolean isInDrag;

	public BrowserDragSourceAdapter(final StructuredViewer viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public void dragStart(final DragSourceEvent event) {
		isInDrag = true;
		// Must happen at drag start, because drop targets read this transfer's selection during
		// dragOver before any data is requested.
		LocalSelectionTransfer.getTransfer().setSelection(viewer.getSelection());
	}

	/**
	 * @return whether drag and drop is in operation
	 */
	public boolean isInDrag() {
		return isInDrag;
	}
	
	@Override
	public void dragSetData(final DragSourceEvent event) {
		event.data = viewer.getSelection();
	}
	
	@Override
	public void dragFinished(final DragSourceEvent event) {
		isInDrag = false;
	}
}
