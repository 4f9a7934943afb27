/*
 * Serializable holder for one lock's details: the ids of the lock, its cause, the locked object,
 * the session and the user, plus the lock type, the isolation type and the lock time. It has only
 * getters and setters, with no checks or derived values.
 */
package com.quarazo.client.mvc.model.catalogmanagement;

import java.io.Serializable;
import java.util.Date;

public class LockObjectDetails implements Serializable{
	/**
	 * The fields are wrapper types with no initial values, so each one reads null until its setter
	 * is called.
	 */
	String lockId;
	Integer causeId;
	Integer lockedObjectId;
	Integer sessionId;
	String lockType;
	String lockIsolationType ;
	Date lockTime;
	Integer userId;
	public Integer getLockedObjectId() {
		return lockedObjectId;
	}
	public void setLockedObjectId(Integer lockedObjectId) {
		this.lockedObjectId = lockedObjectId;
	}
	public Integer getSessionId() {
		return sessionId;
	}
	public void setSessionId(Integer sessionId) {
		this.sessionId = sessionId;
	}
	public String getLockType() {
		return lockType;
	}
	public void setLockType(String lockType) {
		this.lockType = lockType;
	}
	public String getLockIsolationType() {
		return lockIsolationType;
	}
	public void setLockIsolationType(String lockIsolationType) {
		this.lockIsolationType = lockIsolationType;
	}
	public String getLockId() {
		return lockId;
	}
	public void setLockId(String lockIds) {
		this.lockId = lockIds;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public Date getLockTime() {
		return lockTime;
	}
	public void setLockTime(Date lockTime) {
		this.lockTime = lockTime;
	}
	public Integer getCauseId() {
		return causeId;
	}
	public void setCauseId(Integer causeId) {
		this.causeId = causeId;
	}
	

}
