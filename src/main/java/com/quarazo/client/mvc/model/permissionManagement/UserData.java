package com.quarazo.client.mvc.model.permissionManagement;

import com.quarazo.client.Utils.DataConstants;
import com.quarazo.client.mvc.model.usermanagement.UserManagementModelDataFormatter;
import com.extjs.gxt.ui.client.data.BaseModelData;

/**
 * A user, Windows user or group that profiles can be assigned to.
 * Properties: "name" (the user name, or the distinguished name of a group), "type" (Integer:
 * 0 = user, 1 = Windows user, 2 = group) and "displayName" (the name shown in the user list).
 */
public class UserData extends BaseModelData {

	/**
	 * Returns the user name as the server knows it
	 * @return String, user name
	 */
	public String getName() {
		return (String) get("name");
	}

	/**
	 * Returns the type of the user
	 * @return Integer, 0 = user, 1 = Windows user, 2 = group
	 */
	public Integer getType() {
		return (Integer) get("type");
	}

	/**
	 * Returns the name shown for this user
	 * @return String, display name
	 */
	public String getDisplayName() {
		return (String) get("displayName");
	}

	/**
	 * Works out the name shown for a user: a group's distinguished name is shown root first, as in
	 * user management ("CN=Admins,OU=Ops,DC=corp" is shown as "/corp/Ops/Admins"); other names are
	 * shown as they are.
	 */
	static String displayName(String name, Integer type) {
		if (type != null && type.intValue() == DataConstants.USERTYPE_GROUP.intValue()) {
			return UserManagementModelDataFormatter.INSTANCE.getUserFormattedGroupName(name);
		}
		return name;
	}
}
