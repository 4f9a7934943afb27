/*
 * Defines the RPC contract served at "authentication" for login, logout, session checks, reading
 * the session's user name, and the forgot-password and change-password calls.
 */
package com.quarazo.client.services.authentication;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("authentication")
public interface AuthenticationService extends RemoteService {
	String login(String username, String password) throws ERwinException;

	String logout() throws ERwinException;

	/**
	 * Returns nothing on success, so a caller learns that the session is invalid only through a
	 * thrown ERwinException.
	 */
	void isSessionValid() throws ERwinException;

	String getSessionUsername() throws ERwinException;
	
	String forgotPassword(String emailId, String userName) throws ERwinException;
	String changePassword(String userName, String currentPassword, String newPassword) throws ERwinException;

}
