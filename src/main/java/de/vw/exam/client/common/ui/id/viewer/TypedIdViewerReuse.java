/*
 * Attaches typedId hyperlink behaviour to a Tree or Table control: the constructor creates a hand
 * and an arrow cursor and registers dispose, paint-item, mouse-up, mouse-move and mouse-hover
 * listeners on that control. On each item paint, an ITypedIdItem draws its typedId links using
 * per-column offsets from the subclass hooks and, for deprecated BrowserElementTO data, a
 * deprecation mark. A CTRL hover asks the item found by the subclass's getItem for the typedId
 * under the mouse, stores it in mouseOnTypedId and shows the hand cursor, while every mouse move
 * clears it again. A mouse-up with a stored typedId builds a ModelElementTO and hands it to the
 * subclass later on the display thread.
 */
package de.vw.exam.client.common.ui.id.viewer;

import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * @param <T> should be the {@link Control}, e.g. <code>Tree</code> to which this typedId feature is attached
 *
 * @see {@link ITypedIdViewer} Reuse object for understand the implementation.
 * Note: All listener are added to the {@link Control} object {@link #viewerControl}.
 *
 */
public abstract class TypedIdViewerReuse<T extends Control> implements ITypedIdViewer {

    /**
     * Static, so switching it turns debug logging of mouse events on or off for every instance of
     * every subclass at once.
     */
    protected static boolean logMouse = false;

    protected final T viewerControl;
    /**
     * Both cursors are owned by this object and are disposed and set to null when the control is
     * disposed.
     */
    protected Cursor handCursor;
    protected Cursor arrowCursor;
    /**
     * The typedId under the mouse after the last CTRL hover, or null; a move, a hover without a
     * typedId and cleanTypedIdAfterClick reset it.
     */
    protected String mouseOnTypedId;

    /**
     * <p>
     * Calls {@link #enableTypedIdHyperlink()} during construction.
     *
     * @param viewerControl could be a <code>Tree</code> or <code>Table</code>
     */
    public TypedIdViewerReuse(final T viewerControl) {
        this.viewerControl = viewerControl;

        // Runs before any subclass constructor body, so overrides of enableTypedIdHyperlink or of
        // the create methods must not rely on subclass fields.
        this.enableTypedIdHyperlink();
    }

    /* ====================================
     * Interface {@link ITypedIdViewer}
     * ==================================== */

    @SuppressWarnings("unchecked")
    @Override
    public void enableTypedIdHyperlink() {
        final Display display = this.viewerControl.getDisplay();
        this.handCursor = new Cursor(display, SWT.CURSOR_HAND);
        this.arrowCursor = new Cursor(display, SWT.CURSOR_ARROW);

        // Releases the two native cursors created just above together with the control.
        this.viewerControl.addDisposeListener(this.createDisposeListener());
        // SWT sends PaintItem once per item and column, and event.index is the column handed on to
        // the item and to the offset hooks.
        this.viewerControl.addListener(SWT.PaintItem, this.createPaintItemListener());

        this.viewerControl.addMouseListener(this.createMouseAdapter());
        // Move and hover work as a pair: hover only fires after the mouse rests, and the next move
        // undoes what it found.
        this.viewerControl.addMouseMoveListener(this.createTrackMoveListener());
        this.viewerControl.addMouseTrackListener(this.createMouseTrackAdapter());
    }

    // =====================================================
    // Widget Listeners

    protected DisposeListener createDisposeListener() {
        return new DisposeListener() {
            @Override
            public void widgetDisposed(final DisposeEvent e) {
                // The null checks let a repeated dispose event pass without disposing a cursor
                // twice.
                if (TypedIdViewerReuse.this.handCursor != null) {
                    TypedIdViewerReuse.this.handCursor.dispose();
                    TypedIdViewerReuse.this.handCursor = null;
                }

                if (TypedIdViewerReuse.this.arrowCursor != null) {
                    TypedIdViewerReuse.this.arrowCursor.dispose();
                    TypedIdViewerReuse.this.arrowCursor = null;
                }
            }
        };
    }

    /**
     * Paints the typedId links of an item and marks deprecated elements.
     */
    protected Listener createPaintItemListener() {
        return new Listener() {
            @SuppressWarnings("synthetic-access")
            @Override
            public void handleEvent(final Event event) {
                if (event.type != SWT.PaintItem) {
                    return;
                }

                // Items of a plain TableItem or TreeItem carry no typedIds and are left as drawn.
                if (!(event.item instanceof ITypedIdItem)) {
                    return;
                }

                final ITypedIdItem tItem = (ITypedIdItem) event.item;

                tItem.paintTypedIdLink(event.gc, event.index, TypedIdViewerReuse.this.getFixOffsetTextBoundsX(event.index),
                        TypedIdViewerReuse.this.getFixOffsetTextBoundsY(event.index), TypedIdViewerReuse.this.getFixUnderlineOffset(event.index));

                // =====================================================
                // Check if deprecated

                final Object data = tItem.getData();

                // Only BrowserElementTO data can be marked deprecated; any other data gets links
                // but no mark.
                if (data instanceof BrowserElementTO) {
                    final BrowserElementTO b = (BrowserElementTO) data;

                    if (b.isDeprecated()) {
                        tItem.paintDeprecated(event.gc, event.index);
                    }
                }
            }
        };
    }

    /**
     * Navigates to the typedId under the mouse when the mouse button is released.
     */
    protected MouseAdapter createMouseAdapter() {
        return new MouseAdapter() {
            @SuppressWarnings("synthetic-access")
            @Override
            public void mouseUp(final MouseEvent e) {
                if (logMouse) {
                    Log.logger(this).debug("mouse Up");
                }

                // Non-null only when a CTRL hover found a typedId and no mouse move came before
                // the button was released.
                if (TypedIdViewerReuse.this.mouseOnTypedId != null) {
                    // clickOnTypedId ignores a null element, so an unparsable typedId leads to no
                    // navigation.
                    final ModelElementTO elementTO = TypedIdItemReuse.buildElementTO(TypedIdViewerReuse.this.mouseOnTypedId);
                    TypedIdViewerReuse.this.clickOnTypedId(elementTO);
                }
            }

        };
    }

    protected MouseMoveListener createTrackMoveListener() {
        return new MouseMoveListener() {
            @SuppressWarnings("synthetic-access")
            @Override
            public void mouseMove(final MouseEvent e) {
                if (logMouse) {
                    Log.logger(this).debug("mouse Move");
                }

                // Clearing here means a click after the mouse has moved away from a hovered
                // typedId does not navigate to it.
                TypedIdViewerReuse.this.mouseOnTypedId = null;
                TypedIdViewerReuse.this.viewerControl.setCursor(TypedIdViewerReuse.this.arrowCursor);
            }
        };
    }

    protected MouseTrackAdapter createMouseTrackAdapter() {
        return new MouseTrackAdapter() {
            /**
             * Finds the {@link ITypedIdItem} the mouse is hovering on while CTRL is pressed
             * and checks if the mouse is hovering on a typedId region within this item.
             *
             * @param e the mouse hover event
             */
            @SuppressWarnings("synthetic-access")
            @Override
            public void mouseHover(final MouseEvent e) {
                // The comparison is exact, so CTRL combined with another modifier or a held mouse
                // button bit is not treated as a link hover.
                if (e.stateMask != SWT.CTRL) {
                    return;
                }

                final Point mousePosition = new Point(e.x, e.y);

                @SuppressWarnings("unchecked")
                final T viewerCtrl = TypedIdViewerReuse.this.viewerControl;

                // =====================================================
                // Only an ITypedIdItem can contain typedIds

                final ITypedIdItem item = TypedIdViewerReuse.this.getItem(viewerCtrl, mousePosition);
                // With no typed item under the mouse the stored typedId keeps its value, which the
                // move that preceded this hover has normally set to null.
                if (item == null) {
                    // nothing to do
                }
                else {
                    final Object entity = item.getEntityFromData();

                    if (logMouse) {
                        Log.logger(this).debug("Hover On: " + entity);
                    }

                    // =====================================================
                    // Remember the typedId if we hover on one within the ITypedIdItem

                    TypedIdViewerReuse.this.mouseOnTypedId = item.tryToFindTypedIdIfHoverOn(mousePosition);
                }

                // =====================================================
                // Don't use mouseOnTypedId in the following code

                final String mouseOnTypedId2 = TypedIdViewerReuse.this.mouseOnTypedId;

                if (logMouse) {
                    if (mouseOnTypedId2 == null) {
                        Log.logger(this).debug("mouse hover on normal text");
                    }
                    else {
                        Log.logger(this).debug("mouse hover on " + mouseOnTypedId2);
                    }
                }

                // Hand cursor over a typedId, arrow otherwise, so the cursor always matches what a
                // mouse-up would do.
                if (mouseOnTypedId2 != null) {
                    viewerCtrl.setCursor(TypedIdViewerReuse.this.handCursor);
                }
                else {
                    viewerCtrl.setCursor(TypedIdViewerReuse.this.arrowCursor);
                }
            }
        };
    }

    // =====================================================
    // Navigate

    /**
     * @param elementTO contains the typedId the user has clicked on.
     */
    protected void clickOnTypedId(final ModelElementTO elementTO) {
        // Reached with null when buildElementTO could not build an element from the stored
        // typedId.
        if (elementTO == null) {
            return;
        }

        if (logMouse) {
            Log.logger(this).debug("Mouse clicked on typedId: " + elementTO.getType().getName() + " "
                    + elementTO.getId());
        }

        // Display.getCurrent returns null off the UI thread, so the default display is used to
        // schedule the work instead.
        Display display = Display.getCurrent();
        if (display == null) {
            display = Display.getDefault();
        }

        // asyncExec runs the navigation after the current mouse event has returned, and any
        // exception it throws is only logged so the event loop keeps running.
        display.asyncExec(new Runnable() {
            @Override
            public void run() {
                try {
                    TypedIdViewerReuse.this.asyncExecClickOnUmlEntity(elementTO);
                } catch (final Exception e) {
                    Log.logger(this).error(e);
                }
            }
        });
    }

    /**
     * Lets the subclass drop the stored typedId after navigating, so a further mouse-up without a
     * new hover does not navigate again.
     */
    void cleanTypedIdAfterClick() {
        this.mouseOnTypedId = null;
    }

    // =====================================================
    // Abstract method(s)

    protected abstract void asyncExecClickOnUmlEntity(final ModelElementTO elementTO);

    /**
     * Must return null where no ITypedIdItem lies under the given point, which the hover handler
     * treats as nothing to do.
     */
    protected abstract ITypedIdItem getItem(final T viewerCtrl, final Point mousePosition);

    // =====================================================
    // Abstract Template method(s)

    protected abstract int getFixOffsetTextBoundsX(final int index);

    /**
     * Called for every painted cell with its column index, like the X and underline hooks, to
     * shift the drawn link for that column.
     */
    protected abstract int getFixOffsetTextBoundsY(final int index);

    protected abstract int getFixUnderlineOffset(final int index);

}
