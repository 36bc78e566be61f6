package de.vw.exam.client.common.ui.dnd;

import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;

/**
 * Base drop target listener, to avoid duplicated code and default code 
 * that needs to be implemented multiple times.
 *
 */
public abstract class BaseDropTargetListener implements DropTargetListener {

	private final TypedIdStyledText textBox;
	
	/**
	 * Starts as ANY; subclasses may narrow it, and getParameterType reports it.
	 */
	protected PythonType pythonTypeKind = PythonType.ANY;
	
	protected static final String QUOTE = "'";

	public BaseDropTargetListener(final TypedIdStyledText textBox) {
		this.textBox = textBox;
	}

	/** 
	 * Executed when the cursor enters the drop target
	 */
	@Override
	public void dragEnter(final DropTargetEvent event) {
		// do nothing (default)
	}

	@Override
	public void dragLeave(final DropTargetEvent event) {
		// do nothing (default)
	}

	@Override
	public void dragOperationChanged(final DropTargetEvent event) {
		
		// do nothing (default)
	}

	@Override
	public void dropAccept(final DropTargetEvent event) {
		// do nothing (default)
	}

	/**
	 * Execute the condition per element type individually.
	 * A drag operation is only allowed for some Model Elements. 
	 */
	@Override
	public void dragOver(final DropTargetEvent event) {
		final LocalSelectionTransfer transfer = LocalSelectionTransfer.getTransfer();
		// Only the drag source's selection is read, not event.data; a drag from a source that
		// never set the local transfer is not handled here.
		final IStructuredSelection sel = (IStructuredSelection) transfer.getSelection();
		// Only the first element counts; the rest of a multi-selection is ignored.
		final Object selElement = sel.getFirstElement();
		if (!(selElement instanceof ModelElementTO)) {
			event.detail = DND.DROP_NONE;
			return;
		}
		final ModelElementTO to = (ModelElementTO) selElement;
		final ElementKind eKind = to.getType();

		// Keep this list equal to the one in drop, otherwise elements could be accepted while
		// dragging but refused on drop, or the reverse.
		switch (eKind) {
			case SCRIPT:
			case SELECTION_STATEMENT:			
			case ATTACHMENT:
			case CLASSIFICATION_DIMENSION:
			case CLASSIFICATION_VALUE:
			case CLASSIFICATION_CONSTRAINT:
			case ENUM_LITERAL:
			case LIB_MODULE:
			case ENUM:
			case PLACEHOLDER:
			case SHORT_NAME:
			case SYSTEM_CONFIGURATION:
			case TEST_SUITE:
			case INTERFACE:
			case IMPLEMENTATION_CLASS:
			case ATTRIBUTE:
			case MAPPING_CLASS:
			case MAPPING_VARIABLE:
			case EVENT:
			case EVENT_MAPPING:
			case EVENT_STATUS_VARIABLE:
			case PARAMETER_CLASS:
			case PARAMETER:
			case PARAMETER_GROUP:
			case PARAMETER_TABLE:
			case VARIABLE_MAPPING:
				// The subclass decides the final event.detail for these kinds.
				dragOverWithValidElementKind(event);
				break;
			default:		
				event.detail = DND.DROP_NONE;
		}
	}

	/**
	 * Provides error message if it has to
	 * @param event
	 */
	protected abstract void dragOverWithValidElementKind(final DropTargetEvent event);

	@Override
	public void drop(final DropTargetEvent event) {
		final LocalSelectionTransfer transfer = LocalSelectionTransfer.getTransfer();
		final IStructuredSelection sel = (IStructuredSelection) transfer.getSelection();
		final Object selElement = sel.getFirstElement();
		if (!(selElement instanceof ModelElementTO)) {
			event.detail = DND.DROP_NONE;
			return;
		}
		final ModelElementTO to = (ModelElementTO) selElement;
		final ElementKind eKind = to.getType();

		switch (eKind) {
			case SCRIPT:
			case SELECTION_STATEMENT:			
			case ATTACHMENT:
			case CLASSIFICATION_DIMENSION:
			case CLASSIFICATION_VALUE:
			case CLASSIFICATION_CONSTRAINT:
			case ENUM_LITERAL:
			case LIB_MODULE:
			case ENUM:
			case PLACEHOLDER:
			case SHORT_NAME:
			case SYSTEM_CONFIGURATION:
			case TEST_SUITE:
			case INTERFACE:
			case IMPLEMENTATION_CLASS:
			case ATTRIBUTE:
			case MAPPING_CLASS:
			case MAPPING_VARIABLE:
			case EVENT:
			case EVENT_MAPPING:
			case EVENT_STATUS_VARIABLE:
			case PARAMETER_CLASS:
			case PARAMETER:
			case PARAMETER_GROUP:
			case PARAMETER_TABLE:
			case VARIABLE_MAPPING:
				// Set to copy before the subclass runs, so the subclass can still refuse by
				// resetting it to DROP_NONE.
				event.detail = DND.DROP_COPY;
				dropWithValidElement(event, to, eKind);
			break;
			default:		
				event.detail = DND.DROP_NONE;
		}
	}

	/**
	 * Provides error message if it has to. Otherwise execute the drop
	 */
	protected abstract void dropWithValidElement(final DropTargetEvent event, final ModelElementTO to, final ElementKind elementKind);
	
	/**
	 * @param to the element that is being transformed
	 * @return the link to the element, quoted if required
	 */
	protected ExpandedReferencingStringTO convert(final ModelElementTO to) {
		 // The link is built first and quotes are added to that same object, so the result is a
		 // quoted link rather than quoted plain text.
		 final ExpandedReferencingStringTO ret = TypedIdUtil.createElementLink(to, true);
	     
	     // For example a reference rendered as Foo becomes 'Foo'.
	     if (isQuoteRequiredFor(to)) {
	    	 NameUtil.addPrefix(ret, QUOTE);
	    	 NameUtil.addSuffix(ret, QUOTE);
	     }
	     return ret;
	}
	
	/**
	 * @param to the element that is being transformed
	 * @return whether the reference to the element has to be quoted
	 */
	protected boolean isQuoteRequiredFor(final ModelElementTO to) {
		// Kinds Python refers to as strings are not wrapped again, and enum literals are never
		// quoted either.
		return !(ElementKindUtil.REFERENCED_IN_PYTHON_AS_STRING.contains(to.getType()) 
					|| (to.getType() == ElementKind.ENUM_LITERAL));
	}

	public PythonType getParameterType() {
	    return this.pythonTypeKind;
	}

	public TypedIdStyledText getTextBox() {
	    return this.textBox;
	}
}
