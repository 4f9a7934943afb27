/*
 * Checks, prepares and removes the mart database through GWT RPC calls, each forwarded to a
 * "mart/..." service via the ServiceManagement singleton with the current HTTP request. The four
 * query methods use GET, turn a null reply into an unknown-exception ERwinException and return any
 * other reply string as is. initializeMart and deleteMart use POST and ignore the reply. Any
 * exception, including the one raised for a null reply, leaves as an ERwinException that wraps it.
 */
package com.quarazo.server.martmanagement;

import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.exception.ExceptionType;
import com.quarazo.client.services.martManagement.MartManagementService;
import com.quarazo.server.Utils.ServiceManagement;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is meant to perform various operation required for Mart Management
 * 
 *
 */
public class MartManagementServiceImpl extends RemoteServiceServlet implements MartManagementService
{
	@Override
	public String isMartInitialized() throws ERwinException 
	{
		try
		{
			String serviceName = "mart/isMartInitialized";
			
			String jsonReturned = ServiceManagement.INSTANCE().ServiceGET(serviceName, getThreadLocalRequest());
			
			if(jsonReturned == null)
			{
				throw new ERwinException(ExceptionType.EXCEPTION_UNKNOWN_EXCEPTION);
			}
			
			return jsonReturned;
		}
		catch(Exception ex)
		{
			throw new ERwinException(ex);
		}
	}

	@Override
	public String getMartDBMSType() throws ERwinException 
	{
		try
		{
			String serviceName = "mart/getMartDBMSType";
			
			String jsonReturned = ServiceManagement.INSTANCE().ServiceGET(serviceName, getThreadLocalRequest());
			
			if(jsonReturned == null)
			{
				throw new ERwinException(ExceptionType.EXCEPTION_UNKNOWN_EXCEPTION);
			}
			
			return jsonReturned;
		}
		catch(Exception ex)
		{
			throw new ERwinException(ex);
		}
	}
	
	@Override
	public String getMartRoles(String wildCard) throws ERwinException 
	{
		try
		{
			String serviceName = "mart/getMartRoles";
			
			Map<String, String> params = new HashMap<String, String>();
			// The wildCard value goes to the service unchanged, with no local check.
			params.put("wildCard", wildCard);
			
			String jsonReturned = ServiceManagement.INSTANCE().ServiceGET(serviceName, params, getThreadLocalRequest());
			
			if(jsonReturned == null)
			{
				throw new ERwinException(ExceptionType.EXCEPTION_UNKNOWN_EXCEPTION);
			}
			
			return jsonReturned;
		}
		catch(Exception ex)
		{
			throw new ERwinException(ex);
		}
	}
	
	@Override
	public String getTablespaces(String wildCard) throws ERwinException 
	{
		try
		{
			String serviceName = "mart/getTablespaces";
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("wildCard", wildCard);
			
			String jsonReturned = ServiceManagement.INSTANCE().ServiceGET(serviceName, params, getThreadLocalRequest());
			
			if(jsonReturned == null)
			{
				throw new ERwinException(ExceptionType.EXCEPTION_UNKNOWN_EXCEPTION);
			}
			
			return jsonReturned;
		}
		catch(Exception ex)
		{
			throw new ERwinException(ex);
		}
	}
	
	@Override
	public void initializeMart(String username, String password, String emailId, 
								String martRole, String tableTablespace, 
								String indexTablespace) throws ERwinException 
	{
		try
		{
			// An empty or null index tablespace falls back to the table tablespace, so a call with
			// ("USERS", "") sends USERS for both; a null table tablespace is not checked here.
			if(indexTablespace == null || indexTablespace.compareTo("") == 0)
			{
				indexTablespace = tableTablespace;
			}
			
			String serviceName = "mart/Initialize";
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", username);
			params.put("password", password);
			// userType is fixed at "0" for every initialization; callers cannot choose another
			// value.
			params.put("userType", "0");
			// The key is spelled "eMailId" while the parameter is emailId, so renaming one does
			// not rename the other.
			params.put("eMailId", emailId);
			params.put("martRole", martRole);
			params.put("tableTablespace", tableTablespace);
			params.put("indexTablespace", indexTablespace);
			
			ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
		}
		catch(Exception ex)
		{
			throw new ERwinException(ex);
		}
	}

	@Override
	public void deleteMart() throws ERwinException
	{
		try
		{
			String serviceName = "mart/delete";
									
			// Deletion carries no parameters, so null is passed as the map.
			ServiceManagement.INSTANCE().ServicePOST(serviceName, null, getThreadLocalRequest());
		}
		catch(Exception ex)
		{
			throw new ERwinException(ex);
		}
	}
}
