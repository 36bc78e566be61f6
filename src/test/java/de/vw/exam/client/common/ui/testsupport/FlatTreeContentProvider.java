package de.vw.exam.client.common.ui.testsupport;

import org.eclipse.jface.viewers.ITreeContentProvider;

/** Shows the elements of an array input as a tree without children. */
public class FlatTreeContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object input) {
		// The input must be an Object array or null; any other input throws ClassCastException
		// here.
		return (Object[]) input;
	}

	@Override
	public Object[] getChildren(Object parent) {
		return new Object[0];
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return false;
	}
}
