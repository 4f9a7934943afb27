/*
 * Handles sign-in state for the web client. login and logout call the remote authenticate
 * endpoints through the shared ServiceManagement instance and keep the HTTP session, its cookies
 * and the stored user name in step with the result. isSessionValid and getSessionUsername read the
 * user that login records in the session, so both fail until a login has completed on that
 * session. Password recovery and change are POSTs that return "success" when no exception occurs,
 * and failures are rethrown as ERwinException.
 */
package com.quarazo.server.authentication;

import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.exception.ExceptionType;
import com.quarazo.client.services.authentication.AuthenticationService;
import com.quarazo.server.Utils.CookieManager;
import com.quarazo.server.Utils.ServerDataConstants;
import com.quarazo.server.Utils.ServerStringConstants;
import com.quarazo.server.Utils.ServiceManagement;
import com.quarazo.server.Utils.UserManager;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class AuthenticationServiceImpl extends RemoteServiceServlet implements AuthenticationService {
	@Override
	public String login(String username, String password) throws ERwinException {

		try {
			String serviceName = "authenticate/login";

			Map<String, String> params = new HashMap<String, String>();
			params.put("username", username);
			params.put("password", password);
			params.put("startNewSession", "true");
			// A backslash in the name marks Windows authentication, e.g. DOMAIN\alice sends "true"
			// and alice sends "false"; a null username throws here and is wrapped by the catch
			// below.
			params.put("isWindowsAuthentication", username.contains("\\") ? "true" : "false");
			params.put("versionString", ServerDataConstants.VERSION_STRING_CURRENT_WEB_ADMIN);

			HttpServletRequest httpRequest = getThreadLocalRequest();
			// Clear any old session
			HttpSession httpSession = httpRequest.getSession();
			// The invalidate must come before getSession(true); without it the same session, with
			// an earlier user's attributes, would be returned.
			httpSession.invalidate();

			// We need a new session for this user
			httpSession = httpRequest.getSession(true);

			// Clear all old cookies if there are any
			CookieManager.clearCookies(httpSession);
			// Cookies and user are cleared before the remote call, so a failed login leaves no
			// user recorded in the new session.
			UserManager.clearUser(httpSession);

			String jsonReturned = ServiceManagement.INSTANCE()
					.ServicePOST(serviceName, params, httpRequest, true);

			// A null reply is treated as a failed login; the thrown exception is wrapped once more
			// by the outer catch.
			if (jsonReturned == null)
				throw new ERwinException(ExceptionType.EXCEPTION_UNKNOWN_EXCEPTION);

			// The raw reply is stored under logonsessionid, and the user is recorded only after a
			// non-null reply.
			httpSession.setAttribute("logonsessionid",jsonReturned);
			
			UserManager.addUser(username, httpSession);
			return jsonReturned;

		} catch (Exception ex) {
			throw new ERwinException(ex);
		}
	}

	@Override
	public String logout() throws ERwinException {

		try {

			String jsonReturned = null;
			HttpServletRequest httpRequest = getThreadLocalRequest();
			HttpSession httpSession = httpRequest.getSession();
			try {
				String serviceName = "authenticate/logout";
				// Logout sends a null parameter map; any failure is swallowed so the local
				// clean-up below still runs.
				jsonReturned = ServiceManagement.INSTANCE().ServicePOST(serviceName, null, httpRequest);
			} catch (Exception ex) {
				// A failed remote logout is ignored; local state is still cleared
			}

			// Clear the cookie if there is any
			CookieManager.clearCookies(httpSession);
			UserManager.clearUser(httpSession);

			// Returns null when the remote logout failed, because jsonReturned keeps its initial
			// value.
			return jsonReturned;

		} catch (Exception ex) {
			throw new ERwinException(ex);
		}
	}

	@Override
	public void isSessionValid() throws ERwinException {
		try {
			String serviceName = "authenticate/IsSessionValid";

			HttpServletRequest httpRequest = getThreadLocalRequest();
			HttpSession httpSession = httpRequest.getSession();
			String user = UserManager.getUser(httpSession);

			// A session without a stored user is treated as invalid
			if (user == null)
				throw new ERwinException(ExceptionType.EXCEPTION_FAILED);

			// The remote check runs only after the local user check passes, and its reply is
			// discarded; only the absence of an exception counts.
			ServiceManagement.INSTANCE().ServiceGET(serviceName, httpRequest);
		} catch (Exception ex) {
			// Both the local check and any remote failure end as EXCEPTION_FAILED, so the original
			// cause is not passed to the client.
			throw new ERwinException(ExceptionType.EXCEPTION_FAILED);
		}
	}

	@Override
	public String getSessionUsername() throws ERwinException {
		try {

			HttpServletRequest httpRequest = getThreadLocalRequest();

			HttpSession httpSession = httpRequest.getSession();
			String username = UserManager.getUser(httpSession);

			// The name comes only from the session; no remote call is made.
			if (username == null)
				throw new Exception(ServerStringConstants.INSTANCE.message_errorSessionInvalid());

			return username;

		} catch (Exception ex) {
			throw new ERwinException(ex);
		}
	}

	
	@Override
	public String forgotPassword(String eMailId, String userName) throws ERwinException {

		try 
		{
			String serviceName = "password/recover";
			HttpServletRequest httpRequest = getThreadLocalRequest();
			Map<String, String> params = new HashMap<String, String>();
			params.put("eMailId",eMailId);
			params.put("userName",userName);
			ServiceManagement.INSTANCE().ServicePOST(serviceName, params,httpRequest);
			// Returns the literal "success"; the remote reply is discarded.
			return "success";
		} catch (Exception ex) {
			throw new ERwinException(ex);
		}
	}

	@Override
	public String changePassword(String userName, String currentPassword, String newPassword) throws ERwinException {

		try 
		{
			String serviceName = "password/change";
			HttpServletRequest httpRequest = getThreadLocalRequest();
			Map<String, String> params = new HashMap<String, String>();
			params.put("userName",userName);
			// The current password is sent under the key password, next to newPassword.
			params.put("password",currentPassword);
			params.put("newPassword",newPassword);
			ServiceManagement.INSTANCE().ServicePOST(serviceName, params,httpRequest);
			return "success";
		} catch (Exception ex) {
			throw new ERwinException(ex);
		}
	}
}
