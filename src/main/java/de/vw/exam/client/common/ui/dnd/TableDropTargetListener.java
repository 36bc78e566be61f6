/*
 * Accepts dropped model elements onto a value-edit dialog's table. With no cell editor open, the
 * drop becomes a new row; with an editor open, it is pasted into the cell being edited.
 * dragOverWithValidElementKind only sets the copy-or-refuse feedback. dropWithValidElement
 * converts the element, builds or updates a ValueTableEntry in the viewer's input list, then calls
 * refresh to reload the viewer and mirror the value in the text box. The viewer, dialog and button
 * come from the dialog at construction and are shared for every drop.
 */
package de.vw.exam.client.common.ui.dnd;

import de.vw.exam.client.common.ui.dialog.BaseValueEditDialog;
import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.client.common.ui.viewer.ValueTableEntry;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.TableItem;

public class TableDropTargetListener extends BaseDropTargetListener {

    private final TableViewer target;
    private final BaseValueEditDialog<?> dialog;
    private final Button addButton;
    

    public TableDropTargetListener(BaseValueEditDialog<?> dialog, final Button addButton) {
    	super(dialog.getTextBox());
    	this.dialog = dialog;
        this.target = dialog.getTableViewer();
        // Decides whether entries are key/value pairs (DICT) or single list elements in both the
        // drop and update paths.
        this.pythonTypeKind = dialog.getPythonTypeKind();
        this.addButton = addButton;
    }
    
    @Override
    protected void dragOverWithValidElementKind(final DropTargetEvent event) {
		// With no editor open, a drop is refused only when the table already has a row and the
		// parameter type is ANY, so ANY holds at most one value.
		if (! getTableViewer().isCellEditorActive()) {
			// check if parameter type any and already parameter exists
			if (this.getTableViewer().getTable().getItemCount() > 0 && getParameterType() == PythonType.ANY) {
				event.detail = DND.DROP_NONE;
			}
			else {
				event.detail = DND.DROP_COPY;
			}
		}
		else {
			/*
			 * TableEditor will be active && row IS dragged over
			 */
			
			// coords need to be converted in the coordinates of the table item
		    final Point p = event.display.map(null, getTableViewer().getTable(), event.x, event.y);
		    TableItem hoverItem = getTableViewer().getTable().getItem(p);
		    TableItem activeItem = (TableItem) this.target.getColumnViewerEditor().getFocusCell().getItem();
		    
		    // The dialog resolves which column of the hovered row lies under the converted point.
		    int hoverIndex = dialog.getActiveColumn(p, hoverItem);
		    int activeIndex = getTableViewer().getColumnViewerEditor().getFocusCell().getColumnIndex();
			
		    // Accepts only when hovering over the exact cell being edited; for example, while row
		    // 2 column 1 is edited, hovering row 2 column 0 gives DROP_NONE.
		    if (hoverItem != null && hoverItem.equals(activeItem) && hoverIndex == activeIndex) {
				event.detail = DND.DROP_COPY;
		    }
			else {
				event.detail = DND.DROP_NONE;
			}
		}		
	}

   
    @Override
    protected void dropWithValidElement(final DropTargetEvent event, final ModelElementTO to, final ElementKind eKind) {
        // coords need to be converted in the coordinates of the table item
        final Point p = event.display.map(null, getTableViewer().getTable(), event.x, event.y);        
        TableItem dropItem = getTableViewer().getTable().getItem(p);
        // The viewer's input list is changed in place and then handed back to the viewer in
        // refresh.
        final List<ValueTableEntry> appendParamList = (List<ValueTableEntry>) this.target.getInput();
        ExpandedReferencingStringTO addValue = convert(to);
        ValueTableEntry entry = null;
       	// The row under the cursor decides where the row is inserted or which entry is edited; it
       	// is -1 over empty table space.
       	int dropIndex = dropItem != null ? getTableViewer().getTable().indexOf(dropItem) : -1;
       	int colIndex = -1;
       	
        // A new DICT entry gets the dropped value as its key and a freshly created empty value.
        if (! getDialog().getTableViewer().isCellEditorActive()) {
				switch (this.pythonTypeKind) {
					case DICT:
						entry = new ValueTableEntry(addValue, TypesMeta.FACTORY.createExpandedReferencingStringTO());
	 					break;
					default:
						entry = new ValueTableEntry(addValue);
				}
        }
        else {
        /*
		 * TableEditor will be active && row is dragged on itself
		 */
				
        	colIndex = getTableViewer().getColumnViewerEditor().getFocusCell().getColumnIndex();
        	
        	// The dropped value is merged into the editor's current text, and the whole merged
        	// text is read back, so the cell stores the combined content rather than only the
        	// drop.
        	TypedIdStyledText styledText = (TypedIdStyledText) getDialog().getCellEditor().getControl();
			styledText.handlePasteOrDrop(addValue);
			addValue = styledText.toExpandedReferencingStringTO();

			/*
			 * Update ValueTableEntry based on underlying PythonType and CellEditor location
			 */
        	entry = appendParamList.get(dropIndex);
			switch (this.pythonTypeKind) {
				case DICT:
					// Column 0 updates the key and column 1 the value; any other column leaves the
					// entry unchanged.
					switch (colIndex) {
						case 0:	
							entry.setDictKey(addValue); break;
						case 1: 
							entry.setDictValue(addValue); break;
					}
					break;
				default:
					entry.setListElem(addValue);
			}
			appendParamList.set(dropIndex, entry);
        }
		
		// Checked again because the editor is still active in the edit path; editing is cancelled
		// there since the list entry already holds the merged value.
		if (! getDialog().getTableViewer().isCellEditorActive()) {
			// A drop on empty table space (index -1, no item) appends instead of inserting before
			// the hovered row.
			if (dropIndex != -1 && dropItem != null) {
				// add to the dropIndex
				appendParamList.add(dropIndex, entry);
			}
			else {
				// add to the end
				appendParamList.add(entry);
			}
		}
		else {
			getDialog().getTableViewer().cancelEditing();
		}
        refresh(dropItem, appendParamList, addValue);

    }
    
    /**
     * Setting the same list as input makes the viewer reload it. The hovered row is reselected
     * only when the drop hit a row.
     */
    protected void refresh(final TableItem dropItem, final List<ValueTableEntry> appendParamList, final ExpandedReferencingStringTO addValue) {
        this.getTableViewer().setInput(appendParamList);
        this.getTextBox().setDisplayText(addValue);
        if (dropItem != null) {
        	this.getTableViewer().getTable().setSelection(dropItem);
        }
		
		// Once an ANY parameter has a value, the text box and add button are disabled so no second
		// value can be entered.
		if (getParameterType().equals(PythonType.ANY)) {
			this.getTextBox().setEnabled(false);
			this.addButton.setEnabled(false);
		}
	}
    
    public TableViewer getTableViewer() {
    	return this.target;
    }
    
    public BaseValueEditDialog<?> getDialog() {
    	return this.dialog;
    }
}
