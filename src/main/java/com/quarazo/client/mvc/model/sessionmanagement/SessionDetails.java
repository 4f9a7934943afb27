/*
 * Tree node for the session management tree whose getters read its properties under the key
 * constants of SessionManagementModel; for nodes of type session it also splits the details text
 * into a start time and a status.
 */
package com.quarazo.client.mvc.model.sessionmanagement;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

public class SessionDetails extends BaseTreeModel {
	
	

	public SessionDetails() {
	}
	
	public String getDetails() {
		return get(SessionManagementModel.Session_TreeNodeProperty_Details);
	}
	
	public String getType() {
		return get(SessionManagementModel.Session_TreeNodeProperty_Type);
	}
	
	public String getId() {
		return get(SessionManagementModel.Session_TreeNodeProperty_Id);
	}
	
	public String getOwner() {
		return get(SessionManagementModel.Session_TreeNodeProperty_Owner);
	}
	public String getHost() {
		return get(SessionManagementModel.Session_TreeNodeProperty_Host);
	}
	public String getUserName() {
		return get(SessionManagementModel.Session_TreeNodeProperty_UserName);
	}
	
	/**
	 * Returns the details text before the first "(" for session nodes, so "10:00 (active)" gives
	 * "10:00 " with the trailing space kept; other types, or details without "(", give an empty
	 * string.
	 */
	public String getStartTime() {
		String sType = getType();
		if (sType.equalsIgnoreCase(SessionManagementModel.Session_TreeNodeValue_Type_Session)){
			int nStartTimeSep = getDetails().indexOf("(");
			if (nStartTimeSep >= 0){
				return getDetails().substring(0,nStartTimeSep);
			}
		}
		return "";
	}
	
	/**
	 * Returns the text between the first "(" and the next ")", so "10:00 (active)" gives "active";
	 * other types or missing brackets give an empty string.
	 */
	public String getStatus() {
		String sType = getType();
		if (sType.equalsIgnoreCase(SessionManagementModel.Session_TreeNodeValue_Type_Session)){
			int nStatusBeginSep = getDetails().indexOf("(");
			if (nStatusBeginSep >= 0){
				int nStatusEndSep = getDetails().substring(nStatusBeginSep + 1).indexOf(")");
				if (nStatusEndSep >= 0){
					return getDetails().substring(nStatusBeginSep + 1).substring(0, nStatusEndSep);
				}
			}
		}
		return "";
	}

 }
