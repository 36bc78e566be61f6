package de.vw.exam.client.common.ui.locator;

import de.vw.exam.client.common.ui.editor.IGraphicalDebugEditor;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.common.gc.util.GeneratorCommonConventions;
import de.vw.exam.shared.ws1.ad.ADActivityDiagramCTO;
import de.vw.exam.shared.ws1.ad.ADNodeTO;
import de.vw.exam.shared.ws1.anyeditor.AbstractEditableWithCreateNextLocalIdTO;
import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * This class provides a mapping between the source file and the graphical representation in terms of drawing elements.
 */
public final class DiagramSourceLocationMapping {

    /**
     * Create a private constructor.
     */
    private DiagramSourceLocationMapping() {
    }
    
    /**
     * Returns the element, that is located at the given code position
     * Returns null, if that code position does not reference an executable item or if the item is not found
     * @param fileName the file path of the code to inspect
     * @param stackframe the stackframe identifying the corresponding operation
     * @param line the position in the code
     * @return the drawing element at that position or null
     * @throws IOException
     */
    public static AbstractItemWithLocalIdTO getCurrentPosition(String fileName, String stackframe, int line) throws IOException {
        
        // are we in a step or a node
        String diagramUuidFromFilePath = GeneratorCommonConventions.codeFilePathToUuid(fileName);
        // check, if we have a new diagram to load
        String operationName = SourceLocationMapping.extractNameFromStackFrame(stackframe);
        if (operationName != null) {
            // check for operation
            String operationUUID = SourceLocationMapping.getOperationUuidFromName(fileName, operationName);
            // An operation UUID found for the frame takes the place of the file's diagram UUID, so
            // the editor of the called operation is searched.
            if (operationUUID != null) {
                diagramUuidFromFilePath = operationUUID;
            }
        }
        // find editor
        IGraphicalDebugEditor editor = getEditorForUuid(diagramUuidFromFilePath);
        // Without an open editor for the diagram there is nothing to show, so no file lookup is
        // done.
        if (editor == null) {
            return null;
        }
        // A null local id, when the line holds no marker, finds no element, because equals on a
        // step or node id never matches null.
        String localId = SourceLocationMapping.getLocalIdFromLine(getLocationString(fileName, line));
        return findElementWithLocalId(editor, localId);
    }
	
    /**
     * Returns the CTO of the drawing element with the given local id
     * @param editor the editor to search
     * @param localId the local id of the drawing element
     * @return the CTO
     */
    private static AbstractItemWithLocalIdTO findElementWithLocalId(IGraphicalDebugEditor editor, String localId) {
        AbstractEditableWithCreateNextLocalIdTO cto = editor.getDiagramCTO();
        // check, if SD
        if (cto instanceof SDSequenceDiagramCTO) {
            return findStep((SDSequenceDiagramCTO) cto, localId);
        }
        // check, if AD
        if (cto instanceof ADActivityDiagramCTO) {
            return findNode((ADActivityDiagramCTO) cto, localId);
        }
        return null;
    }

    /**
     * Returns the step CTO with the given local id within the given diagram
     * @param sd the diagram CTO to search
     * @param localId the local id of the required step
     * @return the step CTO or null
     */
    private static AbstractItemWithLocalIdTO findStep(SDSequenceDiagramCTO sd, String localId) {
        for (SDStepTO step : sd.getAllSteps()) {
            if (step.getLocalId().equals(localId)) {
                return step;
            }
        }
        return null;
    }

    /**
     * Returns the node CTO with the given local id within the given diagram
     * @param ad the diagram CTO to search
     * @param localId the local id of the required node
     * @return the node CTO or null
     */
    private static AbstractItemWithLocalIdTO findNode(ADActivityDiagramCTO ad, String localId) {
        for (ADNodeTO node : ad.getAllNodes()) {
            if (node.getLocalId().equals(localId)) {
                return node;
            }
        }
        return null;
    }
    
    /**
     * Returns the editor for the diagram with the given UUID or null if not found
     * @param uuid the UUID of the diagram to search
     * @return the editor of the diagram or null
     */
    private static IGraphicalDebugEditor getEditorForUuid(String uuid) {
        // cycle through all opened diagram editors
        Collection<IGraphicalDebugEditor> editors = getDiagramEditors();
        for (IGraphicalDebugEditor editor : editors) {
            AbstractEditableWithCreateNextLocalIdTO cto = editor.getDiagramCTO();
            if (cto instanceof SDSequenceDiagramCTO) {
                SDSequenceDiagramCTO sd = (SDSequenceDiagramCTO) cto;
                // Editors whose model is neither a sequence nor an activity diagram never match.
                if (sd.getUuid().equals(uuid)) {
                    return editor;
                }
                continue;
            }
            if (cto instanceof ADActivityDiagramCTO) {
                ADActivityDiagramCTO ad = (ADActivityDiagramCTO) cto;
                if (ad.getUuid().equals(uuid)) {
                    return editor;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns all diagram editors that are currently opened
     * @return the collection of editors
     */
    private static Collection<IGraphicalDebugEditor> getDiagramEditors() {
        Collection<IGraphicalDebugEditor> editors = new ArrayList<IGraphicalDebugEditor>();
        for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
            // Only the active page of each window is searched; editors on other pages are left
            // out.
            IWorkbenchPage page = RCPTools.getActivePage(window);
            if (page == null) {
                continue;
            }
            for (IEditorReference ref : page.getEditorReferences()) {
                // Passing false does not restore editors that have not been opened yet, so only
                // editors already created are returned.
                IEditorPart part = ref.getEditor(false);
                if (part != null && part instanceof IGraphicalDebugEditor) {
                    editors.add((IGraphicalDebugEditor) part);
                }
            }
        }
        return editors;
    }
    
    /**
     * Resolve a java file name for the passed object.
     * 
     * @param location
     *            the eXAM element
     * @return the filename or null if none found
     */
    public static String resolveFileFromExamLocation(AbstractItemWithLocalIdTO location) {
	    String uuid = null;
	    if (location instanceof SDStepTO) {
	        uuid = ((SDStepTO) location).getDiagram().getUuid();
	    } else if (location instanceof ADNodeTO) {
	        uuid = ((ADNodeTO) location).getDiagram().getUuid();
	    }
        // Locations other than steps and nodes have no diagram UUID here and yield null.
        if (uuid == null) {
            return null;
        }
        try {
            return SourceLocationMapping.resolveFileFromUUID(uuid);
        } catch (IOException e) {
            // Read failures are logged and turned into null, so callers see them as "no file".
            Log.logger(DiagramSourceLocationMapping.class).error(e.getMessage(), e);
            return null;
        }
    }

	/**
	 * Resolves the line number of a given eXAM item by using the .java file and searching for the appropriate keyword.
	 * 
	 * @param location - the location object (for SD diagrams, the step)
	 * @return the line number or -1 if not resolvable
	 * @throws IOException - thrown if the file can not be read
	 */
	public static int resolveLineNumber(AbstractItemWithLocalIdTO location) throws IOException {
	    String parentUUID = ModelHelper.getUUIDofElement(location.getDiagram());
        return resolveLineNumber(parentUUID, location.getLocalId());
	}
	
	/**
	 * Returns true, if the given location within a file is inside an exam element
	 * @param filename the filename
	 * @param linenumber the linenumber
	 * @return true, if $filename is in an exam element
	 * @throws IOException
	 */
	public static boolean isExamDiagramLocation(String filename, int linenumber) throws IOException {
	    String location = getLocationString(filename, linenumber);
	    // Any marker that is neither a void marker nor a sub marker counts as a diagram location.
	    if (location != null) return true; 
	    return false;
	}

	/**
	 * Resolves the line number.
	 * 
	 * @param parentUuid
	 *            the parent diagram's UUID
	 * @param localId
	 *            the local id
	 * @return the line number or -1 if not resolvable
	 */
	public static int resolveLineNumber(String parentUuid, String localId) throws IOException {
        String filename = SourceLocationMapping.resolveFileFromUUID(parentUuid);
        File file = new File(filename);
        try (LineNumberReader reader = new LineNumberReader(new InputStreamReader(new FileInputStream(file)))) {
            String line = null;
            while ((line = reader.readLine()) != null)  {
                // Only marker lines are compared; void markers and sub markers never match, even
                // when they carry the same ids.
                if (!line.trim().startsWith("#|#|")) continue;
                line = SourceLocationMapping.stripLine(line);
                if (SourceLocationMapping.isVoidMarker(line)) continue;
                if (SourceLocationMapping.hasSubMarker(line)) continue;
                String marker = parentUuid + " " + localId;
                // The marker sits on its own line, so the count of lines read plus one is the line
                // right after it; a marker on line 40 gives 41.
                if (marker.equals(line)) return reader.getLineNumber() + 1;
            }
        }
		return -1;
	}
	
   /**
     * Resolves the line number.
     * 
     * @param parentUuid
     *            the parent diagram's UUID
     * @param diagramUuid
     *            the UUID of the diagram to look for
     * @param localId
     *            the local id
     * @return the line number or -1 if not resolvable
     */
    public static int resolveLineNumber(String parentUuid, String diagramUuid, String localId) throws IOException {
        String filename = SourceLocationMapping.resolveFileFromUUID(parentUuid);
        File file = new File(filename);
        return resolveLineNumber(file, diagramUuid, localId);
    }
	
    /**
     * Resolves the line number.
     * 
     * @param file
     *            the file to search
     * @param diagramUuid
     *            the UUID of the diagram to look for
     * @param localId
     *            the local id
     * @return the line number or -1 if not resolvable
     */
    public static int resolveLineNumber(File file, String diagramUuid, String localId) throws IOException {
        try (LineNumberReader reader = new LineNumberReader(new InputStreamReader(new FileInputStream(file)))) {
            String line = null;
            while ((line = reader.readLine()) != null)  {
                if (!line.trim().startsWith("#|#|")) continue;
                line = SourceLocationMapping.stripLine(line);
                if (SourceLocationMapping.isVoidMarker(line)) continue;
                if (SourceLocationMapping.hasSubMarker(line)) continue;
                String marker = diagramUuid + " " + localId;
                // Same rule as the two-argument overload: the result is the line after the
                // matching marker, or -1 if no plain marker matches.
                if (marker.equals(line)) return reader.getLineNumber() + 1;
            }
        }
        return -1;
    }
    
	/**
	 * Get the LocalId of the code entry at the given line. Returns null, if no location string could been found at the given line.
	 * 
	 * @param filename
	 *            the file name
	 * @param linenumber
	 *            the line number
	 * @return the location
	 * @throws IOException
	 *             if file not found
	 */
	public static String getLocationString(String filename, int linenumber) throws IOException {
	    File file = new File(filename);
	    // A file that does not exist yields null instead of an IOException.
	    if (!file.exists()) return null;
	    String result = null;
	    try (LineNumberReader reader = new LineNumberReader(new InputStreamReader(new FileInputStream(file)))) {
	        String line = reader.readLine();
	        while (line != null) {
	            if (reader.getLineNumber() == linenumber - 1) {
	                result = getIdString(line);
	                break;
	            }
	            // LineNumberReader counts lines already read, so the 1-based line N is the one
	            // read while the counter is N - 1.
	            line = reader.readLine();
	        }
	    }
	    // check void marker
	    if (SourceLocationMapping.isVoidMarker(result)) result = null;
	    return result;
	}
	
    private static String getIdString(String line) {
        String result = null;
        if (line == null) return null;
        if (!line.trim().startsWith("#|#|")) return null;
        // check for Id
        result = SourceLocationMapping.stripLine(line);
        // The marker checks run on the raw line, not the stripped result.
        if (SourceLocationMapping.isVoidMarker(line)) return null;
        if (SourceLocationMapping.hasSubMarker(line)) return null;
        return result;
    }
}
