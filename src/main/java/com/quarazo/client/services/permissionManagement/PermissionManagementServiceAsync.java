/*
 * Async twin of PermissionManagementService: same arguments in the same order, including the
 * primitive int catalog ids, with the String result delivered through an AsyncCallback<String>
 * added last.
 */
package com.quarazo.client.services.permissionManagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface PermissionManagementServiceAsync {

	void getProfileAssignmentForCatalog(int catalogId,
			AsyncCallback<String> callback) throws ERwinException;

	void updateProfileAssignment(String profileAssignment,
			AsyncCallback<String> callback) throws ERwinException;

	void getProfileAssignmentForUser(String userName, int catalogId,
			AsyncCallback<String> callback) throws ERwinException;

}
