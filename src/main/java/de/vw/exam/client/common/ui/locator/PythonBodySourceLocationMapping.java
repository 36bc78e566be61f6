package de.vw.exam.client.common.ui.locator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * This class provides a mapping between the source file and the python body text element.
 */
public final class PythonBodySourceLocationMapping {

    /**
     * Create a private constructor.
     */
    private PythonBodySourceLocationMapping() {
    }
    
    /**
     * Returns the position within the python body that corresponds to the given code position
     * Returns 0, if the python body start is not found or the code position is not behind it
     * @param fileName the file path of the code to inspect
     * @param stackframe the stackframe identifying the corresponding operation
     * @param line the position in the code
     * @return the position within the python body or 0
     * @throws IOException
     */
    public static int getCurrentPositionForPythonBody(String fileName, String stackframe, int line) throws IOException {
        int result = 0; 
        int start = resolvePythonBodyStart(fileName, stackframe);
        if (start > 0) {
            if (line > start) {
                // Offset into the body not counting the opening marker line: with start 10 and
                // line 13 this gives 2. A line at or before start, or no start found, gives 0.
                result = line - start - 1;
            }
        }
        // return the position w/o the opening tag
        return result;
    }

    /**
     * Returns the starting line number of the python body associated with the given operation identifier
     * @param operationUuid the operation identifier
     * @param fileName the fileName to search
     * @return the line number or -1
     * @throws IOException 
     */
    public static int getPythonBodyStart(String operationUuid, String fileName) throws IOException {
        File file = new File(fileName);
        try (LineNumberReader reader = new LineNumberReader(new InputStreamReader(new FileInputStream(file)))) {
            String line = null;
            while ((line = reader.readLine()) != null)  {
                if (!line.trim().startsWith("#|#|")) {
                    continue;
                }
                line = SourceLocationMapping.stripLine(line);
                if (SourceLocationMapping.isVoidMarker(line)) {
                    continue;
                }
                if (SourceLocationMapping.hasSubMarker(line)) {
                    continue;
                }
                if (operationUuid.equals(line)) {
                    return reader.getLineNumber() + 1;
                }
            }
        }
        return -1;
    }
    
	/**
	 * Resolves the line number of a given eXAM item by using the .java file and searching for the appropriate keyword.
	 * 
	 * @param fileName - the fileName to search
	 * @param stackframe - the stackframe identifying the corresponding operation
	 * @return the line number or -1 if not resolvable
	 * @throws IOException - thrown if the file can not be read
	 */
	public static int resolvePythonBodyStart(String fileName, String stackframe) throws IOException {
	    int result = -1;
        String operationName = SourceLocationMapping.extractNameFromStackFrame(stackframe);
        if (operationName == null) {
            return result;
        }
        return getOperationEntryLine(fileName, operationName);
	}

    /**
     * Resolves the line number of a given eXAM item by using the .java file and searching for the appropriate keyword.
     * 
     * @param fileName - the fileName to search
     * @param stackframe - the stackframe identifying the corresponding operation
     * @return the line number or -1 if not resolvable
     * @throws IOException - thrown if the file can not be read
     */
    public static int resolvePythonBodyCodeStart(String fileName, String stackframe) throws IOException {
        int result = -1;
        String operationName = SourceLocationMapping.extractNameFromStackFrame(stackframe);
        if (operationName == null) {
            return result;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            return result;
        }

        int start = getOperationEntryLine(fileName, operationName);
        try (LineNumberReader reader = new LineNumberReader(new InputStreamReader(new FileInputStream(file)))) {
            String line = null;
            boolean inComment = false;
            while ((line = reader.readLine()) != null)  {
                // start is the marker line from getOperationEntryLine, so the marker is the line
                // read while the counter is start - 1.
                if (reader.getLineNumber() == start - 1) {
                    String trimmed = line.trim();
                    // Scans forward from the marker to the closing "#|#|---" line; if the file
                    // ends first, readLine returns null and trim throws.
                    while (!trimmed.equals("#|#|---")) {
                        line = reader.readLine();
                        trimmed = line.trim();
                        // line has no content
                        if (trimmed.isEmpty()) continue;
                        // line is a python line comment or marker
                        if (trimmed.startsWith("#")) continue;
                        // comment start; a one-line docstring also ends on its line
                        if (!inComment && trimmed.startsWith("\'\'\'")) {
                            inComment = trimmed.length() < 6 || !trimmed.endsWith("\'\'\'");
                            continue;
                        }
                        // comment end
                        if (inComment && trimmed.startsWith("\'\'\'")) {
                            inComment = false;
                            continue;
                        }
                        // text outside comment
                        if (!inComment) {
                            // The line number of the first line that is code, which is neither
                            // blank, a python comment nor inside a triple-quoted block.
                            return reader.getLineNumber();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Resolves the last line of a given operation python body of a given eXAM item by using the .java file and searching for the appropriate keyword.
     * 
     * @param fileName - the fileName to search
     * @param operationName - the name of the corresponding operation
     * @return the line number or -1 if not resolvable
     * @throws IOException - thrown if the file can not be read
     */
    public static int resolvePythonBodyLastEntry(String fileName, String operationName) throws IOException {
        int result = -1;
        File file = new File(fileName);
        if (!file.exists()) {
            return result;
        }
        int start = getOperationEntryLine(fileName, operationName);
        try (LineNumberReader reader = new LineNumberReader(new InputStreamReader(new FileInputStream(file)))) {
            String line = null;
            while ((line = reader.readLine()) != null)  {
                // Here the counter is compared with start, not start - 1, so the scan begins at
                // the line after the marker.
                if (reader.getLineNumber() == start) {
                    String trimmed = line.trim();
                    while (!trimmed.equals("#|#|---")) {
                        line = reader.readLine();
                        trimmed = line.trim();
                    }
                    // The line number of the closing "#|#|---" line; the loop throws if the file
                    // ends before that line.
                    return reader.getLineNumber();
                }
            }
        }
        return result;
    }

    private static int getOperationEntryLine(String fileName, String operationName) throws IOException {
        File file = new File(fileName);
        try (LineNumberReader reader = new LineNumberReader(new InputStreamReader(new FileInputStream(file)))) {
            String line = null;
            boolean found = false;
            while ((line = reader.readLine()) != null)  {
                String trimmed = line.trim();
                // another operation starts before a marker was found -> no entry line
                if (found && trimmed.startsWith("def ")) {
                    return -1;
                }

                // The "(" keeps a name from also matching a longer name that starts with it.
                if (trimmed.startsWith("def " + operationName + "(")) {
                    found = true;
                }
                if (trimmed.startsWith("#|#|") && found) {
                    // Returns the marker's own line number, not the line after it, which is why
                    // callers adjust by one.
                    return reader.getLineNumber();
                }
            }
        }
        return -1;
    }

}
