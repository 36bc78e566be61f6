package de.vw.exam.shared.ws1.basetypes;

import java.util.Collection;
import java.util.EnumSet;

/**
 * Set factory for one enum class, handed out by the enums' static {@code getEnumeratorClass()}.
 */
public final class EnumeratorClass<E extends Enum<E>> {

	private final Class<E> enumClass;

	/**
	 * Package-private, so only the enums of this package create instances.
	 */
	EnumeratorClass(Class<E> enumClass) {
		this.enumClass = enumClass;
	}

	/** A new, empty, mutable set. */
	public EnumSet<E> noneOf() {
		return EnumSet.noneOf(enumClass);
	}

	/** A new mutable set holding the given literals; unlike EnumSet.copyOf, an empty collection is fine. */
	public EnumSet<E> copyOf(Collection<E> literals) {
		// Starting from noneOf avoids EnumSet.copyOf, which throws on an empty collection that is
		// not an EnumSet. A null collection still throws.
		EnumSet<E> set = EnumSet.noneOf(enumClass);
		set.addAll(literals);
		return set;
	}
}
