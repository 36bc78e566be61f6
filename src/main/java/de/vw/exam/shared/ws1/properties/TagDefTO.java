package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.basetypes.TagDefType;

/**
 * A tag definition: the kind of value a tag of this definition holds.
 */
public class TagDefTO {

	/**
	 * Null until set. TagDefinitionEnumTO sets ENUM in its constructor.
	 */
	private TagDefType tagDefType;

	public TagDefType getTagDefType() {
		return tagDefType;
	}

	public void setTagDefType(TagDefType tagDefType) {
		this.tagDefType = tagDefType;
	}
}
