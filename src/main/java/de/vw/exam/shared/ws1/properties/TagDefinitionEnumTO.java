package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.basetypes.TagDefType;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A tag definition whose values are taken from a list of literals.
 */
public class TagDefinitionEnumTO extends TagDefTO {

	/**
	 * Created once and final, so the list handed out is the same instance for the object's whole
	 * life.
	 */
	private final EList<String> enumLiterals = new BasicEList<>();

	public TagDefinitionEnumTO() {
		// Fixed at construction, so every instance reports ENUM without callers setting it.
		setTagDefType(TagDefType.ENUM);
	}

	/** The literals, in order; the list is live and mutable. */
	public EList<String> getEnumLiterals() {
		return enumLiterals;
	}
}
