package com.quarazo.client.services.homepagemanagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * This service is designed for Home page operations
 */
@RemoteServiceRelativePath("homepagemanagement")
public interface HomePageService extends RemoteService {

	/**
	 * gets the Latest Mart Server Version Information
	 * @return
	 * @throws ERwinException
	 */
	String getLatestMartServerVersionInformation() throws ERwinException;

}
