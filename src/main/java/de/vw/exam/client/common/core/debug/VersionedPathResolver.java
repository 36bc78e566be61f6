package de.vw.exam.client.common.core.debug;

import de.vw.exam.shared.common.gc.util.GeneratorCommonConventions;

import java.io.File;

/**
 * Finds the generated code file of a model element in the synchronised code folder. The code of
 * a version (or model) configuration lies in a sub-folder named after the configuration's uuid,
 * one Python module per element, named as {@link GeneratorCommonConventions#uuidToCodeFileName}
 * says:
 *
 * <pre>
 * &lt;code folder&gt;/&lt;configuration uuid&gt;/m_&lt;element uuid&gt;.py
 * </pre>
 *
 * Without a configuration uuid the modules lie in the code folder itself.
 */
public class VersionedPathResolver {

	private final String codeSyncPath;
	private final String configUuid;

	/**
	 * @param codeSyncPath the code folder
	 * @param configUuid the uuid of the configuration whose code is looked up, may be null
	 */
	public VersionedPathResolver(String codeSyncPath, String configUuid) {
		this.codeSyncPath = codeSyncPath;
		this.configUuid = configUuid;
	}

	/**
	 * @param uuid the uuid of the model element
	 * @param otherConfigUuid the uuid of another configuration to look in, or null for the one
	 *        given to the constructor
	 * @return the path of the element's code file relative to the code folder, or null if there
	 *         is no such file
	 */
	public String getVersionedPath(String uuid, String otherConfigUuid) {
		// A given other configuration replaces the constructor's one for this call only.
		String config = otherConfigUuid != null ? otherConfigUuid : configUuid;
		String fileName = GeneratorCommonConventions.uuidToCodeFileName(uuid);
		// Null or empty configuration: the file lies in the code folder itself; for configuration
		// "c1" the result is "c1", the platform's separator, then the file name.
		String relPath = config == null || config.isEmpty() ? fileName : new File(config, fileName).getPath();
		// Looked up under the code folder, but the relative path is returned; a directory of that
		// name gives null.
		return new File(codeSyncPath, relPath).isFile() ? relPath : null;
	}

}
