/*
 * GWT RPC contract, served at "permissionmanagement", for reading profile assignments by catalog
 * or by user and updating them; each method returns a String and may throw ERwinException.
 */
package com.quarazo.client.services.permissionManagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("permissionmanagement")
public interface PermissionManagementService extends RemoteService {

	String getProfileAssignmentForCatalog(int catalogId) throws ERwinException;

	String updateProfileAssignment(String profileAssignment)
			throws ERwinException;

	String getProfileAssignmentForUser(String userName, int catalogId)
			throws ERwinException;

}
