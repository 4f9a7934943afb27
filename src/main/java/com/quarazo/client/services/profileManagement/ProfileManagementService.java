/*
 * GWT RPC contract at "profileManagement" for listing profiles, reading one profile's details and
 * the privilege metadata, and deleting, adding or updating profiles. Reads return String; writes
 * return nothing and report problems as ERwinException.
 */
package com.quarazo.client.services.profileManagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("profileManagement")
public interface ProfileManagementService extends RemoteService {

	String getProfileNames() throws ERwinException;

	String getProfileDetails(String profileName) throws ERwinException;

	String getPrivilegeMetadata() throws ERwinException;

	void deleteProfileDetail(String profileName) throws ERwinException;

	void addProfileDetail(String profileName, String profileClone)
			throws ERwinException;

	void updateProfileDetail(String updateProfileJSON) throws ERwinException;

}
