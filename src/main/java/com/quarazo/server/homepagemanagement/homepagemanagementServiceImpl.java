/*
 * Serves one GWT RPC call by forwarding a GET on the "mart/versionNo" service, with the current
 * HTTP request, through the ServiceManagement singleton and returning its reply string unchanged.
 */
package com.quarazo.server.homepagemanagement;

import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.services.homepagemanagement.HomePageService;
import com.quarazo.server.Utils.ServiceManagement;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

/**
 * The Class homepagemanagementServiceImpl.
 */
public class homepagemanagementServiceImpl extends RemoteServiceServlet implements HomePageService 
{
	@Override
	public String getLatestMartServerVersionInformation() throws ERwinException 
	{
		try
		{
			String serviceName = "mart/versionNo";
			
			return ServiceManagement.INSTANCE().ServiceGET(serviceName, getThreadLocalRequest());
		}
		catch(Exception ex)
		{
			// Any exception reaches the client as an ERwinException wrapping the cause.
			throw new ERwinException(ex);
		}
	}
}
