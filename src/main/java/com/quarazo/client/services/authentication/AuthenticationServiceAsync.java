/*
 * Async counterpart of AuthenticationService. Each method mirrors a service method with an
 * AsyncCallback appended.
 */
package com.quarazo.client.services.authentication;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface AuthenticationServiceAsync {
	void login(String username, String password, AsyncCallback<String> callback)
			throws ERwinException;

	void logout(AsyncCallback<String> callback) throws ERwinException;

	/**
	 * The service method returns void, so the callback type is Void and onSuccess receives null.
	 */
	void isSessionValid(AsyncCallback<Void> callback) throws ERwinException;

	void getSessionUsername(AsyncCallback<String> callback)
			throws ERwinException;
	
	void forgotPassword(String emailId, String userName, AsyncCallback<String> callback);
	void changePassword(String userName, String currentPassword,
			String newPassword, AsyncCallback<String> callback);
}
