package de.vw.exam.client.common.ui.locator;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.ad.ADActivityDiagramCTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

/**
 * This class contains some methods for simple modelling tasks.
 */
public final class ModelHelper {

    /**
     * Create a private constructor.
     */
    private ModelHelper() {
    }
    
    /**
     * Returns the parent for the given element
     * @param element the element to search
     * @return the parent element or null
     */
    public static BrowserElementTO getParentOfElement(ModelElementTO element) {
        // Remote and server errors are swallowed, so null means either no parent or a failed call.
        BrowserElementTO result = null;
        try {
            result = ExamServerRepo.INSTANCE.srv().modeler().getParent(element);
        } catch (RemoteException | ExamException e) {
            // do nothing
        }
        return result;
    }
    
    /**
     * Returns the element with the given uuid
     * @param uuid the uuid of the element
     * @return the element or null if not found
     */
    public static BrowserElementTO getElementByUUID(String uuid) {
        BrowserElementTO result = null;
        try {
            result = ExamServerRepo.INSTANCE.srv().modeler().findByUuid(uuid);
        } catch (RemoteException | ExamException e) {
            // do nothing
        }
        return result;
    }
    
    /**
     * Returns the element with the given full name
     * @param fullname the fullname of the element
     * @return the element or null if not found
     */
    public static BrowserElementTO getElementByFullName(String fullname) {
        BrowserElementTO result = null;
        try {
            result = ExamServerRepo.INSTANCE.srv().modeler().findByFullname(fullname);
        } catch (RemoteException | ExamException e) {
            // do nothing
        }
        return result;
    }

    /**
     * Returns the UUID of the given element
     * @param element the location to search
     * @return the UUID of the element or null if not found
     */
    public static String getUUIDofElement(ModelElementTO element) {
        if (element == null) {
            return null;
        }
        if (element instanceof BrowserElementTO) {
            return ((BrowserElementTO)element).getUuid();
        }
        if (element instanceof SDSequenceDiagramCTO) {
            return ((SDSequenceDiagramCTO)element).getUuid(); 
        }
        if (element instanceof ADActivityDiagramCTO) {
            return ((ADActivityDiagramCTO)element).getUuid(); 
        }
        // Other element types need a server lookup by id; null comes back if that lookup fails or
        // finds nothing.
        try {
            BrowserElementTO result = ExamServerRepo.INSTANCE.srv().modeler().findById(element.getId());
            if (result == null) return null;
            return result.getUuid();
        } catch (RemoteException | ExamException e) {
            // do nothing
        }
        return null;
    }
    
    /**
     * Returns the children of the given parent
     * @param parent the parent element
     * @param kind the kind of the children
     * @return a List of children elements
     */
    public static List<BrowserElementTO> getChildrenOfElement(ModelElementTO parent, Set<ElementKind> kind) {
        List<BrowserElementTO> children = null;
        try {
            children = ExamServerRepo.INSTANCE.srv().modeler().getChildren(parent, kind);
        } catch (RemoteException | ExamException e) {
            // do nothing
        }
        // Returns null, not an empty list, when the call fails.
        return children;
    }
    
    /**
     * Returns the child element with the given name and kind
     * @param parent the parent element
     * @param name the name of the child element
     * @param kind the kind of the child element
     * @return the child element or null if not found
     */
    public static BrowserElementTO getChildOfElement(ModelElementTO parent, String name, Set<ElementKind> kind) {
        List<BrowserElementTO> children;
        try {
            children = ExamServerRepo.INSTANCE.srv().modeler().getChildren(parent, kind);
            // A null list from the server throws a NullPointerException here, since only remote
            // and server exceptions are caught.
            for (BrowserElementTO child : children) {
                // The first child whose display name matches exactly is returned; matching is case
                // sensitive.
                if (child.getName().getDisplayText().equals(name)) return child;
            }
        } catch (RemoteException | ExamException e) {
            // do nothing
        }
        return null;
    }
    
    /**
     * Returns the full name of the given element
     * @param element the element to search
     * @return the full name of the given element or null if not found
     */
    public static String getFullNameOfElement(ModelElementTO element) {
        String result = null;
        try {
            // Any failure, including a failed remote call, gives null.
            result = ExamServerRepo.INSTANCE.srv().modeler().getFullname(element).getDisplayText();
        } catch (RemoteException | ExamException e) {
            // do nothing
        }
        return result;
    }
}
