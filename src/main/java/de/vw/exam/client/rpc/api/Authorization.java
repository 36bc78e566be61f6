package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

/**
 * The server's authorization service: users, user groups and user circles. Every list returned is
 * a new, mutable list.
 */
public interface Authorization {

	/**
	 * Like every method here, fails with ExamException when the server reports an error and
	 * RemoteException when the call itself fails.
	 */
	List<UserBrowserTO> getAllUsers() throws ExamException, RemoteException;

	/**
	 * @param id a user circle, or null
	 * @return the subjects that can be given rights: the members of the circle, or all groups and
	 *         circles for null
	 */
	List<AdminBrowserTO> getAuthorizableSubjects(String id) throws ExamException, RemoteException;

	/** @return the users among the members of the circles, directly or through a member group */
	List<UserBrowserTO> getCircleUsers(List<String> circleIds) throws ExamException, RemoteException;

	/** @return the users (and, for a circle, the groups) that are not yet members of the group or circle */
	List<AdminBrowserTO> getPotentialMembers(String id) throws ExamException, RemoteException;

	/** @return the members (users and groups) of the circles */
	List<AdminBrowserTO> getCircleSubjects(List<String> circleIds) throws ExamException, RemoteException;

	/** @return the users that are not yet administrators of the group or circle */
	List<AdminBrowserTO> getPotentialAdmins(String id) throws ExamException, RemoteException;

	/** @return the users, groups and circles of the given kinds */
	List<AdminObjectTO> getAUObjects(Set<ElementKind> kinds) throws ExamException, RemoteException;

	/** @return whether the logged-in user has the functional right */
	boolean hasFunctionalRight(FunctionalRight right) throws ExamException, RemoteException;
}
