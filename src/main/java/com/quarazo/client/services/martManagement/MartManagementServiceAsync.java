/*
 * Async twin of MartManagementService, matched to it by method name with the callback appended
 * after the server arguments. String results arrive as AsyncCallback<String>; the void methods
 * initializeMart and deleteMart take AsyncCallback<Void>, whose success value carries no data.
 */
package com.quarazo.client.services.martManagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface MartManagementServiceAsync {

	void isMartInitialized(AsyncCallback<String> callback)
			throws ERwinException;

	void getMartDBMSType(AsyncCallback<String> callback)
			throws ERwinException;

	void getMartRoles(String wildCard,
			AsyncCallback<String> callback) throws ERwinException;

	void getTablespaces(String wildCard, AsyncCallback<String> callback)
			throws ERwinException;

	void initializeMart(String username, String password, String emailId,
			String martRole, String tableTablespace, String indexTablespace,
			AsyncCallback<Void> callback) throws ERwinException;

	void deleteMart(AsyncCallback<Void> callback) throws ERwinException;

}
