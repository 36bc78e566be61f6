package de.vw.exam.client.common.ui.controls;

/**
 * One value of an enumeration shown by a {@link BaseMultiEnumValueComposite}: its ordinal and its
 * name.
 */
public class MultiEnumEntry {

	private final int ordinal;
	private final String value;

	/**
	 * The value must not be null once the entry is checked, since the composite's getValue escapes
	 * it.
	 */
	public MultiEnumEntry(int ordinal, String value) {
		this.ordinal = ordinal;
		this.value = value;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public String getValue() {
		return value;
	}
}
