/*
 * An abstract SWT StyledText that keeps typed-id ranges, held by an attached BindingTypedId, tied
 * to their text through copy, cut, paste and drop, and shows them as Ctrl-activated links.
 * getSelectionWrap widens the selection over any range touching either end and captures the text
 * plus copies of the overlapping ranges. copy puts that wrap and the plain text on the clipboard,
 * and paste prefers the wrap, re-inserting its ranges shifted to the paste position through the
 * binding's ModifyLocator. Mouse listeners track the range under the pointer while only Ctrl is
 * held, open a clicked reference in a browser view and show its tooltip on hover. A binding must
 * be set before copy, cut or getSelectionWrap is used, since getSelectionWrap dereferences it
 * directly.
 */
package de.vw.exam.client.common.ui.id.text;

import de.vw.exam.client.common.ui.browser.BrowserTools;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.devel.BrowserTOFactory;
import de.vw.exam.shared.ws1.types.DisplayTextTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.PlatformUI;

public abstract  class EXAMStyledText extends StyledText
{


	/**
	 * SWT shows the text after the tab as the accelerator label only; it binds no key.
	 */
	protected static final String                      CUT              = "Cut\tCtrl+X";
	protected static final String                      COPY             = "Copy\tCtrl+C";
	protected static final String                      PASTE            = "Paste\tCtrl+V";
	protected static final String                      SELECTALL        = "Select All\tCtrl+A";

	/**
	 * Supplies the ranges and ModifyLocator used by every range-aware operation; null until
	 * setBindingTypedId and again after the widget is disposed.
	 */
	private BindingTypedId bindingTypedId;

	// support for interactive display of typedId ranges
	protected static boolean logMouse = false;
	/**
	 * Created once per widget in installHyperLinkStyle, then disposed and nulled by its dispose
	 * listener.
	 */
	protected Cursor         handCursor;
	protected Cursor         arrowCursor;
	/**
	 * Fetched from the workbench display when the class loads, so loading the class needs a
	 * running workbench; SWT system colors are not to be disposed.
	 */
	protected final static Color                       BLUE=PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_BLUE);
	protected final static Color                       RED=PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_RED);

	/**
	 * True between a mouse-down and the following mouse-up on this widget.
	 */
	protected boolean isActive;

	/**
	 * Range under the pointer from the last mouse move with only Ctrl held, else null; read by the
	 * click and hover handlers and cleared once a click has been handled.
	 */
	protected BaseTypedIdStyleRange mouseOnRange;
	private MenuItem paste;
	private MenuItem cut;
	private MenuItem copy;
	private MenuItem selectAll;

	/**
	 * Link cursors and listeners are installed before the context menu, both as soon as the widget
	 * exists.
	 */
	public EXAMStyledText(Composite parent, int style)
	{
		super(parent, style);
		installHyperLinkStyle();

		addContextMenu();
	}

	protected void addContextMenu()
	{
		final Menu menu = new Menu(this);
		this.setMenu(menu);

		copy = new MenuItem(menu, SWT.PUSH);
		copy.setText(COPY);
		copy.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				copy();
			}
		});

		paste = new MenuItem(menu, SWT.PUSH);
		paste.setText(PASTE);
		paste.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				paste();
			}
		});
		cut = new MenuItem(menu, SWT.PUSH);
		cut.setText(CUT);
		cut.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				cut();
			}
		});

		new MenuItem(menu, SWT.SEPARATOR);

		selectAll = new MenuItem(menu, SWT.PUSH);
		selectAll.setText(SELECTALL);
		selectAll.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				selectAll();
			}
		});

		menu.addMenuListener(new MenuAdapter()
		{
			// Occurs before a Menu is made visible.
			public void menuShown(MenuEvent e)
			{
				// States are recomputed on every show because selection, editability and clipboard
				// contents can change between shows.
				refreshContextMenuItems();
			}
		});
	}

	/**
	 * Select All needs non-empty text and Copy a selection; Cut and Paste also need the widget
	 * enabled and editable, and the Paste check opens the clipboard.
	 */
	void refreshContextMenuItems()
	{
		String s = super.getText();
		setEnabled(selectAll, s != null && s.length() != 0);
		setEnabled(copy, isCopyable());
		setEnabled(cut, isCutable());
		setEnabled(paste, isPastable());
	}

	/**
	 * Items that were never created or are already disposed are skipped.
	 */
	private static void setEnabled(MenuItem item, boolean enabled)
	{
		if (item == null || item.isDisposed())
		{
			return;
		}
		else
		{
			item.setEnabled(enabled);
			return;
		}
	}

	public void copy()
	{
		checkWidget();
		copy(DND.CLIPBOARD);
	}

	public void copy(int type)
	{
		checkWidget();
		// Any other clipboard type is ignored.
		if (type != DND.CLIPBOARD && type != DND.SELECTION_CLIPBOARD)
		{
			return;
		}
		// The length is checked on the selection as it stands, before getSelectionWrap widens it.
		int length = getSelection().y - getSelection().x;
		if (length > 0)
		{
			// Array elements are evaluated left to right, so getSelectionWrap widens the selection
			// before getSelectionText reads it and both payloads cover the same widened text.
			Object[] data = new Object[] { getSelectionWrap() , getSelectionText() };
			Transfer[] types = new Transfer[] { SelectionWrapTransfer.getInstance() ,
					TextTransfer.getInstance() };
			// A clipboard is opened and disposed per call; offering both transfers lets other
			// applications still receive plain text.
			Clipboard clipboard = new Clipboard(getDisplay());
			clipboard.setContents(data, types, type);
			clipboard.dispose();
		}
	}

	public void cut()
	{
		boolean changable = getEnabled() && getEditable();
		if (!changable)
		{
			return;
		}
		Point selectionRange = getSelectionRange();

		// getSelectionRange returns offset and length, so y is the selected length.
		int length = selectionRange.y;
		if (length > 0)
		{
			copy();
			// copy widens the selection over any link it touches, so the widened range is cut.
			selectionRange = getSelectionRange();
			replaceTextRange(selectionRange.x, selectionRange.y, "");
		}
	}

	/**
	 * The range-carrying wrap is preferred; plain text falls back to the default paste, and with
	 * neither format present nothing changes.
	 */
	@Override
	public void paste()
	{
		boolean changable = getEnabled() && getEditable();
		if (!changable)
		{
			return;
		}
		Clipboard clipboard = new Clipboard(getDisplay());
		Object data = clipboard.getContents(SelectionWrapTransfer.getInstance());
		if (data instanceof SelectionWrap)
		{
			handlePasteOrDrop((SelectionWrap) data);
		}
		else
		{
			data = clipboard.getContents(TextTransfer.getInstance());
			if (data != null)
			{
				super.paste();
			}
		}
		clipboard.dispose();
	}

	/**
	 * Copying needs only a selection, even in a disabled or read-only widget.
	 */
	private boolean isCopyable()
	{
		if (getSelectionCount() > 0)
		{
			return true;
		}

		return false;
	}

	private boolean isCutable()
	{
		boolean changable = getEnabled() && getEditable();
		if (!changable)
		{
			return false;
		}

		if (getSelectionCount() > 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * Makes the same checks as paste, so the menu item is enabled exactly when paste would find a
	 * format it inserts.
	 */
	private boolean isPastable()
	{
		boolean changable = getEnabled() && getEditable();
		if (!changable)
		{
			return false;
		}
		Clipboard clipboard = new Clipboard(getDisplay());

		Object data = clipboard.getContents(SelectionWrapTransfer.getInstance());
		if (data instanceof SelectionWrap)
		{
			clipboard.dispose();
			return true;
		}
		else
		{
			data = clipboard.getContents(TextTransfer.getInstance());
			if (data != null)
			{
				clipboard.dispose();
				return true;
			}
		}
		clipboard.dispose();

		return false;
	}


	/**
	 * Replaces the current selection with the wrap's text, then adds fresh ranges for the wrap's
	 * ranges at the pasted position and restyles the text.
	 */
	public void handlePasteOrDrop(SelectionWrap selWrap)
	{
		int beforeChange = getSelectionRange().x;
		String selectTextBeforePaste = getSelectionText();

		String pasteString = selWrap.getSelectedText();

		try
		{
			replaceTextRange(beforeChange,
					getSelectionRange().y, pasteString);
		}
		catch (AssertionFailedException e1)
		{
			// ignored
		}

		// The locator's start index is read after the replacement, so it must hold the start of
		// the edit just made. Example: start 10 and distance 2 give 12; if the first copied range
		// began at 40 the offset is -28, and a later range at 45 lands on 17, keeping the gaps
		// between ranges.
		int newRangeStart = getBindingTypedId().getModifyLocator().getModifyStartIdx() + selWrap.getFirstStyleRangeToLeftDistance();
		int offset = 0;
		boolean foundsOffset = false;

		for (BaseTypedIdStyleRange sr : selWrap.getTypedIdStyleRanges())
		{
			// Each paste builds new range objects, so pasting the same wrap twice never shares a
			// range between the two copies.
			BaseTypedIdStyleRange newSr = new BaseTypedIdStyleRange(
					sr.getFragmentTO());

			if (!foundsOffset)
			{
				offset = newRangeStart - sr.start;
				foundsOffset = true;
			}

			newSr.start = sr.start + offset;
			newSr.length = sr.length;

			// addRange keeps the list ordered by start.
			getBindingTypedId().getModifyLocator().addRange(
					getBindingTypedId().getTypedIdStyleRanges(), newSr);
		}

		// refresh the caret position
		int newSelX = getSelectionRange().x;
		// With nothing selected before the paste, the caret moves forward by the pasted length
		// from where it stands after the replacement.
		if(selectTextBeforePaste.isEmpty())
		{
			newSelX = getSelectionRange().x + pasteString.length();
		}
		// A caret at 0 is put just after the pasted text, so pasting "abc" there leaves it at 3.
		if (newSelX == 0)
		{
			newSelX = pasteString == null ? 0 : pasteString.length();
		}

		setSelectionRange(newSelX, 0);

		// Styles are refreshed once, after all ranges are in place.
		getBindingTypedId().refreshTypedIdStyleRanges();
	}

	/**
	 * Turns a display text into a wrap and pastes it like a clipboard wrap; each getSelectionWrap
	 * call here also widens the current selection over touching ranges.
	 */
	public void handlePasteOrDrop(DisplayTextTO displayText)
	{
		if (displayText == null)
		{
			return;
		}

		String uiText = displayText.getDisplayText();
		List<BaseTypedIdStyleRange> cRanges = TypedIdUtil.convertDisplayTextToRanges(displayText, getSelectionWrap().getSeletedStart());
		List<TextSegment> segs = TypedIdUtil.convertDisplayTextToSegments(displayText, 0);

		int firstOffset = 0;
		if (!segs.isEmpty())
		{
			// The first segment's start, computed from offset 0, becomes the distance from the
			// pasted text's start to its first range; a negative start counts as 0.
			firstOffset = segs.get(0).from;
			if (firstOffset < 0)
			{
				firstOffset = 0;
			}
		}

		SelectionWrap selWrap = new SelectionWrap();
		selWrap.setFirstStyleRangeToLeftDistance(firstOffset);
		selWrap.setSelectedText(uiText);
		selWrap.setSeletedStart(getSelectionWrap().getSeletedStart());
		selWrap.getTypedIdStyleRanges().addAll(cRanges);

		handlePasteOrDrop(selWrap);
	}

	public BindingTypedId getBindingTypedId()
	{
		return bindingTypedId;
	}

	public void setBindingTypedId(BindingTypedId bindingTypedId)
	{
		this.bindingTypedId = bindingTypedId;
	}

	/**
	 * Compute on selection x and y the typedId styleRange starting index range
	 * and ending index range. For simplification, overlap is used as an over
	 * estimate of tight straddle.
	 */
	public SelectionWrap getSelectionWrap()
	{
		SelectionWrap ret = new SelectionWrap();

		int selX = getSelection().x;
		int selY = getSelection().y;

		// Each lookup yields the start and end of a range lying on that index, or null. Example: a
		// selection 5..8 with a range 3..10 under index 5 widens to 3..10.
		int[] fromFixedRange = bindingTypedId.getTypedIdRangeIfOnGivenIdx(
				selX, false);
		int[] toFixedRange = bindingTypedId.getTypedIdRangeIfOnGivenIdx(selY,
				false);

		// fixedFrom and fixedTo are used as over-estimate of tight range
		int fixedFrom = selX;
		int fixedTo = selY;

		if (fromFixedRange != null)
		{
			fixedFrom = Math.min(fixedFrom, fromFixedRange[0]);
			fixedTo = Math.max(fixedTo, fromFixedRange[1]);
		}

		if (toFixedRange != null)
		{
			fixedFrom = Math.min(fixedFrom, toFixedRange[0]);
			fixedTo = Math.max(fixedTo, toFixedRange[1]);
		}

		// widen the selection to the fixed range
		setSelectionWithNotifiy(fixedFrom, fixedTo);

		ret.setSelectedText(getSelectionText());
		ret.setSeletedStart(fixedFrom);

		// -1 marks that no overlapping range has been met yet.
		int firstStyleRangeToLeftDistance = -1;

		// search through the typedId ranges
		for (BaseTypedIdStyleRange sr : bindingTypedId.getTypedIdStyleRanges())
		{
			if (sr.overlap(fixedFrom, fixedTo, false))
			{
				// A copy, so later edits of this text do not move the ranges of a copied selection.
				ret.getTypedIdStyleRanges().add(sr.copy());
				// Taken from the first overlapping range in list order; a range starting at 7 in a
				// selection widened to 3 gives 4.
				if (firstStyleRangeToLeftDistance == -1)
				{
					firstStyleRangeToLeftDistance = (sr.start - ret
							.getSeletedStart());
				}
			}
		}

		// With no overlapping range the distance is 0.
		if (firstStyleRangeToLeftDistance == -1)
		{
			firstStyleRangeToLeftDistance = 0;
		}

		ret
				.setFirstStyleRangeToLeftDistance(firstStyleRangeToLeftDistance);

		return ret;
	}

	/**
	 * A programmatic setSelection sends no Selection event in SWT, so one is raised here with the
	 * new bounds in x and y.
	 */
	protected void setSelectionWithNotifiy(int selBegin, int selEnd)
	{
		setSelection(selBegin, selEnd);

		Event event = new Event();
		event.x = selBegin;
		event.y = selEnd;
		notifyListeners(SWT.Selection, event);
	}

	/**
	 * A range SWT rejects with IllegalArgumentException, such as one outside the text, is skipped
	 * instead of thrown.
	 */
	@Override
	public void setStyleRange(StyleRange range)
	{
		try
		{
			super.setStyleRange(range);
		}
		catch (IllegalArgumentException ex)
		{
			// ignored
		}
	}

	private void installHyperLinkStyle()
	{
		//
		// create cursors to be used when the mouse enters/leaves a typedId
		//
		handCursor = new Cursor(this.getDisplay(), SWT.CURSOR_HAND);
		arrowCursor = new Cursor(this.getDisplay(), SWT.CURSOR_ARROW);

		// Cursors are operating-system resources and are released with the widget; the binding is
		// disposed and detached at the same time.
		this.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				if (handCursor != null)
				{
					handCursor.dispose();
					handCursor = null;
				}
				if (arrowCursor != null)
				{
					arrowCursor.dispose();
					arrowCursor = null;
				}
				if (getBindingTypedId() != null)
				{
					getBindingTypedId().dispose();
					setBindingTypedId(null);
				}
			}
		});

		//
		// add mouse event handlers to support typedId hyper links
		//
		this.addMouseListener(new MouseAdapter()
		{
			// A click acts on release and only when the last mouse move found a range.
			public void mouseUp(MouseEvent e)
			{
				if (logMouse)
					println("mouse up");

				isActive = false;

				if (mouseOnRange != null)
				{
					clickOnTypedId(mouseOnRange.getFragmentTO());
				}
			}

			public void mouseDown(MouseEvent e)
			{
				if (logMouse)
					println("mouse down");
				isActive = true;
			}
		});

		this.addMouseMoveListener(new MouseMoveListener()
		{
			public void mouseMove(MouseEvent e)
			{
				// stateMask must equal CTRL exactly, so Ctrl with Shift, or with a mouse button
				// held as in a drag, counts as no Ctrl and clears the link state.
				if (e.stateMask != SWT.CTRL)
				{
					setCursor(arrowCursor);
					mouseOnRange = null;
					return;
				}

				// foundTypedIdRange also sets the hand or arrow cursor.
				mouseOnRange = foundTypedIdRange(e);

				if (logMouse)
				{
					if (mouseOnRange == null)
					{
						println("mouse move on normal text");
					}
					else
					{
						System.out.println("mouse move on "
								+ mouseOnRange.getFragmentTO());
					}
				}
			}
		});

		this.addMouseTrackListener(new MouseTrackAdapter()
		{
			public void mouseHover(MouseEvent e)
			{
				if (logMouse)
					println("mouse hover");
				// Update the tool tip for the range under the cursor
				if (mouseOnRange != null)
				{
					hoverOnTypedId(mouseOnRange.getFragmentTO());
				}
			}
		});
	}

	/**
	 * Runs after the queued click, so a new Ctrl move is needed before the next click opens
	 * anything.
	 */
	void cleanTypedIdAfterClick()
	{
		mouseOnRange = null;
	}

	/**
	 * Returns the first range in list order whose text bounds contain the pointer, setting the
	 * hand cursor on a hit and the arrow cursor otherwise; null without a binding.
	 */
	protected BaseTypedIdStyleRange foundTypedIdRange(MouseEvent event)
	{
		if (getBindingTypedId() == null)
		{
			return null;
		}

		for (Iterator<BaseTypedIdStyleRange> iterator = getBindingTypedId().getTypedIdStyleRanges()
				.iterator(); iterator.hasNext();)
		{
			BaseTypedIdStyleRange range = iterator
					.next();

			// getTextBounds takes an inclusive end offset, hence the -1; for a range wrapped over
			// several lines the rectangle is their bounding box.
			Rectangle bounds = getTextBounds(range.start, range.start
					+ range.length - 1);

			boolean hit = false;
			hit = event.x >= bounds.x;
			hit = hit && event.x < bounds.x + bounds.width;
			hit = hit && event.y >= bounds.y;
			hit = hit && event.y < bounds.y + bounds.height;

			if (hit)
			{
				setCursor(handCursor);
				return range;
			}
		}

		setCursor(arrowCursor);
		return null;
	}

	public static void println(String msg)
	{
		System.out.println(msg);
	}

	protected void clickOnTypedId(final TextFragmentTO fragmentTO)
	{
		if (logMouse)
			println("Mouse clicked on typedId: " + fragmentTO);

		// only process references
		if (!(fragmentTO instanceof TextReferenceTO))
		{
			return;
		}

		// Opening runs later on the display's event queue; Display.getCurrent is null off the UI
		// thread, so the default display is used then.
		Display display = Display.getCurrent();
		if (display == null)
		{
			display = Display.getDefault();
		}

		display.asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					asyncExecClickOn((TextReferenceTO) fragmentTO);
				}
				finally
				{
					// In finally, so the link state is cleared even if opening the element throws.
					cleanTypedIdAfterClick();
				}
			}
		});
	}

	protected void hoverOnTypedId(final TextFragmentTO fragmentTO)
	{
		if (logMouse)
		{
			println("Mouse hover on typedId: " + fragmentTO);
		}

		// only process references
		if (!(fragmentTO instanceof TextReferenceTO))
		{
			return;
		}

		Display display = Display.getCurrent();
		if (display == null)
		{
			display = Display.getDefault();
		}

		display.asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				String tooltip = ((TextReferenceTO) fragmentTO).getTooltip();

				// An empty tooltip becomes null, which removes the widget's tooltip.
				if (tooltip.isEmpty())
				{
					tooltip = null;
				}

				EXAMStyledText.this.setToolTipText(tooltip);
			}
		});
	}

	/**
	 * Builds a browser element from the reference, shows it and returns it to the caller.
	 */
	protected BrowserElementTO asyncExecClickOn(TextReferenceTO referenceTO)
	{
		BrowserElementTO element = BrowserTOFactory.create(referenceTO);
		asyncExecClickOn(element);
		return element;
	}

	protected void asyncExecClickOn(BrowserElementTO element)
	{
		BrowserTools.showInBrowser(
				"perspective.modeler.nonRestricted",
				"view.modeler.modelbrowser.nonRestricted", element);
	}

}
