/*
 * Profile row model kept under GXT property keys P_Name, P_Clone and P_IsNew; the constructor
 * defaults make getIsNew false and getProfileClone empty until they are set.
 */
package com.quarazo.client.mvc.model.profileManagement;

import com.extjs.gxt.ui.client.data.BaseModel;

public class ProfileNameData extends BaseModel {
	public ProfileNameData() {
		
		set("P_IsNew", false);
		set("P_Clone", "");
	}
	public void setProfileName(String profileName) {
		 set("P_Name", profileName);
	 }

	public String getProfileName() {
		 return (String)get("P_Name");
	}
	public void setProfileClone(String profileName) {
		 set("P_Clone", profileName);
	 }

	public String getProfileClone() {
		 return (String)get("P_Clone");
	}
	public void setIsNew(Boolean isNew) {
		set("P_IsNew", isNew);
	}
	public Boolean getIsNew() {
		return (Boolean)get("P_IsNew");
	}
	
	
}
