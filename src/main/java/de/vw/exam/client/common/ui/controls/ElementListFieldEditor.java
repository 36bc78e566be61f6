package de.vw.exam.client.common.ui.controls;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.id.viewer.BaseTypedIdTableViewer;
import de.vw.exam.client.common.ui.id.viewer.TypedIdTreeSelectionDialog;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Field editor showing a list of elements in a table with Select, Remove and optional Up/Down
 * buttons; subclasses supply the elements through selectElements and persist them in doStore.
 */
public abstract class ElementListFieldEditor<T> extends FieldEditor {

	/**
	 * Table height hint in dialog units, converted to pixels against the table's font in
	 * doFillIntoGrid.
	 */
	private static final int LIST_HEIGHT_IN_DLUS = 80;

	/**
	 * The table viewer
	 */
	protected TableViewer tableViewer;

	/**
	 * The table control implementation
	 */
	protected Table table;

	/**
	 * The button box containing the Add, Remove, Up, and Down buttons
	 */
	protected ButtonRow buttonBox;

	/**
	 * Elements that may not be removed; set only by initSelection with isRequired, otherwise
	 * treated as an empty list.
	 */
	private List<T> requiredObjects;

	private boolean isOrdered;

	/**
	 * Chooses between two sets of mnemonics so two such editors on one page do not share the same
	 * access keys.
	 */
	private final boolean isFirstSuchList;

	/**
	 * Creates a list field editor.
	 *
	 * @param name
	 *            the name of the preference this field editor works on
	 * @param labelText
	 *            the label text of the field editor
	 * @param parent
	 *            the parent of the field editor's control
	 */
	public ElementListFieldEditor( final String name, final String labelText, final Composite parent,
			final boolean isOrdered, final boolean isFirstSuchList ) {
		super();
		this.isOrdered = isOrdered;
		this.isFirstSuchList = isFirstSuchList;
		// A colon is appended only to a non-empty label, so an empty label stays empty.
		if ( labelText.isEmpty() ) {
			init( name, labelText );
		}
		else {
			init( name, labelText + ":" );
		}
		// Controls must exist before enableDisableButtons, which reads the table and the buttons.
		createControl( parent );
		enableDisableButtons();
	}

	/**
	 * Returns the number of controls: label, table and button box.
	 *
	 * @return the number of controls
	 */
	@Override
	public int getNumberOfControls() {
		// Label, table and button box each occupy one grid column.
		return 3;
	}

	/*
	 * (non-Javadoc) Method declared on FieldEditor.
	 */
	@Override
	protected void adjustForNumColumns( final int numColumns ) {
		final GridData gd = (GridData) table.getLayoutData();
		// The label and the button box take one column each; the table spans the rest.
		gd.horizontalSpan = numColumns - 2;
	}

	/*
	 * (non-Javadoc) Method declared on FieldEditor.
	 */
	@Override
	protected void doFillIntoGrid( final Composite parent, final int numColumns ) {
		Control control = getLabelControl( parent );

		GridData gd = new GridData( SWT.BEGINNING, SWT.BEGINNING, false, false );
		control.setLayoutData( gd );

		control = getTableControl( parent );
		gd = new GridData( SWT.FILL, SWT.FILL, true, true );
		gd.horizontalSpan = numColumns - 2;
		gd.heightHint = convertVerticalDLUsToPixels( table, LIST_HEIGHT_IN_DLUS );
		control.setLayoutData( gd );

		control = getButtonBoxControl( parent );
		gd = new GridData( SWT.BEGINNING, SWT.BEGINNING, false, false );
		control.setLayoutData( gd );
	}

	/**
	 * Returns this field editor's button box containing the Add, Remove, Up, and Down button.
	 *
	 * @param parent
	 *            the parent control
	 * @return the button box
	 */
	private Control getButtonBoxControl( final Composite parent ) {
		// The box is built once and reused; the dispose listener resets the field so a later call
		// rebuilds it in a new parent.
		if ( buttonBox == null ) {
			createButtonBox( parent );
			getAddButton().addSelectionListener( new SelectionAdapter() {

				/*
				 * (non-Javadoc)
				 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
				 */
				@Override
				public void widgetSelected( final SelectionEvent e ) {
					// Each button action is followed by a button state refresh, since the
					// selection and item count may have changed.
					addPressed();
					enableDisableButtons();
				}
			} );
			getRemoveButton().addSelectionListener( new SelectionAdapter() {

				/*
				 * (non-Javadoc)
				 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
				 */
				@Override
				public void widgetSelected( final SelectionEvent e ) {
					removePressed();
					enableDisableButtons();
				}
			} );
			getUpButton().addSelectionListener( new SelectionAdapter() {

				/*
				 * (non-Javadoc)
				 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
				 */
				@Override
				public void widgetSelected( final SelectionEvent e ) {
					upPressed();
					enableDisableButtons();
				}
			} );
			getDownButton().addSelectionListener( new SelectionAdapter() {

				/*
				 * (non-Javadoc)
				 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
				 */
				@Override
				public void widgetSelected( final SelectionEvent e ) {
					downPressed();
					enableDisableButtons();
				}
			} );
			buttonBox.addDisposeListener( new DisposeListener() {

				/*
				 * (non-Javadoc)
				 * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
				 */
				@Override
				public void widgetDisposed( final DisposeEvent event ) {
					buttonBox = null;
				}
			} );

		}
		else {
			checkParent( buttonBox, parent );
		}

		return buttonBox;
	}

	/**
	 * Creates the Add, Remove, Up, and Down button in the given parent.
	 *
	 * @param parent
	 *            the parent for the button box
	 */
	protected void createButtonBox( final Composite parent ) {
		// The null entry leaves index 2 empty, so the buttons sit at indexes 0, 1, 3 and 4,
		// matching getAddButton, getRemoveButton, getUpButton and getDownButton.
		final String[] labels = new String[] { "&Select...", "&Remove", null, "Up", "Down" };
		if ( !isFirstSuchList ) {
			labels[0] = "S&elect...";
			labels[1] = "Re&move";
		}

		buttonBox = new ButtonRow( parent, SWT.VERTICAL, labels );
		final Button[] buttons = buttonBox.getButtons();
		// apply the standard button layout data to the created buttons
		for ( final Button b : buttons ) {
			// Skips the empty slot at index 2.
			if ( b != null ) {
				setButtonLayoutData( b );
			}
		}

		// Unordered lists hide Up and Down but still create them, so the button getters never
		// return null for them.
		if ( !isOrdered ) {
			getDownButton().setVisible( false );
			getUpButton().setVisible( false );
		}
	}

	/**
	 * Returns this field editor's table control.
	 *
	 * @param parent
	 *            the parent control
	 * @return the table control
	 */
	protected Control getTableControl( final Composite parent ) {
		if ( table == null ) {
			tableViewer = createTableViewer( parent );
			table = tableViewer.getTable();
			table.addSelectionListener( new SelectionAdapter() {

				/*
				 * (non-Javadoc)
				 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
				 */
				@Override
				public void widgetSelected( final SelectionEvent e ) {
					enableDisableButtons();
				}
			} );
			// Clearing both fields on dispose lets getTableControl create a fresh viewer on the
			// next call.
			table.addDisposeListener( new DisposeListener() {

				/*
				 * (non-Javadoc)
				 * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
				 */
				@Override
				public void widgetDisposed( final DisposeEvent event ) {
					tableViewer = null;
					table = null;

				}
			} );
		}
		else {
			checkParent( table, parent );
		}
		return table;
	}

	/**
	 * Creates the table viewer showing the elements of this list.
	 * @param parent
	 */
	protected TableViewer createTableViewer( final Composite parent ) {
		// Multi-selection table whose click-on-element action is overridden to do nothing.
		final TableViewer ret = new BaseTypedIdTableViewer( parent, SWT.MULTI | SWT.BORDER ) {

			@Override
			protected void asyncExecClickOnElement( final ModelElementTO entity ) {
			}
		};
		// Hash lookup lets the viewer find elements by equals/hashCode when removing or selecting
		// them.
		ret.setUseHashlookup( true );
		ret.setLabelProvider( newBrowserWorkbenchAdapterLabelProvider() );
		return ret;
	}

	protected BrowserWorkbenchAdapterLabelProvider newBrowserWorkbenchAdapterLabelProvider() {
		return new BrowserWorkbenchAdapterLabelProvider();
	}

	/**
	 * Utility method that enables or disables the buttons depending on the current selection in the list.
	 */
	public void enableDisableButtons() {
		// Remove is enabled only if something is selected and none of the selected elements is
		// required.
		final int[] idxs = table.getSelectionIndices();
		boolean enable = true;

		if ( idxs.length == 0 ) {
			enable = false;
		}

		for ( final int idx : idxs ) {
			final Object sel = tableViewer.getElementAt( idx );
			if ( ( sel != null ) && getRequiredObjects().contains( sel ) ) {
				enable = false;
				break;
			}
		}

		getRemoveButton().setEnabled( enable );

		// Up and Down need exactly one selected row; with a multi-selection index stays -1 and
		// both are disabled.
		int index = -1;
		if ( idxs.length == 1 ) {
			index = idxs[0];
		}
		getUpButton().setEnabled( index > 0 );
		final int itemCount = table.getItemCount();
		// Down is disabled on the last row; with 3 items only indexes 0 and 1 enable it.
		getDownButton().setEnabled( ( index >= 0 ) && ( index < ( itemCount - 1 ) ) );

	}

	/**
	 * Lets the user select elements and adds them to the table.
	 */
	protected void addPressed() {
		final List<T> retObjects = selectElements();
		// A cancelled or empty selection leaves the table and selection unchanged.
		if ( ( retObjects == null ) || ( retObjects.size() == 0 ) ) {
			return;
		}
		final Object[] array = retObjects.toArray();
		tableViewer.add( array );

		// The new elements become the selection and are scrolled into view.
		tableViewer.setSelection( new StructuredSelection( array ), true );

		elementsAdded( retObjects );
	}

	protected void elementsAdded( final List<T> addedObjects ) {
		refreshTableForStringItem();
	}

	/**
	 * Removes the selected table elements.
	 */
	protected void removePressed() {
		final StructuredSelection selection = (StructuredSelection) tableViewer.getSelection();
		final List<T> removedObjects = selection.toList();
		tableViewer.remove( removedObjects.toArray() );
		elementsRemoved( removedObjects );
	}

	protected void elementsRemoved( final List<T> removedObjects ) {
		// nop
	}

	/**
	 * Moves the currently selected item up.
	 */
	protected void upPressed() {
		swap( true );
	}

	protected void downPressed() {
		swap( false );
	}

	/**
	 * Moves the selected element one row; backwards means toward index 0.
	 */
	private void swap( final boolean backwards ) {
		// With a multi-selection only the first selected row is moved.
		int position = table.getSelectionIndex();
		if ( position < 0 ) {
			return;
		}
		final T selected = (T) tableViewer.getElementAt( position );
		tableViewer.remove( selected );
		if ( backwards ) {
			position--;
		}
		else {
			position++;
		}
		// The position is clamped to 0..itemCount, counted after removal, so insert always gets a
		// valid index.
		if ( position < 0 ) {
			position = 0;
		}
		final int length = table.getItemCount();
		if ( position > length ) {
			position = length;
		}
		tableViewer.insert( selected, position );
		// Reselecting keeps the moved row selected, so repeated Up/Down presses keep moving it.
		if ( selected != null ) {
			tableViewer.setSelection( new StructuredSelection( selected ), true );
		}

		refreshTableForStringItem();
	}

	protected abstract List<T> selectElements();

	/**
	 * Returns the list of entities selected in the browser.
	 * @param browser
	 * @return list of selected entities
	 */
	protected List<T> getSelectedElements( final TypedIdTreeSelectionDialog browser ) {
		final Object[] array = browser.getResult();
		// A cancelled dialog returns null or an empty result, both mapped to an empty list.
		if ( ( array == null ) || ( array.length == 0 ) ) {
			return Collections.emptyList();
		}
		final List<T> result = new ArrayList<T>( array.length );
		for ( final Object o : array ) {
			@SuppressWarnings( "unchecked" )
			final T t = (T) o;
			result.add( t );
		}
		return result;
	}

	/*
	 * (non-Javadoc) Method declared on FieldEditor.
	 */
	@Override
	protected void doLoad() {
		// nop
	}

	/*
	 * (non-Javadoc) Method declared on FieldEditor.
	 */
	@Override
	protected void doLoadDefault() {
		// nop
	}

	/*
	 * (non-Javadoc) Method declared on FieldEditor.
	 */
	@Override
	protected void doStore() {
		// nop. Subclasses should override.
	}

	/**
	 * Table items whose data is a String get their text reset to that string.
	 */
	protected void refreshTableForStringItem() {
		// update string items in table (re-set string)
		for ( final TableItem item : tableViewer.getTable().getItems() ) {
			final Object itemData = item.getData();
			if ( itemData instanceof String ) {
				item.setText( (String) itemData );
			}
		}
	}

	/**
	 * Returns this button with the specified index.
	 * @param index
	 *            the index of the button
	 * @return <code>Button</code> the button with the specified index
	 */
	private Button getButton( final int index ) {
		final Button[] buttons = buttonBox.getButtons();
		// Returns null if the button box has fewer buttons than the requested index.
		if ( ( buttons == null ) || ( buttons.length <= index ) ) {
			return null;
		}
		return buttons[index];
	}

	/**
	 * Returns this field editor's add button.
	 *
	 * @return the add button
	 */
	public Button getAddButton() {
		return getButton( 0 );
	}

	/**
	 * Returns this field editor's remove button.
	 *
	 * @return the remove button
	 */
	public Button getRemoveButton() {
		return getButton( 1 );
	}

	/**
	 * Returns this field editor's up button.
	 *
	 * @return the up button
	 */
	public Button getUpButton() {
		return getButton( 3 );
	}

	/**
	 * Returns this field editor's down button.
	 *
	 * @return the down button
	 */
	public Button getDownButton() {
		return getButton( 4 );
	}

	/**
	 * Returns this field editor's table viewer.
	 *
	 * @return the table viewer
	 */
	public TableViewer getTableViewer() {
		return tableViewer;
	}

	public List<T> getObjectList() {
		// Elements are returned in table order, which reflects Up/Down moves.
		final int size = table.getItemCount();
		final List<T> ret = new ArrayList<T>( size );
		for ( int i = 0; i < size; i++ ) {
			final T element = (T) tableViewer.getElementAt( i );
			ret.add( element );
		}
		return ret;
	}

	/**
	 * Removes all elements from the table.
	 */
	public void clear() {
		tableViewer.remove( getObjectList().toArray() );
	}

	/**
	 * enable or disable buttons and table plus label.
	 */
	public void setEnable( final boolean enable ) {
		if ( buttonBox != null ) {
			final Button[] buttons = buttonBox.getButtons();
			for ( final Button b : buttons ) {
				if ( b != null ) {
					b.setEnabled( enable );
				}
			}
			// Re-enabled buttons follow the selection and the required elements again.
			if ( enable && ( table != null ) ) {
				enableDisableButtons();
			}
		}
		if ( table != null ) {
			table.setEnabled( enable );
		}
		// The label may not exist, so it is checked before being enabled or disabled.
		if ( getLabelControl() != null ) {
			getLabelControl().setEnabled( enable );
		}
	}

	/**
	 * @return list of required objects, which may not be removed.
	 */
	public List<T> getRequiredObjects() {
		// Lazily replaced by an immutable empty list, so callers never see null.
		if ( requiredObjects == null ) {
			requiredObjects = Collections.emptyList();
		}
		return requiredObjects;
	}

	/**
	 * Initialize the selection list in this editor.
	 * @param initObjs  the initial objects
	 * @param isRequired  indicate if this object list is required
	 */
	public void initSelection( final List<T> initObjs, final boolean isRequired ) {
		// A null list passed with isRequired false is not replaced and fails at toArray.
		List<T> list = initObjs;
		if ( isRequired ) {
			if ( list == null ) {
				list = Collections.emptyList();
			}
			// Required objects replace any earlier set; they are not merged.
			requiredObjects = list;
		}
		tableViewer.add( list.toArray() );
		elementsAdded( list );
	}
}
