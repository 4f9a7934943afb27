/*
 * Exposes two GWT RPC calls that remove server logs by POSTing to mart services through the
 * ServiceManagement singleton, passing along the current HTTP request. Both methods treat a null
 * reply as an unknown-exception failure and return any other reply string as is.
 */
package com.quarazo.server.logManagement;

import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.exception.ExceptionType;
import com.quarazo.client.services.logManagement.LogManagementService;
import com.quarazo.server.Utils.ServiceManagement;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.HashMap;
import java.util.Map;

public class LogManagementServiceImpl extends RemoteServiceServlet implements LogManagementService 
{

	@Override
	public String deleteLogs(String startDate, String endDate) throws ERwinException 
	{
		try
		{
			//POST mart/deletelogs				String
			//deletes logs between start and end date
			
			String serviceName = "mart/deletelogs";
			
			// The dates go to the service as given; no format or order check happens here.
			Map<String, String> params = new HashMap<String, String>();
			params.put("startDate", startDate);
			params.put("endDate", endDate);
			
			String jsonReturned = ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
			
			if(jsonReturned == null)
			{
				// This ERwinException is thrown inside the try, so the catch below wraps it again
				// in a second ERwinException.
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
	public String clearlogs() throws ERwinException 
	{
		try
		{
			//POST mart/clearlogs               String
			//clears the logs
			
			String serviceName = "mart/clearlogs";
			
			// clearlogs sends no parameters, passing null for the map.
			String jsonReturned = ServiceManagement.INSTANCE().ServicePOST(serviceName, null, getThreadLocalRequest());
			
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
}
