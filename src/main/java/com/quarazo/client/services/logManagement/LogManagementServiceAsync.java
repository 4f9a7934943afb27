/*
 * Async twin of LogManagementService; each String result arrives through an AsyncCallback<String>
 * passed last, after the same leading arguments.
 */
package com.quarazo.client.services.logManagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface LogManagementServiceAsync {

	void deleteLogs(String sDate, String eDate, AsyncCallback<String> callback)
			throws ERwinException;

	void clearlogs(AsyncCallback<String> callback);

}
