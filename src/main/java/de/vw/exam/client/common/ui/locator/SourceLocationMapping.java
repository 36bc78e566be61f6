package de.vw.exam.client.common.ui.locator;

import de.vw.exam.client.common.core.debug.VersionedPathResolver;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.project.ProjectConfigurationHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import org.eclipse.core.resources.IProject;

/**
 * Small helper calls with a collection of methods to extract relevant information for file
 * locations.
 *
 */
public final class SourceLocationMapping {

    /**
     * Delimiter of a Python block comment.
     */
    public static final String PYTHON_COMMENT = "'''";
    public static final String DEBUGGER_COMMENT = "#|#|";
    /**
     * Marker line that carries no uuid; isVoidMarker matches the text left after stripLine.
     */
    public static final String COMMENT_AND_VOID_MARKER = DEBUGGER_COMMENT + "---";
    private static final String PY_STACK_FRAME_SEPARATOR = "\\[";

    private SourceLocationMapping() {
        // Defeat instantiation
    }

    /**
     * Resolve the file according to the data from the repository.
     *
     * @return path to the file
     */
    public static String resolveFileFromUUID(String uuid) throws IOException {

        IProject project = ProjectHelperExam.getDefaultEXAMProject();

        String codepath = ProjectConfigurationHelper.get(project, "CODESYNCHPATH");

        String versionCfgUuid = ProjectConfigurationHelper.get(project, "CONFIG_UUID");
        VersionedPathResolver pathResolver = new VersionedPathResolver(codepath, versionCfgUuid);
        String relPath = pathResolver.getVersionedPath(uuid, null);
        if (relPath != null) {
            return new File(codepath, relPath).getPath();
        } else {
            throw new IOException("Unable to find Mapping for Uuid " + uuid);
        }

    }

    public static String resolveFileFromElement(ModelElementTO element) throws IOException {
        // A null uuid yields a null path rather than an IOException.
        String uuid = ModelHelper.getUUIDofElement(element);
        String rval = null;
        if (uuid != null) {
            rval = resolveFileFromUUID(uuid);
        }
        return rval;
    }

    public static String stripLine(String line) {
        String rval = line.trim();
        // Assumes the trimmed line begins with the debugger marker; the marker's length is cut off
        // blindly, so a line shorter than it throws StringIndexOutOfBoundsException.
        rval = rval.substring(DEBUGGER_COMMENT.length());
        return rval.trim();
    }

    public static boolean isVoidMarker(String line) {
        return "---".equals(line);
    }

    public static boolean hasSubMarker(String line) {
        return line.endsWith("_s");
    }

    /**
     * Retrieves the local UUID from a given Python UUIDS line.
     *
     */
    public static String getLocalIdFromLine(String line) {
        if (line != null) {
            // Ensure, that the uuids in the UUIDS commentary have only one Space between the uuids
            // stripLine ensures that Scenarios, Test Steps and substeps are matched
            String location = stripLine(line);
            // Exactly two space-separated parts are accepted, e.g. "abc def" gives "def"; a double
            // space or a trailing name gives more parts and the result is null.
            String[] parts = location.split(String.valueOf(' '));
            if (parts.length == 2) {
                return parts[1];
            }
        }
        return null;
    }

    /**
     * Strip the name from a Python stack frame
     *
     * @param stackFrame
     *            the stack frame as provided by the Python process
     * @return the cleaned name
     */
    public static String extractNameFromStackFrame(String stackFrame) {
        // The separator is a regex, so the bracket is escaped; only the text before the first '['
        // is kept as the operation name.
        String[] nameOfOpFromStackFrame = stackFrame.split(PY_STACK_FRAME_SEPARATOR);
        // String.split never returns null or an empty array for a non-empty input, but for an
        // empty or all-bracket string the first element is empty after trim.
        if (nameOfOpFromStackFrame != null && nameOfOpFromStackFrame.length != 0) {
            return nameOfOpFromStackFrame[0].trim();
        } else {
            return null;
        }
    }

    public static String getOperationNameFromUuid(String filename, String uuid) throws IOException {
        File file = new File(filename);

        try (LineNumberReader reader = new LineNumberReader(
                new InputStreamReader(new FileInputStream(file)))) {
            String line = null;
            String lastOp = null;
            while ((line = reader.readLine()) != null) {
                String trim = line.trim();
                if (trim.startsWith("def ")) {
                    // Takes the text between "def " and the first '('; a "def" line with no '('
                    // makes indexOf return -1 and substring throws.
                    lastOp = trim.substring(4, trim.indexOf("("));
                }
                if (trim.startsWith(DEBUGGER_COMMENT)) {
                    trim = stripLine(trim);
                    // The uuid belongs to the most recent "def" above it; a marker line before any
                    // "def" returns null.
                    if (trim.equals(uuid)) {
                        return lastOp;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Get the uuid for the operation with name operationName in the file filename
     *
     * @param filename
     *            filename containing the operation
     * @param operationName
     *            the name of the operation
     * @return null if the operations doesn't exist or cannot be found (e.g. a python error)
     * @throws IOException
     */
    public static String getOperationUuidFromName(String filename, String operationName)
            throws IOException {
        File file = new File(filename);

        try (LineNumberReader reader = new LineNumberReader(
                new InputStreamReader(new FileInputStream(file)))) {
            String line = null;
            boolean foundOperation = false;
            while ((line = reader.readLine()) != null) {
                String trim = line.trim();
                // The "(" keeps a name from also matching a longer name that starts with it.
                if (trim.startsWith("def " + operationName + "(")) {
                    foundOperation = true;
                }

                // Only the first debugger line after the matching "def" is considered; later
                // marker lines are never reached because this branch always returns.
                if (trim.startsWith(DEBUGGER_COMMENT) && foundOperation) {
                    String uuid = stripLine(line);
                    // The space test runs on the whole trimmed line, which always holds the marker
                    // plus the uuid, so it rejects any line where a name follows the uuid.
                    if (isVoidMarker(uuid) || trim.contains(String.valueOf(' '))) {
                        // scenarios end with a name which is then stripped by this routine
                        // so we assume that it is a scenario
                        return null;
                    }
                    return uuid;
                }
            }
            return null;
        }
    }

    /**
     * Get the uuid for the operation in the file filename using the stack frame string from the
     * Python excepion information
     *
     * @param path
     *            the filename containing the operation
     * @param name
     *            the name of the operation as returned in a stack frame on the Python process
     * @return the uuid of the operation or null if it cannot be determined
     */
    public static String getOperationUuid(String path, String name) {
        String opname = extractNameFromStackFrame(name);
        if (opname != null) {
            try {
                return getOperationUuidFromName(path, opname);
            } catch (IOException ex) {
                // IO failure is reported to callers the same way as "not found": a null uuid.
                return null;
            }
        }
        return null;
    }

}
