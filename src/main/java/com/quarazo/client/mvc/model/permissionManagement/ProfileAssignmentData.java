package com.quarazo.client.mvc.model.permissionManagement;

import com.extjs.gxt.ui.client.data.BaseModelData;

/**
 * A node of the profile assignment tree of a catalog. Top-level nodes are profiles; under each
 * profile are the users, Windows users and groups that hold it on the catalog.
 * Properties: "name", "displayName" and, for a user node only, "type" (Integer: 0 = user,
 * 1 = Windows user, 2 = group) and "parent" (the profile node it sits under).
 */
public class ProfileAssignmentData extends BaseModelData {

	/**
	 * Creates a profile node
	 * @param profileName name of the profile
	 */
	public ProfileAssignmentData(String profileName) {
		set("name", profileName);
		set("displayName", profileName);
	}

	/**
	 * Creates a user node under a profile
	 * @param userName name of the user
	 * @param userType type of the user
	 * @param profile the profile node the user is assigned to
	 */
	public ProfileAssignmentData(String userName, Integer userType, ProfileAssignmentData profile) {
		set("name", userName);
		set("displayName", UserData.displayName(userName, userType));
		set("type", userType);
		set("parent", profile);
	}

	/**
	 * Returns the profile name of a profile node, or the user name of a user node
	 * @return String, name
	 */
	public String getName() {
		return (String) get("name");
	}

	/**
	 * Returns the user type of a user node
	 * @return Integer, user type, or null for a profile node
	 */
	public Integer getType() {
		return (Integer) get("type");
	}

	/**
	 * Tells a profile node from a user node
	 * @return boolean, true for a profile node
	 */
	public boolean isProfile() {
		return get("parent") == null;
	}
}
