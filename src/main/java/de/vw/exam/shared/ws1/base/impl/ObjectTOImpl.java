package de.vw.exam.shared.ws1.base.impl;

import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Objects;

/**
 * Id and kind of a transfer object; equality by id, so objects fetched in separate server calls
 * compare equal. Objects without an id are only equal to themselves.
 */
public abstract class ObjectTOImpl implements ObjectTO {

	private String id;
	private ElementKind type;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public ElementKind getType() {
		return type;
	}

	@Override
	public void setType(ElementKind type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Without an id, only the identity check above can succeed, so two new objects never
		// compare equal.
		if (id == null || !(obj instanceof ObjectTO)) {
			return false;
		}
		return id.equals(((ObjectTO) obj).getId());
	}

	@Override
	public int hashCode() {
		// This matches equals: equal ids give equal hashes, and a null id hashes to 0. Changing
		// the id of an object held in a hash set makes it unfindable.
		return Objects.hashCode(id);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + type + " " + id + "]";
	}
}
