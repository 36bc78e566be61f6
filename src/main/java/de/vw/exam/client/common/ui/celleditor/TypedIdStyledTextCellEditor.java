/*
 * Wraps a TypedIdStyledText widget as a JFace cell editor so a cell can edit text that holds typed
 * ids. createControl builds the widget and forwards its modify hooks and element clicks to
 * overridable methods on this editor. It also wires selection, key, traverse and focus listeners
 * into the CellEditor apply and cancel cycle. Values go in as DisplayTextTO and come back as
 * ExpandedReferencingStringTO built from the widget's content.
 */
package de.vw.exam.client.common.ui.celleditor;

import de.vw.exam.client.common.ui.browser.BrowserTools;
import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.DisplayTextTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TypedIdStyledTextCellEditor extends CellEditor {

	/**
	 * Created by createControl, which the CellEditor constructor triggers; the null checks in
	 * doSetFocus and keyReleaseOccured guard the time before that.
	 */
	protected TypedIdStyledText text;

	public TypedIdStyledTextCellEditor(Composite parent) {
        // Defaults to SWT.SINGLE, so a plain Return applies the edit without needing Ctrl.
        this(parent, SWT.SINGLE);
    }

	public TypedIdStyledTextCellEditor(Composite parent, int style) {
        super(parent, style);
    }

	@Override
	protected Control createControl(Composite parent) {

		// The anonymous subclass runs the widget's own hook first and then the editor's, so
		// subclasses of this editor can react to edits without subclassing the widget; clicks on
		// referenced elements go straight to asyncExecClickOnElement.
		text = new TypedIdStyledText(parent, getStyle()) {

			@Override
			protected void toDoBeforeModifiy(VerifyEvent e) {
				super.toDoBeforeModifiy(e);
				TypedIdStyledTextCellEditor.this.toDoBeforeModifiy(e);
			}

			@Override
			protected void toDoAfterModify(ModifyEvent e) {
				super.toDoAfterModify(e);
				TypedIdStyledTextCellEditor.this.toDoAfterModify(e);
			}

			@Override
			protected void asyncExecClickOn(BrowserElementTO element) {
				TypedIdStyledTextCellEditor.this.asyncExecClickOnElement(element);
			}
		};

		text.addSelectionListener(new SelectionAdapter() {
            @Override
			public void widgetDefaultSelected(SelectionEvent e) {
                handleDefaultSelection(e);
            }
        });

		text.addKeyListener(new KeyAdapter() {
            @Override
			public void keyPressed(KeyEvent e) {
            	
				// keyReleaseOccured runs on key press here and may apply or cancel the edit, which
				// can dispose the control; the disposal check keeps handleKeyPressed from touching
				// a dead widget.
				keyReleaseOccured(e);
                if (getControl() == null || getControl().isDisposed()) {
                	return;
                }
                handleKeyPressed(e);
            }
        });

		text.addVerifyKeyListener(new VerifyKeyListener() {
            @Override
			public void verifyKey(VerifyEvent e) {
                // Ctrl+Return applies a multi-line edit (keyReleaseOccured) and inserts no line break.
                if (e.character == '\r' && (e.stateMask & SWT.CONTROL) != 0 && (text.getStyle() & SWT.MULTI) != 0) {
                    e.doit = false;
                }
            }
        });

		text.addTraverseListener(new TraverseListener() {
            @Override
			public void keyTraversed(TraverseEvent e) {
                // Vetoing traversal keeps Escape and Return from moving focus away, so the key
                // reaches keyReleaseOccured, which applies or cancels instead.
                if (e.detail == SWT.TRAVERSE_ESCAPE || e.detail == SWT.TRAVERSE_RETURN) {
                    e.doit = false;
                }
            }
        });

		text.addFocusListener(new FocusAdapter() {
            @Override
			public void focusLost(FocusEvent e) {
                // Goes through CellEditor.focusLost, which applies the current value when the
                // editor is active.
                handlFocusLost(e);
            }
        });

		setStyledTextProperties(parent);

		text.setDisplayText("");
		
		return text;
	}

	/**
	 * Copies font and background from the parent so the editor matches the cell; subclasses may
	 * override.
	 */
	protected void setStyledTextProperties(Composite parent) {
		text.setFont(parent.getFont());
		text.setBackground(parent.getBackground());
	}

	@Override
	protected ExpandedReferencingStringTO doGetValue() {
		// Builds a new ExpandedReferencingStringTO from the widget's content on each call, while
		// doSetValue expects a DisplayTextTO.
		return text.toExpandedReferencingStringTO();
	}

	@Override
	protected void doSetFocus() {
		// Focus and select-all happen only when the widget is not already focused, so repeated
		// calls do not reset a selection the user made.
		if (text != null && !text.isFocusControl()) {
			text.setFocus();
			text.selectAll();
		}
	}

    public TypedIdStyledText getTypedIdStyledText() {
		return text;
	}

	/**
	 * Hook called on each verify event after the widget's own handling; empty here for subclasses.
	 */
	protected void toDoBeforeModifiy(VerifyEvent e) {
    	// do nothing
    }

	protected void toDoAfterModify(ModifyEvent e) {
		// do nothing
	}

	/**
	 * Hook for subclasses, called after keyReleaseOccured and only while the control still exists.
	 */
	protected void handleKeyPressed(KeyEvent e) {
		// do nothing
    }

    protected void handlFocusLost(FocusEvent e) {
        focusLost();
    }

	@Override
	protected void doSetValue(Object value) {

		// Any value that is not a DisplayTextTO throws ClassCastException here; null passes the
		// cast and goes to the widget unchanged.
		DisplayTextTO valueTyped = (DisplayTextTO)value;
		text.setDisplayText(valueTyped);
	}

	@Override
	public LayoutData getLayoutData() {
	        return new LayoutData();
    }

	protected void handleDefaultSelection(SelectionEvent event) {

        // Applies the value first and only then deactivates the editor.
        fireApplyEditorValue();
        deactivate();
    }

	@Override
	protected void keyReleaseOccured(KeyEvent keyEvent) {
		// Example: with SWT.SINGLE, Return applies; with SWT.MULTI, Return returns early and only
		// adds a line, while Ctrl+Return reaches the base class and applies. Other keys, such as
		// Escape, always reach the base class.
		if (keyEvent.character == '\r' && text != null && !text.isDisposed()) { // Return key
            if ((text.getStyle() & SWT.MULTI) != 0) {
                if ((keyEvent.stateMask & SWT.CONTROL) != 0) {
                    super.keyReleaseOccured(keyEvent);
                }
                return;
            }
        }
        super.keyReleaseOccured(keyEvent);
	}

	protected void asyncExecClickOnElement(BrowserElementTO element) {
		// Passes fixed perspective and view ids to BrowserTools.showInBrowser; subclasses override
		// this to show the element elsewhere.
		BrowserTools.showInBrowser("perspective.modeler.nonRestricted", "view.modeler.modelbrowser.nonRestricted", element);
	}
}
