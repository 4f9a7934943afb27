/*
 * Flat model for one lock held by a session, storing lock and catalog values as named properties
 * that its getters read back.
 */
package com.quarazo.client.mvc.model.sessionmanagement;

import com.extjs.gxt.ui.client.data.BaseModel;

public class SessionLockDetails extends BaseModel {
	
	public SessionLockDetails() {
		
	}
	
	/**
	 * Name, path, type and isolation are stored under the same display labels that
	 * BuildLockResponseModelType maps the JSON lock fields to, so built and parsed objects answer
	 * the same getters.
	 */
	public SessionLockDetails (String lockid, 
			String locktype, 
			String lockISO, 
			String catalogid, 
			String catalogtype, 
			String catalogname, 
			String catalogpath) {
			
			set(SessionManagementModel.Session_LockProperty_LockId, lockid);
			set(SessionManagementModel.Session_LockProperty_CatalogId, catalogid);
			set("Catalog Name", catalogname);
			set("Catalog Path", catalogpath);
			set("Lock Type", locktype);
			set("Lock Isolation", lockISO);
			
	}
	
	public String getLockId() {
		return get(SessionManagementModel.Session_LockProperty_LockId);
	}
	
	public String getLockType() {
		return get("Lock Type");
	}
	
	public String getCatalogId() {
		return get(SessionManagementModel.Session_LockProperty_CatalogId);
	}
	
	public String getCatalogItem() {
		return get("Catalog Name");
	}
	public String getCatalogPath() {
		return get("Catalog Path");
	}

	
}
