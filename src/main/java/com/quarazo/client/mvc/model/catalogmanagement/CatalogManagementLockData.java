/*
 * Client-side lock record stored as string properties of a GXT model, so its lock id, session,
 * lock type and time can be read by key as "LockId", "Session", "Lock" and "Time".
 */
package com.quarazo.client.mvc.model.catalogmanagement;

import com.extjs.gxt.ui.client.data.BaseModel;

public class CatalogManagementLockData extends BaseModel{
	public void setLockId(String id) {
		set("LockId", id);
	}

	public String getLockId() {
		return (String) this.get("LockId");
	}

	public void setSession(String session) {
		set("Session", session);
	}

	public String getSession() {
		return (String) this.get("Session");
	}

	public void setLock(String lockType) {
		set("Lock", lockType);
	}

	public String getLock() {
		return (String) this.get("Lock");
	}
	
	public void setTime(String lockTime) {
		set("Time", lockTime);
	}

	public String getTime() {
		return (String) this.get("Time");
	}
}
