package de.vw.exam.client.common.ui.controls;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.utilities.util.color.ColorHelper;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.EnumPresentationUtil;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.Collection;

import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

/**
 * A CCombo for an enum type.
 * The enum values may or may not be values of an Ecore enum.
 * @param <T> the enum type, must implement Enumerator
 */
public class EnumCCombo<T extends Enum<T> & Enumerator> {
	/**
	 * Combo that displays either the presentation label or the enum name of each value; values[i]
	 * matches combo item i.
	 */
	private CCombo ccombo;
	private final Enumerator[] values;
	private final boolean showLiteral;
	private static final String REF_DATA_KEY = "RefData";

	/**
	 * Create combo.
	 * As second argument you may pass XyzKind.VALUES.
	 * @param parent
	 * @param values
	 * @param showLiteral
	 */
	public EnumCCombo( final Composite parent, final Collection<T> values, final boolean showLiteral ) {
		this( parent, values, showLiteral, SWT.NONE );
	}

	/**
	 * Create combo.
	 * As second argument you may pass XyzKind.VALUES.
	 * @param parent
	 * @param values
	 * @param showLiteral
	 * @param style
	 */
	public EnumCCombo( final Composite parent, final Collection<T> values, final boolean showLiteral, final int style ) {
		// Read-only, so the text can only be set by selecting an item or by code.
		ccombo = new CCombo( parent, style | SWT.READ_ONLY );
		ccombo.setBackground( ColorHelper.get( "white" ) );

		final int size = values.size();
		this.values = new Enumerator[size];
		this.showLiteral = showLiteral;

		int i = 0;
		for ( final T value : values ) {
			final String name = showLiteral ? getLiteralPresentation( value ) : value.getName();
			this.values[i] = value;
			ccombo.add( name );
			i++;
		}
		// At most 10 items show without scrolling; with 4 values all 4 show.
		ccombo.setVisibleItemCount( i < 10 ? i : 10 );
	}

	/**
	 * Select the value.
	 * The value must be one of the shown values; null clears the selection.
	 * @param value
	 */
	public void setSelected( final T value ) {
		String name = "";
		if ( value != null ) {
			boolean found = false;
			for ( final Enumerator v : values ) {
				// Compared by identity, which is enough for enum constants.
				if ( v == value ) {
					found = true;
					break;
				}
			}
			// Fails if the value is not among those given to the constructor.
			Assert.isLegal( found, "value must be one of the shown values" );
			name = showLiteral ? getLiteralPresentation( value ) : value.getName();
		}
		ccombo.setText( name );
	}

	/**
	 * Get the selected value.
	 * @return the selected value, or null if the text matches no item
	 */
	public T getSelected() {
		final String text = ccombo.getText();
		// An index is found only for an exact item text; reference text set by
		// setSelectedExpandedReferencingString matches none and gives null.
		final int i = ccombo.indexOf( text );
		if ( i < 0 ) {
			return null;
		}

		@SuppressWarnings( "unchecked" )
		final T result = (T) values[i];
		return result;
	}

	/**
	 * @return ccombo
	 */
	public CCombo getCcombo() {
		return ccombo;
	}

	private String getLiteralPresentation( final T value ) {
		if ( value instanceof ElementKind ) {
			return EnumPresentation.getLabel( value );
		}
		return EnumPresentation.getLabel( value );
	}

	/**
	 * Select the combo text and any data in any reference.
	 * The string may contain references, or may set the combo from text.
	 * @param s
	 */
	public void setSelectedExpandedReferencingString( final ExpandedReferencingStringTO s ) {
		// A null string clears both the text and any stored reference data.
		if ( s == null ) {
			setSelected( null );
			getCcombo().setData( REF_DATA_KEY, null );
			return;
		}
		boolean hasRef = false;
		final String d = s.getDisplayText();
		for ( final TextFragmentTO f : s.getFragments() ) {
			if ( f instanceof TextReferenceTO ) {
				hasRef = true;
				break;
			}
		}
		// Text containing a reference cannot map to an enum value, so the display text is shown
		// and a copy of the string is kept for getSelectedExpandedReferencingString.
		if ( hasRef ) {
			setSelected( null );
			getCcombo().setText( d );
			getCcombo().setData( REF_DATA_KEY, NameUtil.copy( s ) );
		}
		else {
			// The enum class is read from the first value, so the combo must hold at least one
			// value.
			final Class<T> t = (Class<T>) values[0].getClass();
			final T e = EnumPresentationUtil.getEnumLiteral( t, d );
			setSelected( e );
			getCcombo().setData( REF_DATA_KEY, null );
		}
	}

	/**
	 * Get the combo selection, transforming the currently selected value into a reference string.
	 * If reference data was loaded and no value picked since, it is returned unchanged.
	 * @return the reference string, or null if nothing is selected
	 */
	public ExpandedReferencingStringTO getSelectedExpandedReferencingString() {
		final Object data = getCcombo().getData( REF_DATA_KEY );
		// Stored reference data counts only while no value has been picked since it was loaded.
		if ( data instanceof ExpandedReferencingStringTO && getSelected() == null ) {
			return (ExpandedReferencingStringTO) data;
		}
		final T t = getSelected();
		if ( t == null ) {
			return null;
		}
		final String d = EnumPresentationUtil.getEnglishText( t );
		return TypedIdUtil.convertDbTextToRefString( d, null );
	}
}
