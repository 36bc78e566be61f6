/*
 * Builds, inside a caller's composite, a caption, a bordered label that shows the current element,
 * a "Select..." button and an optional remove button, and keeps track of which element is chosen.
 * The select button opens an element tree dialog limited to the allowed kinds minus a blacklist,
 * starting at the current element or else the initial one; a confirmed choice is stored and shown
 * by name and icon. Both buttons forward their event to an optional selection listener only after
 * the stored state has changed. createControls must run before setEnabled, setElementSelection or
 * the widget getters, because the widgets are created there.
 */
package de.vw.exam.client.common.ui.controls;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.common.ui.internal.CommonUIPlugin;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

public class SelectElementWizControls<T> {
	protected CLabel labelCurSelection;
	protected Button selectButton;
	protected Button clearButton;

	protected String labelText;
	private String persistenceKey;
	/**
	 * Kinds the dialog validator accepts; the dialog's visible kinds are derived from this set.
	 */
	protected Set<ElementKind> elementKind;
	/**
	 * Removed only from the kinds the dialog shows, not from the set the validator accepts.
	 */
	protected Set<ElementKind> blacklist;
	/**
	 * Only used as the dialog's starting point when nothing is currently selected; setting it
	 * changes neither the label nor the selection.
	 */
	protected T elementAtBegin;
	protected T elementCurrent;
	
	private SelectionListener selListener;
	
	public SelectElementWizControls(Set<ElementKind> elementKind, String labelText, String persistenceKey) {
		// An empty blacklist means removeAll in getBrowserElementByDialog takes nothing away.
		this(elementKind, labelText, persistenceKey, new HashSet<ElementKind>());
	}
	
	public SelectElementWizControls(Set<ElementKind> elementKind, String labelText, String persistenceKey, Set<ElementKind> blacklist) {
		this.elementKind = elementKind;
		this.labelText = labelText;
		this.persistenceKey = persistenceKey;
		this.blacklist = blacklist;
	}
	
	public void createControls(final Composite clientArea, final Shell shell, boolean withClearBtn) {
		createControls(clientArea, shell, withClearBtn, false);
	}
	
	/**
	 * With a separate composite, the buttons share one inner grid of one or two equal columns with
	 * no margins and take a single cell of the client area. Otherwise each button takes its own
	 * cell in the caller's layout. The setData keys let SWTBot tests find the widgets by label
	 * text.
	 */
	public void createControls(final Composite clientArea, final Shell shell, boolean withClearBtn, boolean separateButtonComposite) {

		createLabel(clientArea);
		createCurrentSelection(clientArea);
		getLabelCurSelection().setData("org.eclipse.swtbot.widget.key", labelText);
		
		Composite gridButtonComposite = null;
		if(separateButtonComposite) {
			// create composite for the buttons
			gridButtonComposite = new Composite(clientArea, SWT.NONE);
			gridButtonComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
			GridLayout gridLayout = new GridLayout(withClearBtn ? 2 : 1, true);
			gridLayout.marginHeight = 0;
			gridLayout.marginWidth = 0;
			gridButtonComposite.setLayout(gridLayout);
		}
		else {
			gridButtonComposite = clientArea;
		}
		
		createSelectButton(gridButtonComposite, "Select...");
		getSelectButton().setData("org.eclipse.swtbot.widget.key", "Select...: " + labelText);
		getSelectButton().addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Null on cancel or on a non-BrowserElementTO result; the old selection is kept,
				// but the listener is still notified.
				T selectedElement = getBrowserElementByDialog(shell);
				if (selectedElement!=null){
					setElementSelection(selectedElement);
				}
				
				SelectionListener selectListener = getSelectionListener();
				if (selectListener!=null)
					selectListener.widgetSelected(event);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent event) {}
		});
		
		if(withClearBtn) {
			createClearButton(gridButtonComposite, "&Remove");
			getClearButton().setData("org.eclipse.swtbot.widget.key", "&Remove: " + labelText);
			getClearButton().addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					// Only elementCurrent is cleared, so the next dialog opens on elementAtBegin
					// if that is set.
					setElementSelection(null);
					SelectionListener selectListener = getSelectionListener();
					if (selectListener!=null)
						selectListener.widgetSelected(event);
				}
				
			});
		}
	}

	protected Label createLabel(Composite clientArea) {
		Label l = new Label(clientArea, SWT.NONE);
		l.setText(labelText + ":");
		return l;
	}

	protected void createCurrentSelection(final Composite clientArea) {
		labelCurSelection = new CLabel(clientArea, SWT.BORDER);
		getLabelCurSelection().setLayoutData(new GridData(SWT.FILL, SWT.TOP,true, false));
	}
	
	protected void createClearButton(final Composite clientArea, String text) {
		clearButton = new Button(clientArea, SWT.PUSH);
		clearButton.setText(text);
		clearButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL,false, false));
	}
	
	protected void createSelectButton(final Composite clientArea, String text) {
		selectButton = new Button(clientArea, SWT.PUSH);
		selectButton.setText(text);
	}
	
	/**
	 * Only BrowserElementTO results are returned; the cast to T is not checked at runtime because
	 * of erasure.
	 */
	@SuppressWarnings("unchecked")
	public T getBrowserElementByDialog(Shell shell) {
		
		String selectMessage = "Please select a " + labelText + ".";
		
		final ISelectionStatusValidator validator = createStatusValidator(selectMessage);
		
		// These are the kinds the tree displays. A blacklisted kind is hidden even though the
		// validator would accept it.
		Set<ElementKind> filter = ElementKindUtil.getShownTypesTO(elementKind);
		filter.removeAll(blacklist);
		
		 ElementTreeSelectionDialog browser = DialogFactory.createElementTreeSelectionDialog(
				 shell,validator,filter,false, persistenceKey);
		 
		browser.setExcludeProjectIfUnambiguous(false);
		browser.setTitle(selectMessage);
		
		// The current selection wins over the initial element, so after a clear the dialog reopens
		// at the initial element.
		if (elementCurrent!=null){
			browser.setInitialSelection(elementCurrent);
		} else if (elementAtBegin!=null){
			browser.setInitialSelection(elementAtBegin);
		}
		
		int button = browser.open();
		
		if (button == Window.OK) {
			Object result = browser.getFirstResult();
			if (result instanceof BrowserElementTO){
				return (T)result;
			}
		}
		
		return null;
	}

	protected ISelectionStatusValidator createStatusValidator(
			final String selectMessage) {
		final ISelectionStatusValidator validator = new ISelectionStatusValidator() {
			@Override
			public IStatus validate(Object[] selection) {
		
				// OK only for exactly one BrowserElementTO whose type is in elementKind. For
				// example, two selected nodes, or one node of a kind that is shown but not
				// allowed, give an error status that carries the select message.
				if (selection==null || selection.length!=1 || !(selection[0] instanceof BrowserElementTO)){
					return new Status(Status.ERROR, CommonUIPlugin.getDefault().getSymbolicName(), selectMessage);
				}
								
				BrowserElementTO browserElement = (BrowserElementTO)selection[0];
				if (!elementKind.contains(browserElement.getType())){
					return new Status(Status.ERROR, CommonUIPlugin.getDefault().getSymbolicName(), selectMessage);
				}
				
				return Status.OK_STATUS;
			}
		};
		return validator;
	}
	
	public void setSelectionListener(SelectionListener listener){
		selListener = listener;
	}
	
	public SelectionListener getSelectionListener(){
		return selListener;
	}


	/**
	 * The remove button is null when createControls ran with withClearBtn false.
	 */
	public void setEnabled(boolean enabled) {
		getSelectButton().setEnabled(enabled);
		if (getClearButton() != null)
			getClearButton().setEnabled(enabled);
	}
	
	public void setElementSelection(T element) {
		this.elementCurrent = element;
		this.setElementLabel(element);
	}
	
	/**
	 * The first matching instanceof branch decides the name and icon, so an object of several of
	 * these types is shown by the earliest one. An unknown type shows an empty name with the
	 * default image, and null clears both.
	 */
	protected void setElementLabel(T element) {
		if( element != null ) {
			String name;
			Image img;
			if (element instanceof AdminObjectTO) {
				AdminObjectTO adminObject = ((AdminObjectTO)element);
				name = adminObject.getName();
				img = ImageHelper.getImage(EnumPresentation.getIcon(adminObject.getType()));
			}
			else if (element instanceof BrowserObjectTO) {
				BrowserObjectTO browserObject = ((BrowserObjectTO)element);
				name = browserObject.getFullnameText();
				img = ImageHelper.getImage(EnumPresentation.getIcon(browserObject.getType()));
			}
			else if( element instanceof ConfigObjectTO ) {
				ConfigObjectTO configObject = ((ConfigObjectTO)element);
				name = configObject.getName();
				img = ImageHelper.getImage(EnumPresentation.getIcon(configObject.getType()));
			}
			else if (element instanceof ModelElementTO) {
				ModelElementTO modelElement = ((ModelElementTO)element);
				name = modelElement.getName().getDisplayText();
				img = ImageHelper.getImage(EnumPresentation.getIcon(modelElement.getType()));
			}
			else {
				name = "";
				img = ImageHelper.getImage(ImageConstants.DEFAULT);
			}
			
			getLabelCurSelection().setText(name);
			getLabelCurSelection().setImage(img);
		}
		else {
			getLabelCurSelection().setText("");
			getLabelCurSelection().setImage(null);
		}
	}

	public void setElementAtBegin(T newElementAtBegin) {
		elementAtBegin = newElementAtBegin;
	}
	
	public T getElementAtBegin() {
		return elementAtBegin;
	}
	
	public T getSelection() {		
		return elementCurrent;
	}

	public CLabel getLabelCurSelection() {
		return labelCurSelection;
	}

	public Button getSelectButton() {
		return selectButton;
	}

	public Button getClearButton() {
		return clearButton;
	}
}
