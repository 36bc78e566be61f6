/*
 * Checks how model uuids map to generated Python files, and how debugger frames and lines map to
 * operations and to positions inside an operation's body. generateCode() copies two bundled .py
 * files into a cfg-1 folder under the project's gencode directory and records the folder and
 * configuration uuid in the project preferences. It is package-visible so the diagram mapping test
 * can reuse it, and here it runs once before the class, keeping the folder in config for all
 * tests.
 */
package de.vw.exam.client.common.ui.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.utilities.util.project.ProjectConfigurationHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.impl.BaseFactoryImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.junit.BeforeClass;
import org.junit.Test;

/** Generated code file of a uuid, debugger markers, position inside an operation's Python body. */
public class SourceLocationMappingTest {

	private static File config;

	/**
	 * mkdirs and REPLACE_EXISTING let it run again after this class has already copied the files.
	 */
	static File generateCode() throws Exception {
		IProject project = TestModel.connect();
		File folder = project.getLocation().append("gencode").toFile();
		File dir = new File(folder, "cfg-1");
		dir.mkdirs();
		for (String name : new String[] { "m_u_class.py", "m_u_seq.py" }) {
			try (InputStream in = SourceLocationMappingTest.class.getResourceAsStream("/gencode/" + name)) {
				Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// CODESYNCHPATH gets the gencode folder and CONFIG_UUID the subfolder name, so folder plus
		// uuid names the directory the files went to.
		IEclipsePreferences settings = new ProjectScope(project).getNode(ProjectConfigurationHelper.NODE);
		settings.put("CODESYNCHPATH", folder.getPath());
		settings.put("CONFIG_UUID", "cfg-1");
		// flush writes the preferences to their store right away.
		settings.flush();
		return dir;
	}

	@BeforeClass
	public static void setUp() throws Exception {
		config = generateCode();
	}

	@Test
	public void findsFileAndOperationsOfUuids() throws IOException {
		String file = new File(config, "m_u_class.py").getPath();
		// Both the uuid u-class and the element id e-class lead to the copied class file.
		assertEquals(file, SourceLocationMapping.resolveFileFromUUID("u-class"));
		ModelElementTO element = BaseFactoryImpl.eINSTANCE.createModelElementTO();
		element.setId("e-class");
		assertEquals(file, SourceLocationMapping.resolveFileFromElement(element));
		assertEquals("closeDoor", SourceLocationMapping.getOperationNameFromUuid(file, "u-close"));
		assertEquals("u-close", SourceLocationMapping.getOperationUuidFromName(file, "closeDoor"));
		// A frame names the operation before the bracket; the uuid is found from that name.
		assertEquals("u-close", SourceLocationMapping.getOperationUuid(file, "closeDoor [m_u_class.py:23]"));
		// A step marker line ends in the uuid and local id, and only the local id is returned.
		assertEquals("2", SourceLocationMapping.getLocalIdFromLine("    #|#|u-seq 2"));
	}

	@Test
	public void operationNamesMatchWholeAndUnknownUuidFails() throws IOException {
		String file = new File(config, "m_u_class.py").getPath();
		// Names match whole: "open" finds u-open2, and being a prefix of openDoor does not count.
		assertEquals("u-open2", SourceLocationMapping.getOperationUuidFromName(file, "open"));
		assertEquals("open", SourceLocationMapping.getOperationNameFromUuid(file, "u-open2"));
		// The sequence's name in the sequence file is not an operation, so no uuid is found.
		assertNull(SourceLocationMapping.getOperationUuidFromName(new File(config, "m_u_seq.py").getPath(), "OpenDoorSequence"));
		assertNull(SourceLocationMapping.getOperationUuid(file, "noSuchOperation [m_u_class.py:1]"));
		try {
			// A uuid with no generated file raises an IOException naming that uuid.
			SourceLocationMapping.resolveFileFromUUID("u-test");
			fail();
		} catch (IOException e) {
			assertEquals("Unable to find Mapping for Uuid u-test", e.getMessage());
		}
	}

	@Test
	public void positionInsidePythonBody() throws IOException {
		String file = new File(config, "m_u_class.py").getPath();
		assertEquals(2, PythonBodySourceLocationMapping.getCurrentPositionForPythonBody(file, "openDoor [m_u_class.py:9]", 9));
		// For each of the three operations the body start equals the line in the frame.
		assertEquals(8, PythonBodySourceLocationMapping.resolvePythonBodyCodeStart(file, "openDoor [m_u_class.py:8]"));
		assertEquals(14, PythonBodySourceLocationMapping.resolvePythonBodyCodeStart(file, "open [m_u_class.py:14]"));
		assertEquals(23, PythonBodySourceLocationMapping.resolvePythonBodyCodeStart(file, "closeDoor [m_u_class.py:23]"));
		// closeDoor's last body line is 24.
		assertEquals(24, PythonBodySourceLocationMapping.resolvePythonBodyLastEntry(file, "closeDoor"));
		assertEquals(0, PythonBodySourceLocationMapping.getCurrentPositionForPythonBody(file, "closeDoor [m_u_class.py:18]", 18));
	}
}
