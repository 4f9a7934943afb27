/*
 * GWT RPC contract at "sessionmanagement" for counting and listing sessions, listing locks by
 * session or by user, deleting a session and fetching the logon session id; every method returns a
 * String.
 */
package com.quarazo.client.services.sessionManagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("sessionmanagement")
public interface SessionManagementService extends RemoteService {
	String activeSessionsCount() throws ERwinException;

	String getAllSessions() throws ERwinException;

	String getLocksForSession(java.lang.String sessionID)
			throws ERwinException;

	String deletesession(String sessionId) throws ERwinException;

	String getlogonsessionid() throws ERwinException;

	String getLocksForUser(String userId) throws ERwinException;
}
