/*
 * Serves session administration for the GWT client: it counts and lists active sessions, fetches
 * locks for a session or a user, deletes a session, and reads a logon session id straight from the
 * caller's HTTP session. Backend calls go through the shared ServiceManagement instance with the
 * current RPC call's request. The public constants hold the service paths and the session
 * attribute key. Backend failures are wrapped in ERwinException.
 */
package com.quarazo.server.sessionManagement;

import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.exception.ExceptionType;
import com.quarazo.client.services.sessionManagement.SessionManagementService;
import com.quarazo.server.Utils.ServiceManagement;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SessionManagementServiceImpl extends RemoteServiceServlet implements
		SessionManagementService {

	public static final String s_ksService_getActiveSessionCount = "sessions/activeSessionsCount";
	public static final String s_ksService_loadSessions = "sessions/jsonsessions";
	public static final String s_ksService_loadLocksforsession = "sessions/jsonlocks";		
	public static final String s_ksService_deletesession = "sessions/deleteMartAdminSession";	
	public static final String s_ksSessionAttr_LogonSessionId = "logonsessionid";
	
	@Override
	public String activeSessionsCount() throws ERwinException {
		try {

			// A null reply is turned into an unknown-exception error; since it is raised inside
			// the try, the catch below wraps it in a second ERwinException.
			String jsonReturned=ServiceManagement.INSTANCE().ServiceGET(s_ksService_getActiveSessionCount,getThreadLocalRequest());
			if (jsonReturned == null) {
				throw new ERwinException(ExceptionType.EXCEPTION_UNKNOWN_EXCEPTION);
			}
			return (jsonReturned);
					 
		} catch (Exception e) {
			throw new ERwinException(e);
		}
	}



	@Override
	public String getAllSessions() throws ERwinException {
		try {

			 String jsonReturned=ServiceManagement.INSTANCE().ServiceGET(s_ksService_loadSessions, getThreadLocalRequest());
			if (jsonReturned == null) {
				throw new ERwinException(ExceptionType.EXCEPTION_UNKNOWN_EXCEPTION);
			}
			return jsonReturned;

		} catch (Exception e) {
			throw new ERwinException(e);
		}
	}

	@Override
	public String getLocksForSession(String sessionId) throws ERwinException {
		try {

			Map<String, String> params = new HashMap<String, String>();   
			params.put("sessionId", sessionId);
			return ServiceManagement.INSTANCE().ServicePOST(s_ksService_loadLocksforsession, params, getThreadLocalRequest());
		} catch (Exception e) {
			throw new ERwinException(e);
		}
		
	}

	@Override
	public String deletesession(String sessionid) throws ERwinException {
         
		try {

			Map<String, String> params = new HashMap<String, String>();   
			// The key is all-lowercase sessionid, which differs from the sessionId key used for
			// lock lookups.
			params.put("sessionid", sessionid);
			return ServiceManagement.INSTANCE().ServicePOST(s_ksService_deletesession, params, getThreadLocalRequest());
		} catch (Exception e) {
			throw new ERwinException(e);
		}
	
	}

	@Override
	public String getlogonsessionid() throws ERwinException {
		   HttpServletRequest httpRequest = this.getThreadLocalRequest();
		 // getSession() creates an HTTP session when none exists, so this never returns null. A
		 // missing attribute yields "0"; otherwise the attribute's toString() is returned, e.g. an
		 // Integer 17 gives "17".
		 HttpSession httpSession=httpRequest.getSession();
		 return httpSession.getAttribute(s_ksSessionAttr_LogonSessionId)==null?"0":
			 httpSession.getAttribute(s_ksSessionAttr_LogonSessionId).toString();
	}



	@Override
	public String getLocksForUser(String userId) throws ERwinException {
		
		try {

			Map<String, String> params = new HashMap<String, String>();   
			params.put("userId", userId);
			// Shares the jsonlocks service with getLocksForSession; only the parameter differs,
			// here userId instead of sessionId.
			return ServiceManagement.INSTANCE().ServicePOST(s_ksService_loadLocksforsession, params, getThreadLocalRequest());
		} catch (Exception e) {
			throw new ERwinException(e);
		}
	}


	

}
