package de.vw.exam.client.common.ui.dnd;

import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Point;

/**
 * Drop target for a single text box; any valid element is accepted as a copy at the current caret.
 */
public class ValueDropTargetListener extends BaseDropTargetListener {
    
    public ValueDropTargetListener(final TypedIdStyledText textBox) {
    	super(textBox);
    }
    
    @Override
    protected void dragOverWithValidElementKind(final DropTargetEvent event) {
        event.detail = DND.DROP_COPY;
	}
   
    @Override
    protected void dropWithValidElement(final DropTargetEvent event, final ModelElementTO to, final ElementKind eKind) {
        ExpandedReferencingStringTO addValue = convert(to);
        getTextBox().handlePasteOrDrop(addValue);
        
        // if no error during insertion the text-field won't be empty => change this to trigger the modification-listeners for notification about changed style ranges 
        if (addValue != null && !addValue.getDisplayText().trim().isEmpty()) {
        	Point selection = getTextBox().getSelection();
	        // trigger the modification cycle to transmit the changed style ranges to the model via the modification listeners
			getTextBox().insert(" ");
			getTextBox().replaceTextRange(selection.x, 1, "");
        }
    }
    
}
