/*
 * Checks ModelHelper's look-ups by uuid, id and full name, and its parent and child navigation,
 * against the model in the testmodel.txt resource. The server built from that file is connected
 * through ExamServerRepo once before the class and replaced by null after it, so every ModelHelper
 * call here answers from that model. ref() builds a bare element carrying only an id, which is
 * enough for the id-based calls.
 */
package de.vw.exam.client.common.ui.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.standin.StandInExamServer;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.impl.BaseFactoryImpl;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.LegacyTestCaseBrowserTO;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Server look-ups of model elements through ModelHelper, against the test model. */
public class ModelHelperTest {

	@BeforeClass
	public static void connect() throws IOException {
		// try-with-resources closes the stream once connect returns.
		try (InputStream in = ModelHelperTest.class.getResourceAsStream("/testmodel.txt")) {
			ExamServerRepo.INSTANCE.connect(StandInExamServer.load(in));
		}
	}

	@AfterClass
	public static void disconnect() {
		// null leaves no server connected, so other test classes must connect their own.
		ExamServerRepo.INSTANCE.connect(null);
	}

	private static ModelElementTO ref(String id) {
		ModelElementTO element = BaseFactoryImpl.eINSTANCE.createModelElementTO();
		element.setId(id);
		return element;
	}

	@Test
	public void findsElementsByUuidIdAndFullName() {
		BrowserElementTO test = ModelHelper.getElementByUUID("u-test");
		assertEquals("e-test", test.getId());
		assertEquals(ElementKind.TEST_CASE, test.getType());
		// The full name joins the names from the root down with dots.
		assertEquals("Model.Vehicle.DoorLogic.OpenDoorTest", ModelHelper.getFullNameOfElement(test));
		assertEquals("e-seq", ModelHelper.getElementByFullName("Model.Vehicle.DoorLogic.OpenDoorTest.OpenDoorSequence").getId());
		// Only the id is set on the argument, yet the uuid comes back, so the look-up goes by id.
		assertEquals("u-act", ModelHelper.getUUIDofElement(ref("e-act")));
	}

	@Test
	public void followsParentAndChildLinks() {
		assertEquals("e-class", ModelHelper.getParentOfElement(ref("e-open")).getId());
		// A parent may be of another kind, as p-vehicle is for d-logic; the root has no parent.
		assertEquals("p-vehicle", ModelHelper.getParentOfElement(ref("d-logic")).getId());
		assertNull(ModelHelper.getParentOfElement(ref("p-root")));

		List<String> operations = new ArrayList<>();
		// The kind filter keeps only operations, and the order asserted below is the order
		// returned.
		for (BrowserElementTO child : ModelHelper.getChildrenOfElement(ref("e-class"), EnumSet.of(ElementKind.OPERATION_IMPLEMENTATION))) {
			operations.add(child.getName().getDisplayText());
		}
		assertEquals(List.of("openDoor", "closeDoor"), operations);
		// One filter may combine several kinds.
		assertEquals(5, ModelHelper.getChildrenOfElement(ref("d-logic"), EnumSet.of(ElementKind.TEST_CASE,
				ElementKind.LEGACY_TEST_CASE, ElementKind.TEST_SUITE)).size());

		// A child is found by name within the kind filter; the same name under a kind it lacks
		// gives null.
		BrowserElementTO old = ModelHelper.getChildOfElement(ref("d-logic"), "OldDoorTest", EnumSet.of(ElementKind.LEGACY_TEST_CASE));
		// The child comes back as its concrete browser type, here a legacy test case carrying a
		// state.
		assertEquals(TestCaseState.REVIEWED, ((LegacyTestCaseBrowserTO) old).getTestCaseState());
		assertNull(ModelHelper.getChildOfElement(ref("d-logic"), "OldDoorTest", EnumSet.of(ElementKind.TEST_CASE)));
	}

	@Test
	public void unknownIdGivesNothing() {
		// An unknown id gives null or an empty list rather than an exception, even with a null
		// kind filter.
		ModelElementTO unknown = ref("no-such-id");
		assertNull(ModelHelper.getUUIDofElement(unknown));
		assertNull(ModelHelper.getParentOfElement(unknown));
		assertNull(ModelHelper.getFullNameOfElement(unknown));
		assertTrue(ModelHelper.getChildrenOfElement(unknown, null).isEmpty());
		assertNull(ModelHelper.getElementByUUID("no-such-uuid"));
	}
}
