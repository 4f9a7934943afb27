package com.quarazo.client.services.usermanagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * Served under the relative path "usermanagement". userId and userType are Integer
 * rather than int, so null can be sent for them. Void methods pair with AsyncCallback<Void>, and
 * String returns pair with AsyncCallback<String>. Any signature change must also be copied to
 * UserManagementServiceAsync, with the callback appended last.
 */
@RemoteServiceRelativePath("usermanagement")
public interface UserManagementService extends RemoteService {
	/**
	 * Returns the user details
	 * 
	 * @return
	 * @throws ERwinException
	 */
	String getUserDetails() throws ERwinException;

	/**
	 * Delete the user details
	 * 
	 * @param username
	 * @throws ERwinException
	 */
	void deleteUserDetail(String username) throws ERwinException;

	/**
	 * add user details to db
	 * 
	 * @param username
	 * @param emailId
	 * @param userType
	 * @return
	 * @throws ERwinException
	 */
	String addUserDetail(String username, String emailId,
			Integer userType) throws ERwinException;

	/**
	 * Modify user details to db
	 * 
	 * @param userId
	 * @param username
	 * @param emailId
	 * @param userType
	 * @return
	 * @throws ERwinException
	 */
	String modifyUserDetail(Integer userId, String username,
			String emailId, Integer userType)
			throws ERwinException;

	/**
	 * Change user password
	 * 
	 * @param username
	 * @param emailId
	 * @return
	 * @throws ERwinException
	 */
	String resetUserPassword(String username, String emailId)
			throws ERwinException;

	/**
	 * Returns the matching Group Names from mart
	 * <p>
	 * Searchstring will be used for matching
	 * 
	 * @return Group Names
	 * @throws ERwinException
	 *             exception
	 */
	String getGroupSearchDetails(String searchString) throws ERwinException;

}
