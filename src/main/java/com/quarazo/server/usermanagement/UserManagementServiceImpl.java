/*
 * Relays user administration from the GWT client to backend services: listing users, creating,
 * modifying and deleting them, resetting passwords and searching LDAP groups. Arguments go into a
 * string map, which is passed with a service path and the current RPC call's HTTP request to the
 * shared ServiceManagement instance. The backend's string reply is returned, except in
 * deleteUserDetail, which discards it. Reads use GET, changes use POST, and any exception surfaces
 * as an ERwinException.
 */
package com.quarazo.server.usermanagement;

import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.services.usermanagement.UserManagementService;
import com.quarazo.server.Utils.ServiceManagement;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.HashMap;
import java.util.Map;

/**
 * The server side implementation of the RPC service.
 */
public class UserManagementServiceImpl extends RemoteServiceServlet implements
		UserManagementService {

	@Override
	public String getUserDetails() throws ERwinException {

		try
		{
            String serviceName = "user/getAllUserDetails";
		   return (ServiceManagement.INSTANCE().ServiceGET(serviceName,getThreadLocalRequest()));
			
		}
		catch(Exception e)
		{
			throw new ERwinException(e);
		}
		
		
	}

	@Override
	public void deleteUserDetail(String username) throws ERwinException {
		try
		{
            String serviceName = "user/deleteUser";
			Map<String, String> params = new HashMap<String, String>();   
			params.put("username", username);
			// The reply is dropped, so a caller learns of failure only through the exception.
			ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
			
		}
		catch(Exception e)
		{
			throw new ERwinException(e);
		}
	}
	
	@Override
	public String addUserDetail(String username, String emailId, Integer userType)
			throws ERwinException {
		try
		{
            String serviceName = "user/createUser";
			Map<String, String> params = new HashMap<String, String>();   
			params.put("username", username);
			params.put("eMailId", emailId);
			// userType is converted with toString(), so a null userType throws
			// NullPointerException, which the catch turns into an ERwinException; a value of 2 is
			// sent as "2".
			params.put("userType", userType.toString());
			return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
			
		}
		catch(Exception e)
		{
			throw new ERwinException(e);
		}
	}
	

	
	@Override
	public String modifyUserDetail(Integer userId, String username, String emailId, Integer userType)
			throws ERwinException {
		try
		{
			String serviceName = "user/modifyUser";
			Map<String, String> params = new HashMap<String, String>();   
			// Both Integer arguments are converted via toString() the same way, so a null userId
			// or userType fails before any request is sent.
			params.put("userId", userId.toString());
			params.put("username", username);
			params.put("eMailId", emailId);
			params.put("userType", userType.toString());

			return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());

		}
		catch(Exception e)
		{
			throw new ERwinException(e);
		}
	}

	@Override
	public String resetUserPassword(String username, String emailId)
			throws ERwinException {
		try
		{
			String serviceName = "password/reset";
			Map<String, String> params = new HashMap<String, String>();   
			// The key here is userName, while create, modify and delete send username.
			params.put("userName", username);
			params.put("eMailId", emailId);

			return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());

		}
		catch(Exception e)
		{
			throw new ERwinException(e);
		}
	}

	@Override
	public String getGroupSearchDetails(String wildCard) throws ERwinException {
			
		try
		{
            String serviceName = "ldapGroup/getLdapGroups";
            Map<String, String> params = new HashMap<String, String>();   
			params.put("wildCard", wildCard);
		   return (ServiceManagement.INSTANCE().ServiceGET(serviceName,params,getThreadLocalRequest()));
			
		}
		catch(Exception e)
		{
			throw new ERwinException(e);
		}
		
	}
}
