/*
 * Async twin of SessionManagementService, declaring the same six calls with the String result
 * delivered through an AsyncCallback<String> appended after any arguments. Declaration order
 * differs from the server interface, which does not matter because methods pair by name and
 * parameters.
 */
package com.quarazo.client.services.sessionManagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface SessionManagementServiceAsync {

	void activeSessionsCount(AsyncCallback<String> callback)
			throws ERwinException;

	void getAllSessions(AsyncCallback<String> callback)
			throws ERwinException;

	void getLocksForSession(java.lang.String sessionID,
			AsyncCallback<String> callback) throws ERwinException;


	/**
	 * The String return of getLocksForUser becomes AsyncCallback<String> here, with the user id
	 * first.
	 */
	void getLocksForUser(java.lang.String userId, AsyncCallback<String> callback) throws ERwinException;

	void deletesession(String sessionId, AsyncCallback<String> callback)
			throws ERwinException;

	void getlogonsessionid(AsyncCallback<String> callback)
			throws ERwinException;

}
