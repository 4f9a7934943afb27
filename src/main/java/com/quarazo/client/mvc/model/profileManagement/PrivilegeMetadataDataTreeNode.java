/*
 * Tree leaf for one action on one securable: the constructor stores an id, the display name under
 * "Name" and a leaf flag, and the getters read the same property keys back.
 */
package com.quarazo.client.mvc.model.profileManagement;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

import java.io.Serializable;

public class PrivilegeMetadataDataTreeNode extends BaseTreeModel implements Serializable{
	private static final long serialVersionUID = 1L;

	public PrivilegeMetadataDataTreeNode(String securableName, String accessName, String key ) {
        set("id", securableName + "." + key);
        setName(accessName);
        setLeafNode (true);
    }
    
    public void setLeafNode(Boolean isLeaf) {
		set("Is_Leaf", isLeaf);
	}
	public Boolean getLeafNode() {
		return (Boolean)get("Is_Leaf");
	}
    
    public void setName(String accessName) {
    	set("Name", accessName);
    }
    public String getName() {
      return (String) get("Name");
    }
    
    public String getId() {
    	return (String)get("id");
    }
}
