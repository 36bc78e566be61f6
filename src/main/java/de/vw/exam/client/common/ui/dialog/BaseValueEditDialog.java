/*
 * Lets the user edit a list or dictionary value as table rows, next to a browser tree that
 * elements can be dragged from. When the right side is built, the stored expression is turned into
 * database text and parsed as a Python expression. The text is then cut into key, value or element
 * strings by the column positions of the parsed nodes, and each string becomes a ValueTableEntry
 * in inputDataModel. If the text does not parse, references are wrapped in quote signs and the
 * text is parsed again; the added quotes are then stripped from each piece using a shared trace.
 * On OK the rows are joined back into one expression with braces or brackets, which
 * returnObjectAfterClose hands to the caller. pythonTypeKind, set in the constructor or during
 * parsing, must be known before the table is built because it decides the columns.
 */
package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.ui.celleditor.ICellEditorDialog;
import de.vw.exam.client.common.ui.celleditor.TypedIdStyledTextCellEditor;
import de.vw.exam.client.common.ui.dnd.BrowserDragSourceAdapter;
import de.vw.exam.client.common.ui.dnd.TableDropTargetListener;
import de.vw.exam.client.common.ui.dnd.ValueDropTargetListener;
import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.common.ui.provider.TableCollectionContentProvider;
import de.vw.exam.client.common.ui.viewer.ValueEditingSupport;
import de.vw.exam.client.common.ui.viewer.ValueLabelProvider;
import de.vw.exam.client.common.ui.viewer.ValueTableEntry;
import de.vw.exam.client.common.ui.viewer.ValueTableViewer;
import de.vw.exam.client.utilities.util.color.ColorHelper;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.common.python.PythonParsingException;
import de.vw.exam.shared.common.python.PythonUtil;
import de.vw.exam.shared.common.python.UnsupportedNodeException;
import de.vw.exam.shared.common.util.TextWithLinksUtil;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextPlainTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.FocusCellHighlighter;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.TableItem;
import org.python.parser.ast.Dict;
import org.python.parser.ast.Tuple;
import org.python.parser.ast.exprType;

/**
 * Base class for editing complex (composite) values with EXAM expressions. Supports
 * decomposing the expression into sub-elements, displaying that, editing it and
 * re-composing the edited values for return to the caller.
 *
 */
public abstract class BaseValueEditDialog<V> extends BrowserSashDialog implements ICellEditorDialog {

	// the figures of the dialog shell
	private ValueTableViewer attrValTabViewer;
	/**
	 * The buttons are created and passed to ValueTableViewer, and this class does not read them
	 * again, except add, which is also handed to the table drop listener.
	 */
	private Button add;
	private Button remove;
	private Button up;
	private Button top;
	private Button bottom;
	private Button down;
	private Button modify;
	private Label valueLabel;
	/**
	 * The value given to the constructor, kept as given; this class reads the value to edit only
	 * through getValue.
	 */
	protected V valueTO;
	// the viewer of the model and the data model that can be edited
	private TableViewer tabViewer;
	/**
	 * Set from outside through setCellEditor; this class never creates it and only hands it back.
	 */
	private TypedIdStyledTextCellEditor cellEditor;
	/**
	 * The table rows: filled by parseAttributeValue, set as the viewer input by initTableViewer
	 * and read in order by okPressed. The viewer input and getInputDataModel both refer to this
	 * same list object.
	 */
	private final List<ValueTableEntry> inputDataModel = new ArrayList<ValueTableEntry>();
	/**
	 * Created in createRight; it shows the focused cell's text while a cell editor is active and
	 * accepts drops.
	 */
	protected TypedIdStyledText textBox;
	// the resulting value
	private ExpandedReferencingStringTO paramSetNewValues = null;
	// the current reference context
	protected RefContextTO ctx;
	/**
	 * Set to DICT or LIST when the constructor receives one of those, otherwise ANY until parsing
	 * finds a dict or a list. It picks the columns, the label provider, the Add button setup and
	 * the brackets written by okPressed.
	 */
	protected PythonType pythonTypeKind = PythonType.ANY;
	/**
	 * The type as passed in or as returned by getPythonType, kept unchanged even when
	 * pythonTypeKind stays ANY.
	 */
	protected PythonType realKind;

	/**
	 * Standard constructor.
	 *
	 * @param ctx the reference context for the element attached to
	 * @param v the current value
	 */
	public BaseValueEditDialog(RefContextTO ctx, V v, PythonType pyType) {
		this.ctx = ctx;
		valueTO = v;
		realKind = pyType;
		// DICT and LIST both set pythonTypeKind and then fall into the empty default; any other
		// type leaves it at ANY, so table parsing can still choose dict or list.
		switch (realKind) {
			case DICT:
			case LIST:
				pythonTypeKind = realKind;				
			default:
		}
	}

	/**
	 * Standard constructor.
	 *
	 * @param ctx the reference context for the element attached to
	 * @param v the current value
	 */
	public BaseValueEditDialog(RefContextTO ctx, V v) {
		this.ctx = ctx;
		valueTO = v;
		realKind = getPythonType();
		switch (realKind) {
			case DICT:
			case LIST:
				pythonTypeKind = realKind;
			default:
		}
	}
	
	/**
	 * Supplies the type for the two-argument constructor only.
	 */
	abstract protected PythonType getPythonType();
	
	abstract protected Image getClassImage();
		
	@Override
	protected void setShellTitle() {
		getShell().setText("List/Dictionary EditDialog");
	}
		
	public TableViewer getTableViewer() {
		return tabViewer;
	}

	@Override
	protected void createDialogContents(Composite dialogAreaComposite) {
		// The base class builds the browser tree first, and only then can drag support be attached
		// to it. The drag uses LocalSelectionTransfer, the same transfer the table and text box
		// drop targets accept in addDNDSupport.
		super.createDialogContents(dialogAreaComposite);
		int operations = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK;
		Transfer[] dragTransfer = new Transfer[] { LocalSelectionTransfer
				.getTransfer() };
		BrowserDragSourceAdapter dragSourceAdapter = new BrowserDragSourceAdapter(getBrowserTreeViewer());
		getBrowserTreeViewer().addDragSupport(operations, dragTransfer,
				dragSourceAdapter);
		RCPTools.setExamHelp(dialogAreaComposite,this);
	}

	/**
	 * Get the value to edit, as an expression.
	 */	
	abstract protected ExamExpressionTO getValue();
	
	/**
	 * Parse the concrete value to TO model and add the parsed values to the table
	 */
	private void parseAttributeValue() {
		ExamExpressionTO loaded = getValue();
		String input = NameUtil.getDatabaseText(loaded);
		// Null database text becomes empty text, which the final check below never turns into a
		// row.
		if(input == null) {
			input = "";
		}
		exprType exType = null;
		// A parse failure is swallowed and leaves exType null, which createTableEntries handles by
		// retrying with quoted references.
		try {
			exType = PythonUtil.getPythonExprType(input);
		} catch (PythonParsingException e) {}
		 catch (UnsupportedNodeException e) {}
		createTableEntries(exType, input, loaded, null);
		// This runs after createTableEntries because that call may have just set pythonTypeKind to
		// LIST. For a list, the outer brackets are dropped so a fallback row holds only the
		// content; for example, with the LIST kind, [a] gives the row a.
		if(pythonTypeKind == PythonType.LIST && input.startsWith("[") && input.endsWith("]")) {
			input = input.substring(1,input.length() - 1);
		}
		// Fallback when no rows were produced, for example a one-element list, which never reaches
		// the Tuple branch, or a plain value such as 5. The whole text becomes one row, either as
		// a list element or as a dict key with an empty value.
		if (input != null && !input.isEmpty() && inputDataModel.isEmpty()) {
			createTableEntryForPythonKind(input, "", loaded);
		}
	}

	private void createTableEntryForPythonKind(String keyText,
			String valueText, ExpandedReferencingStringTO loaded) {
		ValueTableEntry entry = null;
		// convert the database text to a reference structure
		ExpandedReferencingStringTO keyRef = TypedIdUtil.convertDbTextToRefString(keyText,loaded.getFragments());
		ExpandedReferencingStringTO valueRef = TypedIdUtil.convertDbTextToRefString(valueText,loaded.getFragments());
		// check kind, it is either dict or list
		if(pythonTypeKind == PythonType.DICT ){
			entry = new ValueTableEntry(keyRef, valueRef);
		}else{
			entry = new ValueTableEntry(keyRef);
		}					
		inputDataModel.add(entry);
	}

	private void createTableEntries(exprType exT, String input, ExamExpressionTO loaded, List<Boolean> quoteSignTrace){
		// Cuts the input into row texts using the columns of the parsed nodes. beginColumn is
		// treated as 1-based, hence the -1 to get a string index. quoteSignTrace is null on the
		// first pass and holds the shared flag list on the quoted retry.
		exprType exType = exT;
		String inputStr = input;
		if(exType instanceof Dict){
			Dict d = (Dict) exType;
			// An empty dict still gets one blank row.
			if(d.keys.length == 0 && d.values.length == 0){
				createTableEntryForPythonKind("","",loaded);
			}
				// check kind, it is either dict or list
				if(pythonTypeKind == PythonType.ANY){
					setAttType(PythonType.DICT);
				}
			for (int i = 0; i < d.values.length; i++) {	
				String value;
				// A key runs from its node start to the last colon before the value node. Example
				// {a:1, b:2}: key a is at index 1, value 1 at index 3 and the colon at index 2, so
				// the key is a.
				int keyBegin = d.keys[i].beginColumn - 1;
				int keyEnd = inputStr.lastIndexOf(':', d.values[i].beginColumn - 2);
				String key = inputStr.substring(keyBegin, keyEnd);
				int valueBegin = d.values[i].beginColumn - 1;
				// A value ends at the last comma before the next key, and the final value ends at
				// the last closing brace. For {a:1, b:2}, b starts at index 6 and the comma is
				// found at 4, giving 1; the value 2 spans index 8 up to the brace at 9.
				if (i + 1 < d.keys.length) {				
					int valueEnd = inputStr.lastIndexOf(',', d.keys[i + 1].beginColumn - 2);
					Assert.isTrue(valueEnd >= 0);
					value = inputStr.substring(valueBegin, valueEnd);
				} else {
					value = inputStr.substring(valueBegin, inputStr.lastIndexOf('}'));
				}
				// The key is formatted before the value, so the trace flags are consumed in the
				// same order as the references appear in the text.
				key = formatListElem(loaded, quoteSignTrace, key);
				value = formatListElem(loaded, quoteSignTrace, value);
				createTableEntryForPythonKind(key.trim(), value.trim(),loaded);
			}
		}else if(exType instanceof org.python.parser.ast.List){
			org.python.parser.ast.List l =  (org.python.parser.ast.List)exType;
			// A list with two or more elements is parsed again inside parentheses to get a Tuple,
			// so [a, b] becomes (a, b). Shorter lists stay lists and get no rows here, which
			// leaves them to the fallback in parseAttributeValue.
			if(l.elts.length > 1){
				inputStr = "("+inputStr.substring(1,inputStr.length() - 1)+")";
			}			
			try {								
				exType = PythonUtil.getPythonExprType(inputStr);
			} catch (PythonParsingException e) {} catch (UnsupportedNodeException e) {}
			if(exType instanceof Tuple){
				Tuple tuple = (Tuple) exType;	
				// check kind, it is either dict or list
				if(pythonTypeKind == PythonType.ANY){
					setAttType(PythonType.LIST);
				}
				if(tuple.elts.length == 0){
					createTableEntryForPythonKind("","",loaded);
				}
				for (int i = 0; i < tuple.elts.length; i++) {	
					int valueBegin = tuple.elts[i].beginColumn - 1;
					int valueEnd;
					if (i + 1 < tuple.elts.length) {				
						// Elements end at the last comma before the next element, and the last one
						// ends at the last closing parenthesis. For (a, b), a spans index 1 up to
						// the comma at 2, and b spans index 4 up to the parenthesis at 5.
						valueEnd = inputStr.lastIndexOf(',', tuple.elts[i + 1].beginColumn - 2);
						Assert.isTrue(valueEnd >= 0);	
					} else {
						valueEnd = inputStr.lastIndexOf(')');
					}
					String listElem = inputStr.substring(valueBegin, valueEnd).trim();
					listElem = formatListElem(loaded, quoteSignTrace, listElem);
					createTableEntryForPythonKind(listElem, "",loaded);
				}
			}			
		}else{
			// Only text that failed to parse gets the quoted retry; a parsed scalar such as a
			// number makes no rows here. The retry calls back into this method only with a parsed
			// node, so the recursion goes at most one level deep.
			if(exType == null){
				createTableFormattedEntries(loaded, exType);				
			}
			setAttType(pythonTypeKind);				
		}
	}

	/**
	 * Parses the value again after enclosing its references in quote signs and
	 * fills the table from the result.
	 */
	private void createTableFormattedEntries(ExamExpressionTO loaded,
			exprType exType) {
		// Holds one flag per reference, in order, telling whether format added quotes around it;
		// formatListElem pops these flags while stripping those quotes again.
		List<Boolean> quoteSignTrace = new ArrayList<Boolean>();
		ExamExpressionTO format = format(loaded,quoteSignTrace);
		String formatInput = NameUtil.getDatabaseText(format);
		exprType exT = exType;
		try {
			// If even the quoted text fails to parse, exT stays null and no rows are added, which
			// leaves the fallback in parseAttributeValue.
			exT = PythonUtil.getPythonExprType(formatInput);
		} catch (PythonParsingException e) {} catch (UnsupportedNodeException e) {}
		if(exT != null){
			createTableEntries(exT,formatInput, format, quoteSignTrace);
		}
	}

	/**
	 * Removes the quote signs that were added around references by
	 * {@link #format(ExamExpressionTO, List)}; returns the element unchanged if
	 * there is no trace or it cannot be processed.
	 */
	private static String formatListElem(ExamExpressionTO loaded,
			List<Boolean> quoteSignTrace, String listElem) {
		// Without a trace, the element came from the first, unquoted parse and is returned
		// untouched.
		if(quoteSignTrace != null){
			try{
				StringBuilder sb = new StringBuilder();
				ExpandedReferencingStringTO c = TypedIdUtil.convertDbTextToRefString(listElem,loaded.getFragments());
				List<Integer> deletes = new ArrayList<Integer>();					
				// The piece is rebuilt fragment by fragment, with references written by appendRef
				// and text by appendTxt, while the positions of added quotes are noted.
				for (TextFragmentTO f : c.getFragments()) {
					if (f instanceof TextReferenceTO) {
						String id = ((TextReferenceTO) f).getId();
						// Pops the flag of the next reference. The list is shared across all
						// pieces, so pieces must be handled in text order; an empty list throws,
						// and the catch then leaves the piece unchanged.
						Boolean removeQuote = quoteSignTrace.remove(0);
						if (removeQuote != null && removeQuote) {
							// Notes the quote appended just before the reference, at sb.length() -
							// 1, and the index id.length() + 2 past the reference start, where the
							// closing quote is expected.
							deletes.add(Integer.valueOf(sb.length() - 1));
							deletes.add(Integer.valueOf(sb.length() + 1
									+ id.length() + 1));
						}
						TextWithLinksUtil.appendRef(sb, ((TextReferenceTO) f).getId());
					} else {
						TextWithLinksUtil.appendTxt(sb, f.getDisplayText());
					}
				}
				// Each deletion shifts later characters left by one, so each index is lowered by
				// the number already deleted: noted positions 3 and 10 delete at 3 and then at 9.
				int deleted = 0;
				for (Integer del : deletes) {
					sb.deleteCharAt(del - deleted);
					deleted++;
				}
				// Any failure while rebuilding is swallowed, and the original piece is returned.
				listElem = sb.toString();
			}catch(Exception e){}
		}
		return listElem;
	}
	/**
	 * A single reference needs a quote if it's not in context of a quoted string
	 * @param ex The EXAM expression to format
	 * @param idx The index where to check
	 * @return true if the given ref at index needs a quote sign
	 */	
	private static boolean needQuoteSign(ExamExpressionTO ex, int idx){
		if (ex == null){
			return false;
		}
		int size = ex.getFragments().size();
		TextFragmentTO test = ex.getFragments().get(idx);		
		// Plain text never gets quotes.
		if (test instanceof TextPlainTO){
			return false;
		}
		// For a reference in the middle, quotes are skipped only if the fragment before ends with
		// a quote and the one after starts with one, as with the fragments [' and '] around it.
		if(idx != 0  && idx +1 < size){
			TextFragmentTO last = ex.getFragments().get(idx-1);
			TextFragmentTO next = ex.getFragments().get(idx+1);
			if(last.getDisplayText().endsWith("\'") && next.getDisplayText().startsWith("\'")){
				return false;
			}else{
				return true;
			}
		}else{
			// At the first or last position there is no neighbour to check on one side, so only a
			// reference needs quotes.
			return (test instanceof TextReferenceTO);	
		}
	}
	/**
	 * Copies the given expression and encloses each reference that does not
	 * already stand between quote signs in quote signs.
	 * @param ex The EXAM expression to format
	 * @param quoteSignTrace stores a List of boolean values if at index of ref, a quote sign was added
	 * @return the formatted copy, or null if the expression is null
	 */
	private static ExamExpressionTO format(ExamExpressionTO ex, List<Boolean> quoteSignTrace){
		if(ex == null){
			return null;
		}
		// Builds a new expression from NameUtil.copy of each fragment and appends to that
		// expression, not to ex.
		ExamExpressionTO ret = TypesMeta.FACTORY.createExamExpressionTO();
		for (int i = 0;i < ex.getFragments().size(); i++){
			boolean needQuoteSign = needQuoteSign(ex, i);
			// A quote is added as a suffix before the fragment and again after it, so a bare
			// reference X in [X] comes out as ['X'] with the flag true recorded.
			if(needQuoteSign){
				NameUtil.addSuffix(ret, "\'");
			}
			TextFragmentTO current = ex.getFragments().get(i);
			ret.getFragments().add(NameUtil.copy(current));
			if(needQuoteSign){
				NameUtil.addSuffix(ret, "\'");
			}
			// Flags are recorded only for references, which matches the TextReferenceTO check that
			// pops them in formatListElem.
			if(current instanceof TextReferenceTO){
				quoteSignTrace.add(Boolean.valueOf(needQuoteSign));
			}
		}
		return ret;
	}
	
	/**
	 * @return the attribute type
	 */
	public PythonType getPythonTypeKind() {
		return pythonTypeKind;
	}

	/**
	 * This method sets the attribute type value.
	 * 
	 * @param attType
	 */
	public void setAttType(PythonType attType) {
		pythonTypeKind = attType;
	}
	
	/**
	 * Splits bracketed list text into top-level element strings, keeping nested lists and quoted
	 * text whole. First the opening bracket, the last closing bracket with anything after it, and
	 * all newlines and tabs are removed. Example: [a, [b, c], 'd,e'] gives a, [b, c] and 'd,e',
	 * while empty text gives an empty list.
	 */
	public List<String> splitListType(String text) {
		String val = text;
		// cut the opening bracket
		val = val.replaceFirst("\\[", "");
		// remove the last closing bracket and anything after it
		val = val.replaceAll("][^]]*+$", "");
		val = val.replaceAll("\n|\t", "");
		val = val.trim();
        List<String> ret = new ArrayList<String>();
        // start marks where the current element begins; openBrackets and openQuotes track nesting,
        // so commas inside a nested list or a quote do not split.
        int start = 0;
        int openBrackets = 0;
        int openQuotes = 0;
        for (int i = 0; i < val.length(); i++) {
            // A top-level comma closes the element before it; a trailing comma adds nothing after
            // it.
            if (val.charAt(i) == ',' && openBrackets == 0 && openQuotes == 0) {
                // break without creating extra brackets or split in the middle of quotes
                ret.add(val.substring(start, i).trim());
                start = i + 1;
            } else if (val.charAt(i) == '[' && openQuotes == 0) {
                openBrackets++;
                // The outermost opening bracket starts the element, so a nested list keeps its
                // brackets.
                if (openBrackets == 1) {
                    start = i;
                }
            } else if (val.charAt(i) == ']' && openQuotes == 0) {
                openBrackets--;
                // A bracket at the very end closes the last element, which the general
                // last-character branch below would not reach.
                if (i == val.length() -1) {
                    ret.add(val.substring(start, i +1).trim());
                }
            } else if (val.charAt(i) == '\'') {
            	// A quote closes an open quote, or counts as closing when it is the last
            	// character. Otherwise it opens a quote, and at top level the element starts at
            	// that quote so the quote is kept.
            	if (openQuotes == 1 || i == val.length() -1){
            		openQuotes--;
            		if (i == val.length() -1) {
            			ret.add(val.substring(start, i +1).trim());
            		}
            	}else{
            		openQuotes++;
            		if (openBrackets==0){
            			start = i;
            		}
            	}
            } else if(i == val.length() -1){            	
            	// Any other character at the end finishes the final element.
            	ret.add(val.substring(start, val.length()).trim());            	
            }
        }
        return ret;
    }
	
	/**
	 * Return the title for the label of the value to edit.
	 */
	abstract protected String getValueLabelText();
	
	abstract protected ModelElementTO getElementFromValue();
	
	/**
	 * Create the contents
	 *
	 * @param dialogAreaComposite
	 */
	@Override
	protected Composite createRight(Composite dialogAreaComposite) {
		// Two grid columns: the text box and the table sit on the left and the buttons on the
		// right, while the label and the sash span both.
		Composite rightComposite = new Composite(dialogAreaComposite,SWT.NONE);
		GridLayout gridLayoutRight = new GridLayout(2, false);
		GridData gridDataRight = new GridData(GridData.FILL_BOTH);
		rightComposite.setLayout(gridLayoutRight);
		rightComposite.setLayoutData(gridDataRight);
		// Label to display the value
		valueLabel = new Label(rightComposite, SWT.NONE);
		valueLabel.setText(getValueLabelText());
		GridData gridDataLabel = new GridData(SWT.FILL,SWT.FILL,true,false);
		gridDataLabel.horizontalSpan = 2;
		valueLabel.setLayoutData(gridDataLabel);		
		// text box to show the value as-is
		final int style = SWT.V_SCROLL | SWT.MULTI//
				| SWT.BORDER | SWT.WRAP;
		// Clicking an element link in the text selects that element in the browser tree.
		textBox = new TypedIdStyledText(rightComposite,style ) {
			@Override
			protected void asyncExecClickOn(BrowserElementTO element) {
				getBrowserTreeViewer().setSelection(
						new StructuredSelection(element));
			}
		};
		textBox.setDisplayText("");
		GridData gridDataTextBox = new GridData(GridData.FILL_HORIZONTAL);
		// 50 pixels is also the smallest height the sash handler allows.
		gridDataTextBox.heightHint = 50;
		gridDataTextBox.verticalSpan = 2;
		getTextBox().setLayoutData(gridDataTextBox);
		getTextBox().setEditable(true);
		
		// Only the LIST kind shows the nesting hint, and only while the text box has focus.
		if(pythonTypeKind == PythonType.LIST){			
			ControlDecoration dec = new ControlDecoration(textBox,SWT.TOP | SWT.LEFT);
			FieldDecoration infoFieldIndicator = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_CONTENT_PROPOSAL);		
			dec.setImage(infoFieldIndicator.getImage());
			dec.setDescriptionText("Use square brackets to nest list values,\ne.g.: [[a,b],[c,[d,e]]]");
			dec.setShowOnlyOnFocus(true);
		}
		// The table must exist before addDNDSupport runs, since that method attaches a drop target
		// to it.
		createTableViewerWithButtons(rightComposite);
		addDNDSupport();
		return rightComposite;
	}

	protected void createTableViewerWithButtons(Composite rightComposite) {
		add = new Button(rightComposite, SWT.PUSH);
		add.setText("Add");

		modify = new Button(rightComposite, SWT.PUSH);
		modify.setText("Modify");
		
		createSashHoriz(rightComposite);

		/**
		 * This composite contains the TableViewerColumns
		 */
		GridLayout gridLayoutRight = new GridLayout(1, false);
		GridData gridDataRight = new GridData(GridData.FILL_BOTH);
		Composite tableComposite = new Composite(rightComposite, SWT.NONE);
		tableComposite.setLayout(gridLayoutRight);
		gridDataRight.verticalSpan = 6;
		tableComposite.setLayoutData(gridDataRight);
		
		// Parsing comes first because it may switch pythonTypeKind from ANY to DICT or LIST, which
		// initTableViewer reads to pick its columns. Parsing appends to inputDataModel, which is
		// never cleared, so a second run would add the rows again.
		parseAttributeValue();
		initTableViewer(tableComposite);
		
		// Each button is handed to ValueTableViewer, which receives this dialog; Add is also given
		// pythonTypeKind as it stands after parsing.
		attrValTabViewer = new ValueTableViewer(this);
		GridData gridDataAdd = new GridData(SWT.FILL, SWT.BEGINNING,false, false);
		add.setLayoutData(gridDataAdd);
		attrValTabViewer.setAddButton(add,pythonTypeKind);
		GridData gridDataModify = new GridData(SWT.FILL, SWT.BEGINNING,false, false);
		modify.setLayoutData(gridDataModify);
		attrValTabViewer.setModifyButton(modify);
		
		GridData gridDataTable = new GridData(GridData.FILL_BOTH);
		gridDataTable.verticalSpan = 6;
		getTableViewer().getTable().setLayoutData(gridDataTable);
		
		GridData gridDataButtons = new GridData(SWT.BEGINNING, SWT.FILL,false, false);			
		remove = new Button(rightComposite, SWT.PUSH);
		remove.setText("&Remove");
		remove.setLayoutData(gridDataButtons);
		attrValTabViewer.setDeleteButton(remove);
		
		up = new Button(rightComposite, SWT.PUSH);
		up.setText("Up");
		up.setLayoutData(gridDataButtons);	
		attrValTabViewer.setUpButton(up);
		
		down = new Button(rightComposite, SWT.PUSH);
		down.setText("Down");
		down.setLayoutData(gridDataButtons);	
		attrValTabViewer.setDownButton(down);
		
		top = new Button(rightComposite, SWT.PUSH);
		top.setText("Top");
		top.setLayoutData(gridDataButtons);	
		attrValTabViewer.setTopButton(top);
		
		bottom = new Button(rightComposite, SWT.PUSH);
		bottom.setText("Bottom");
		bottom.setLayoutData(gridDataButtons);
		attrValTabViewer.setBottomButton(bottom);
	}
	
	// a horizontal sash to allow resizing the text field
	protected void createSashHoriz(final Composite rightComposite) {
		Sash sashHoriz = new Sash(rightComposite, SWT.HORIZONTAL);
		final GridData sashDataHoriz = new GridData(GridData.FILL_HORIZONTAL);
		sashHoriz.setBackground(ColorHelper.get("widgetNormalShadow"));
		sashDataHoriz.heightHint = 2;
		sashDataHoriz.horizontalSpan = 2;
		sashHoriz.setLayoutData(sashDataHoriz);
		sashHoriz.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				// Events with detail DRAG arrive while the sash moves and are ignored; the height
				// changes only on the final selection event.
				if (e.detail == SWT.DRAG) {
					return;
				}
				final GridData data = (GridData) textBox.getLayoutData();
				final Rectangle trim = textBox.computeTrim(0, 0, 0, 0);
				// The new height is the sash position minus the text box trim, with a floor of 50:
				// e.y 120 with a trim height of 10 gives 110, and e.y 40 gives 50.
				if ((e.y - trim.height) >= 50) {
					data.heightHint = e.y - trim.height;
				} else {
					data.heightHint = 50;
				}
				// The layout is redone so the new height hint takes effect.
				rightComposite.layout();
			}
		});
		
	}

	private void addDNDSupport() {
		// Both targets accept only LocalSelectionTransfer, the type sent by the browser tree drag
		// source set up in createDialogContents.
		int operations = DND.DROP_DEFAULT | DND.DROP_COPY | DND.DROP_MOVE;
		DropTarget targetTable = new DropTarget(getTableViewer().getTable(),
				operations);
		DropTarget targetValue = new DropTarget(getTextBox(), operations);
		LocalSelectionTransfer transfer = LocalSelectionTransfer.getTransfer();
		Transfer[] types = new Transfer[] { transfer };
		targetTable.setTransfer(types);
		targetValue.setTransfer(types);
		// Both listeners ask getCustomQuoteRequiredFor first and fall back to their own default
		// only when it returns null.
		targetTable.addDropListener(new TableDropTargetListener(this, add){
			@Override
			protected boolean isQuoteRequiredFor(ModelElementTO to) {
				Boolean customQuoteRequiredFor = getCustomQuoteRequiredFor(to);
				if(customQuoteRequiredFor == null){
					return super.isQuoteRequiredFor(to);
				}
				return customQuoteRequiredFor.booleanValue();
			}});
		targetValue
				.addDropListener(new ValueDropTargetListener(textBox) {
					@Override
					protected boolean isQuoteRequiredFor(ModelElementTO to) {
						Boolean customQuoteRequiredFor = getCustomQuoteRequiredFor(to);
						if(customQuoteRequiredFor == null){
							return super.isQuoteRequiredFor(to);
						}
						return customQuoteRequiredFor.booleanValue();
					}});
	}
	
	/**
	 * Override to provide quote required behavior unanimously, if null it will fallback to default behavior
	 * @return null to fallback to {@link ValueDropTargetListener} and {@link TableDropTargetListener} default behavior.
	 */
	protected Boolean getCustomQuoteRequiredFor(ModelElementTO to){
		return null;
	}

	/**
	 * Initialize the table viewer.
	 * 
	 * @param tableComposite
	 * The composite-wrapper in which the table-viewer is put in
	 * 
	 */
	public void initTableViewer(Composite tableComposite) {
		tabViewer = new TableViewer(tableComposite, SWT.FULL_SELECTION
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.SINGLE);
		// A single ValueEditingSupport instance serves both columns in the DICT case.
		EditingSupport support = new ValueEditingSupport(this);
		TableViewerColumn main = new TableViewerColumn(getTableViewer(),SWT.NONE);
		main.getColumn().setAlignment(SWT.LEFT);	
		main.setEditingSupport(support);				
		TableColumnLayout tableColumnLayout = new TableColumnLayout();				
		tableColumnLayout
		.setColumnData(main.getColumn(),new ColumnWeightData(50));
		String[] props = new String[]{"Values"};	
		// Kinds other than DICT, including ANY, show one Value column; DICT adds a Value column
		// beside a Key column, each with weight 50.
		switch (pythonTypeKind) {
			case DICT : 
				TableViewerColumn additional = new TableViewerColumn(getTableViewer(),SWT.NONE);			
				additional.getColumn().setAlignment(SWT.LEFT);
				tableColumnLayout
				.setColumnData(additional.getColumn(),new ColumnWeightData(50));		
				additional.setEditingSupport(support);		
				main.getColumn().setText("Key");		
				additional.getColumn().setText("Value");
				props = new String[]{"Key","Value"};
				break;
			default :
				main.getColumn().setText("Value");
		}
		getTableViewer().setColumnProperties(props);
		tableComposite.setLayout(tableColumnLayout);		
		getTableViewer().getTable().setHeaderVisible(true);
		getTableViewer().getTable().setLinesVisible(true);
		getTableViewer().setContentProvider(new TableCollectionContentProvider());
		getTableViewer().setLabelProvider(new ValueLabelProvider(pythonTypeKind));
		// The input is inputDataModel itself, the same list okPressed later iterates.
		getTableViewer().setInput(inputDataModel);			
		
		TableViewerFocusCellManager focusCellManager = createFocusCellManager();
		ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(getTableViewer());
		// Tab moves between cells across and down, and the keyboard can start editing; the
		// activation strategy is used as constructed.
		TableViewerEditor.create(getTableViewer(), 
				focusCellManager,
				actSupport,
				ColumnViewerEditor.TABBING_HORIZONTAL | 
				ColumnViewerEditor.TABBING_VERTICAL | 
				ColumnViewerEditor.KEYBOARD_ACTIVATION);
		
	}
	/**
	 * Creates the focus cell manager.
	 *
	 * @return the table viewer focus cell manager
	 */
	private TableViewerFocusCellManager createFocusCellManager() {
		return new TableViewerFocusCellManager(getTableViewer(),
		    new FocusCellHighlighter(getTableViewer()) {
		        @Override
				protected void focusCellChanged(ViewerCell newCell, ViewerCell oldCell) {
		        	// show the value of the focused cell in the text box while editing
		        	ExpandedReferencingStringTO value = TypesMeta.FACTORY.createExpandedReferencingStringTO();
					// Skips the text box update once the text box is disposed, but super is still
					// called.
					if (!getTextBox().isDisposed()){
						ViewerCell focusCell = newCell;
			        	if (focusCell != null) {
			        		// Column 0 holds the key for DICT and the element otherwise; column 1
			        		// exists only for DICT and holds the value.
			        		switch (focusCell.getColumnIndex()) {
			        			case 0:
			        				switch (getPythonTypeKind()) {
										case DICT :
											value = ((ValueTableEntry)focusCell.getElement()).getDictKey();
											break;
										default :
											value = ((ValueTableEntry)focusCell.getElement()).getListElem();
									}
			        				
			        				break;
			        			case 1:
			        				value = ((ValueTableEntry)focusCell.getElement()).getDictValue();	 
			        				break;
			        			default:
			        				break;
			        		}
			        		// The text box mirrors the focused cell only while a cell editor is
			        		// active; otherwise it keeps its text.
			        		if(getTableViewer().isCellEditorActive()){
				        		getTextBox().setDisplayText(value);
			        		}
			        	}
					}	
			        // super runs on every change, so the default focus highlighting still happens.
			        super.focusCellChanged(newCell, oldCell);
			    }
		    });
    }


	@Override
	public boolean isHelpAvailable() {
		return true;
	}
	
	@Override
	public ExpandedReferencingStringTO returnObjectAfterClose() {
		return paramSetNewValues;
	}
	
	public Button getOKButton() {
		return getButton(OK);
	}
	
	@Override
	public void okPressed() {
		// The table item count decides the empty case, while the rows joined are those of
		// inputDataModel.
		int numItems = getTableViewer().getTable().getItemCount();
		if (numItems > 0) {
			Iterator<ValueTableEntry> iter = getInputDataModel().iterator();
			while (iter.hasNext()) {
				ValueTableEntry entry = iter.next();
				// paramSetNewValues starts null, so the first row adds the opening brace or
				// bracket and the last row adds the closing one.
				switch (pythonTypeKind) {
					case DICT :
						if (paramSetNewValues == null) {
							paramSetNewValues = TypesMeta.FACTORY.createExpandedReferencingStringTO();
							NameUtil.addPrefix(paramSetNewValues,"{");
						}
						// treat a missing key or value as empty
						ExpandedReferencingStringTO dictKey = entry.getDictKey();
						ExpandedReferencingStringTO dictValue = entry.getDictValue();
						if(dictKey == null){
							dictKey = TypesMeta.FACTORY.createExpandedReferencingStringTO();
						}
						if(dictValue == null){
							dictValue = TypesMeta.FACTORY.createExpandedReferencingStringTO();
						}
						// The last row gets the closing brace instead of the comma separator: rows
						// a:1 and b:2 give {a:1, b:2}.
						if (!iter.hasNext()) {
							buildDictValues(dictKey, dictValue, "}", true);									
						}else{
							buildDictValues(dictKey, dictValue, ", ", false);	
						}
						break;
					case LIST :
						if (paramSetNewValues == null) {
							paramSetNewValues = TypesMeta.FACTORY.createExpandedReferencingStringTO();
							NameUtil.addPrefix(paramSetNewValues, "[");
						}						
						// Rows x and y give [x, y]; a null element on the last row is skipped, but
						// the closing bracket is still added.
						if(!iter.hasNext()){
							if(entry.getListElem() != null){
								paramSetNewValues.getFragments().addAll(entry.getListElem().getFragments());						
							}
							NameUtil.addSuffix(paramSetNewValues,"]");
						}else{
							paramSetNewValues.getFragments().addAll(entry.getListElem().getFragments());
							NameUtil.addSuffix(paramSetNewValues,", ");
						}					
						break;
					default :
						// Neither dict nor list: each row overwrites the result, so the last row's
						// element is returned as is, without brackets.
						paramSetNewValues = entry.getListElem();
						break;
				}
			}
		} else {
			// An empty table gives an empty expression, not null.
			paramSetNewValues = TypesMeta.FACTORY.createExpandedReferencingStringTO();
		}
		super.okPressed();
	}

	protected void buildDictValues(ExpandedReferencingStringTO dictKey,
			ExpandedReferencingStringTO dictValue, String separator, boolean atEnd) {
		// A row with an empty key and an empty value adds nothing, except that on the last row the
		// closing separator is still written.
		if(dictKey.getDisplayText().isEmpty() && dictValue.getDisplayText().isEmpty()){
			if(atEnd){
				NameUtil.addSuffix(paramSetNewValues, separator);
			}
			return;
		}
		paramSetNewValues.getFragments().addAll(dictKey.getFragments());
		NameUtil.addSuffix(paramSetNewValues, ":");
		paramSetNewValues.getFragments().addAll(dictValue.getFragments());							
		NameUtil.addSuffix(paramSetNewValues, separator);
	}

	public List<ValueTableEntry> getInputDataModel() {
		return inputDataModel;
	}

	public TypedIdStyledText getTextBox() {
		return textBox;
	}
	
	/**
	 * Returns the index of the column whose horizontal span contains pt.x, with the right edge
	 * excluded, or -1 when item is null or no column matches. With columns at x 0 and x 100, each
	 * 100 wide, both x 150 and x 100 give 1.
	 */
	public int getActiveColumn(Point pt, TableItem item){
		int ret = -1;
		if (item != null) {
			int columns = item.getParent().getColumnCount();
			for (int i = 0; i < columns; i++) {
				Rectangle rect = item.getBounds(i);
				if (pt.x >= rect.x && pt.x < rect.x + rect.width) {
					ret = i;
					break;
				}				
			}
		}
		return ret;
	}

	public TypedIdStyledTextCellEditor getCellEditor() {
		return cellEditor;
	}

	public void setCellEditor(TypedIdStyledTextCellEditor cellEditor) {
		this.cellEditor = cellEditor;
	}


}
