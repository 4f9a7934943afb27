package com.quarazo.client.mvc.model.profileManagement;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

import java.io.Serializable;

/**
 * Folder node for one securable in the privilege tree; its children are the securable's action
 * leaves (PrivilegeMetadataDataTreeNode) and its sub-securables' folders. Its "id" is the
 * securable's fully qualified name.
 */
public class PrivilegeMetadataDataFolder extends BaseTreeModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public PrivilegeMetadataDataFolder(String displayName, String securableName) {
		set("id", securableName);
		setName(displayName);
		set("Is_Leaf", false);
	}

	public void setName(String displayName) {
		set("Name", displayName);
	}

	public String getName() {
		return (String) get("Name");
	}

	public String getId() {
		return (String) get("id");
	}
}
