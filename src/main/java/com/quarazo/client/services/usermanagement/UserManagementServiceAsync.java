package com.quarazo.client.services.usermanagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface UserManagementServiceAsync {

	/**
	 * Every callback type here is the boxed form of the matching server return type.
	 */
	void getUserDetails(AsyncCallback<String> callback) throws ERwinException;

	void deleteUserDetail(String username, AsyncCallback<Void> callback)
			throws ERwinException;

	void addUserDetail(String username,
			String emailId, Integer userType,
			AsyncCallback<String> callback) throws ERwinException;

	/**
	 * Arguments keep the server order of user id, name, e-mail and user type, then the callback, and
	 * the Integer values may be null.
	 */
	void modifyUserDetail(Integer userId, String username,
			String emailId, Integer userType,
			AsyncCallback<String> callback) throws ERwinException;

	void resetUserPassword(String username, String emailId,
			AsyncCallback<String> callback) throws ERwinException;

	void getGroupSearchDetails(String searchString, AsyncCallback<String> callback)
			throws ERwinException;

}
