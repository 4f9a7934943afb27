/*
 * Client-side async twin of HomePageService: the String result arrives through the callback
 * instead of a return value.
 */
package com.quarazo.client.services.homepagemanagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface HomePageServiceAsync {

	void getLatestMartServerVersionInformation(AsyncCallback<String> callback)
			throws ERwinException;
}
