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

	void addUserDetail(String selectedUserName,
			String selectedUserPassword, Integer selectedGroup,
			AsyncCallback<String> callback) throws ERwinException;

	/**
	 * Arguments keep the server order of user id, name, password and group, then the callback, and
	 * the Integer values may be null.
	 */
	void modifyUserDetail(Integer selectedUserid, String selectedUserName,
			String selectedUserPassword, Integer selectedGroup,
			AsyncCallback<String> callback) throws ERwinException;

	void resetUserPassword(String username, String newpassword,
			AsyncCallback<String> callback) throws ERwinException;

	void getGroupSearchDetails(String searchString, AsyncCallback<String> callback)
			throws ERwinException;

}
