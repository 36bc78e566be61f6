/*
 * Tests TagValueUtils, which turns a stored tag value into a cell editor value (getValueForGet)
 * and back (getValueForSet), according to the type of the tag definition. The third argument of
 * getValueForSet is the previous stored value and may be null. The small helpers build a
 * definition of a given type, plain text, an element link, and read the stored text of a result.
 */
package de.vw.exam.client.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.basetypes.TagDefType;
import de.vw.exam.shared.ws1.properties.TagDefTO;
import de.vw.exam.shared.ws1.properties.TagDefinitionEnumTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/** Tag-value conversions between stored values and cell editor values (TagValueUtils). */
public class TagValueUtilsTest {

	@BeforeClass
	public static void connect() throws Exception {
		TestModel.connect();
	}

	private static TagDefTO def(TagDefType type) {
		TagDefTO def = new TagDefTO();
		def.setTagDefType(type);
		return def;
	}

	private static ExpandedReferencingStringTO text(String text) {
		return NameUtil.createSimpleStringTO(text);
	}

	private static ExpandedReferencingStringTO link(String uuid) {
		return TypedIdUtil.createElementLink(ModelHelper.getElementByUUID(uuid));
	}

	private static String stored(Object value) {
		return NameUtil.getDatabaseText((ExpandedReferencingStringTO) value);
	}

	@Test
	public void convertsEachTagTypeBothWays() {
		// For STRING and RICH_TEXT the editor value is the display text, null becomes "", and
		// setting returns the same instance unchanged.
		for (TagDefType type : new TagDefType[] { TagDefType.STRING, TagDefType.RICH_TEXT }) {
			ExpandedReferencingStringTO value = text("Door open");
			assertEquals("Door open", TagValueUtils.getValueForGet(value, def(type)));
			assertEquals("", TagValueUtils.getValueForGet(null, def(type)));
			assertSame(value, TagValueUtils.getValueForSet(value, def(type), null));
		}

		ExpandedReferencingStringTO refs = link("u-open");
		NameUtil.addSuffix(refs, " and ");
		refs.getFragments().addAll(link("u-close").getFragments());
		// REFERENCES lists only the linked element names, comma-separated in brackets; the plain "
		// and " fragment between them does not appear.
		assertEquals("[openDoor,closeDoor]", TagValueUtils.getValueForGet(refs, def(TagDefType.REFERENCES)));
		assertSame(refs, TagValueUtils.getValueForSet(refs, def(TagDefType.REFERENCES), null));

		// BOOL reads "TRUE" as 1 regardless of case, and "false" and a link as 0; setting writes
		// lowercase "true" or "false".
		TagDefTO bool = def(TagDefType.BOOL);
		assertEquals(1, TagValueUtils.getValueForGet(text("TRUE"), bool));
		assertEquals(0, TagValueUtils.getValueForGet(text("false"), bool));
		assertEquals(0, TagValueUtils.getValueForGet(link("u-open"), bool));
		assertEquals("true", stored(TagValueUtils.getValueForSet(1, bool, null)));
		assertEquals("false", stored(TagValueUtils.getValueForSet(0, bool, text("true"))));
		ExpandedReferencingStringTO old = link("u-speed");
		// When the value to set equals the stored text of the old value, the result still shows
		// the link name TargetSpeed, so the old link is kept rather than replaced by plain text.
		assertEquals("TargetSpeed", TagValueUtils.getValueForSet(stored(old), bool, old).getDisplayText());

		TagDefinitionEnumTO states = new TagDefinitionEnumTO();
		states.getEnumLiterals().add("OPEN");
		states.getEnumLiterals().add("CLOSED");
		// An enum tag reads a literal as its index: CLOSED is 1, and the unknown AJAR falls back
		// to 0.
		assertEquals(1, TagValueUtils.getValueForGet(text("CLOSED"), states));
		assertEquals(0, TagValueUtils.getValueForGet(text("AJAR"), states));
		// Setting by index writes that literal; a String is stored as given even when it is not a
		// literal; index 0 on a definition without literals gives null.
		assertEquals("CLOSED", stored(TagValueUtils.getValueForSet(1, states, text("OPEN"))));
		assertEquals("AJAR", stored(TagValueUtils.getValueForSet("AJAR", states, null)));
		assertNull(TagValueUtils.getValueForSet(0, new TagDefinitionEnumTO(), null));
	}
}
