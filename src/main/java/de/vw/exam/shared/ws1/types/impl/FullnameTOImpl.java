package de.vw.exam.shared.ws1.types.impl;

import de.vw.exam.shared.ws1.types.FullnameTO;
import de.vw.exam.shared.ws1.types.NameTO;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A full name, shown as its parts joined by '.'.
 */
public class FullnameTOImpl implements FullnameTO {

	/** The one character between two parts of the shown text. */
	static final char SEPARATOR = '.';

	private final EList<NameTO> parts = new BasicEList<>();

	@Override
	public EList<NameTO> getParts() {
		return parts;
	}

	@Override
	public String getDisplayText() {
		StringBuilder sb = new StringBuilder();
		for (NameTO part : parts) {
			// The test is on length, not position, so empty leading parts add no separator. Parts
			// "", "A" give "A", while "A", "" give "A.".
			if (sb.length() > 0) {
				sb.append(SEPARATOR);
			}
			sb.append(part.getDisplayText());
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return getDisplayText();
	}
}
