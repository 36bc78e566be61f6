package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.shared.ws1.basetypes.TagDefType;
import de.vw.exam.shared.ws1.properties.TagDefTO;
import de.vw.exam.shared.ws1.properties.TagDefinitionEnumTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.List;

import org.eclipse.emf.common.util.EList;

public class TagValueUtils {

	private TagValueUtils() {
		//Purely static methods
	}

	/**
	 * to get the value for calling SetTagValueBO
	 * @param valueFromCellEditor
	 * @param tagDef
	 * @param oldValue
	 * @return the correct value type for call SetTagValueBO when user editing the cell.
	 */
	public static ExpandedReferencingStringTO getValueForSet(Object valueFromCellEditor, TagDefTO tagDef, ExpandedReferencingStringTO oldValue) {
		// Stays null for unknown types and for an ENUM index when the definition has no literals.
		ExpandedReferencingStringTO newValue = null;
		TagDefType type = tagDef.getTagDefType();

		switch (type) {
		case STRING:
		case REFERENCES:
		case RICH_TEXT: {
			//here the cell editor is a text editor, valueFromCellEditor is a ExpandedReferencingStringTO
			newValue = (ExpandedReferencingStringTO) valueFromCellEditor;
			break;
		}
		
		case BOOL: {
			if (valueFromCellEditor instanceof Integer) {
				//here the cell editor is a drop down combo box, valueFromCellEditor is a int index  => need to map to ExpandedReferencingStringTO
				Integer flag = (Integer) valueFromCellEditor;
				// Combo index 0 means false; any other index means true.
				String s = flag == 0 ? Boolean.FALSE.toString() : Boolean.TRUE.toString();//Buttons as ComboBox 0: FALSE 1: TRUE
				newValue = NameUtil.createSimpleStringTO(s);
			} else {
				newValue = TypedIdUtil.createSingleReferenceText((String)valueFromCellEditor, oldValue == null ? null : oldValue.getFragments());
			}
			break;
		}
		
		case ENUM: {
			if (valueFromCellEditor instanceof Integer) {
				EList<String> enumLiterals = ((TagDefinitionEnumTO)tagDef).getEnumLiterals();
				//here the cell editor is a drop down combo box, valueFromCellEditor is a int index  => need to map to ExpandedReferencingStringTO
				if ((enumLiterals != null) && !enumLiterals.isEmpty()) {
					// The index is used as given, so an index outside the literal list throws.
					String literal = enumLiterals.get((Integer)valueFromCellEditor);
					newValue = NameUtil.createSimpleStringTO(literal);
				}
			} else {
				newValue = TypedIdUtil.createSingleReferenceText((String)valueFromCellEditor, oldValue == null ? null : oldValue.getFragments());
			}
			break;
		}
		default:
			break;
		}
		return newValue;
	}


	/**
	 * @param value
	 * @param tagDef
	 * @return the correct value type for initialization the Editor
	 */
	public static Object getValueForGet(ExpandedReferencingStringTO value, TagDefTO tagDef) {
		TagDefType type = tagDef.getTagDefType();

		ExpandedReferencingStringTO expanded = value;
		// A null value is treated as an empty string, so every branch below has fragments and
		// display text to read.
		if (value == null) {
			expanded = TypesMeta.FACTORY.createExpandedReferencingStringTO();
		}
		EList<TextFragmentTO> fragments = expanded.getFragments();

		switch (type) {
		case STRING:
		case RICH_TEXT: {
			return expanded.getDisplayText();
		}
		case REFERENCES: {
			StringBuilder sb = new StringBuilder();
			// Example: references A and B plus plain text give "[A,B]"; with no references the
			// result is "[]".
			sb.append("[");
			String separator = "";
			for (TextFragmentTO fTO : fragments) {
				if (fTO instanceof TextReferenceTO) {
					sb.append(separator);
					separator = ",";
					sb.append(fTO.getDisplayText());
				}
			}
			sb.append("]");
			return sb.toString();
		}
		case BOOL: {//0:false 1:true
			for (TextFragmentTO f : fragments) {
				if (f instanceof TextReferenceTO) {
					return 0; //should contains just and only one element and no reference
				}
				// Only the first fragment is checked; text other than "true", ignoring case,
				// yields 0.
				return Boolean.parseBoolean(f.getDisplayText()) ? 1 : 0;
			}
			return 0;
		}
		case ENUM: {
			for (TextFragmentTO f : fragments) {
				if (f instanceof TextReferenceTO) {
					return 0; //should contain no reference
				}
			}
			//the value of the combo box is expected as int index, so look up the display text among the enum literals
			List<String> list = ((TagDefinitionEnumTO) tagDef).getEnumLiterals();
			for (int i = 0; i < list.size(); i++) {
				if (expanded.getDisplayText().equals(list.get(i))) {
					return i;
				}
			}
			// A display text that matches no literal falls back to index 0, the first literal.
			return 0;
		}
		default:
			return null;
		}
	}
}
