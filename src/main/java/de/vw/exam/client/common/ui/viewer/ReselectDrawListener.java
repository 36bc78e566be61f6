package de.vw.exam.client.common.ui.viewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;

/**
 * Listener redrawing the complete tree whenever a mouse button is released
 * on it.
 */
public class ReselectDrawListener implements Listener {
    private Tree tree;

    private ReselectDrawListener(Tree tree) {
        super();
        this.tree = tree;
    }

    @Override
    public void handleEvent(final Event event) {        
        // Every mouse release repaints the whole tree, not only the clicked item.
        tree.redraw();
    }

    /**
     * The only way to attach the listener, since the constructor is private.
     */
    public static void fixTree(final Tree tree) {
        tree.addListener(SWT.MouseUp, new ReselectDrawListener(tree));
    }
}
