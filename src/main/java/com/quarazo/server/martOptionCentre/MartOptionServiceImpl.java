/*
 * Reads and writes mart options as GWT RPC calls, each forwarded to a mart service through the
 * ServiceManagement singleton together with the current HTTP request. Readers use GET, either for
 * the whole set as "mart/getoptions" or for one entry with a "key" parameter, and return the reply
 * string unchanged, null included. Writers use POST and discard the reply. Any exception is
 * rethrown as an ERwinException wrapping the cause.
 */
package com.quarazo.server.martOptionCentre;

import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.services.martOptionCentre.MartOptionService;
import com.quarazo.server.Utils.ServiceManagement;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class MartOptionServiceImpl.
 */
public class MartOptionServiceImpl extends RemoteServiceServlet implements MartOptionService {

	@Override
	public String getMartOptions() throws ERwinException
	{
		try
		{
			String serviceName = "mart/getoptions";
			
			return ServiceManagement.INSTANCE().ServiceGET(serviceName, getThreadLocalRequest());
		}
		catch(Exception ex)
		{
			throw new ERwinException(ex);
		}
	}

	@Override
	public void setMartOptions(String updateJSON) throws ERwinException 
	{
		try
		{
			String serviceName = "mart/setoptions";
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("updateJSON", updateJSON);
			
			// The reply is not inspected, so a null or error body from the service does not reach
			// the caller; only thrown exceptions surface.
			ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());			
		}
		catch(Exception ex)
		{
			throw new ERwinException(ex);
		}
	}

	@Override
	public String getMartOption(String key) throws ERwinException 
	{
		try
		{
			String serviceName = "mart/getoption";
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("key", key);
			
			return ServiceManagement.INSTANCE().ServiceGET(serviceName, params, getThreadLocalRequest());
		}
		catch(Exception ex)
		{
			throw new ERwinException(ex);
		}
	}

	@Override
	public void setMartOption(String key, String value) throws ERwinException 
	{
		try
		{
			String serviceName = "mart/setoption";
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("key", key);
			params.put("value", value);
			
			ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
		}
		catch(Exception ex)
		{
			throw new ERwinException(ex);
		}
	}
}
