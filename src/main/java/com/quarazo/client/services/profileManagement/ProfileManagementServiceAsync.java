/*
 * Async twin of ProfileManagementService with the callback appended last. The three getters take
 * AsyncCallback<String>; the delete, add and update calls are void on the server, so they take
 * AsyncCallback<Void>, whose success only confirms completion.
 */
package com.quarazo.client.services.profileManagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface ProfileManagementServiceAsync {

	void getProfileNames(AsyncCallback<String> callback)
			throws ERwinException;

	void getProfileDetails(String profileName, AsyncCallback<String> callback)
			throws ERwinException;

	void getPrivilegeMetadata(AsyncCallback<String> callback)
			throws ERwinException;

	void deleteProfileDetail(String profileName, AsyncCallback<Void> callback)
			throws ERwinException;

	void addProfileDetail(String profileName, String profileClone,
			AsyncCallback<Void> callback) throws ERwinException;

	void updateProfileDetail(String updateProfileJSON,
			AsyncCallback<Void> callback) throws ERwinException;

}
