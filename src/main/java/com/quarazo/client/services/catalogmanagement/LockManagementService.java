/*
 * Defines the RPC contract served at "lockmanagement" for locking catalogs and models, changing an
 * existing lock, and releasing locks. MMSLockManager is the client that drives these calls.
 */
package com.quarazo.client.services.catalogmanagement;

import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.mvc.model.catalogmanagement.LockObjectDetails;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("lockmanagement")
public interface LockManagementService extends RemoteService {
	String lockCatalogs(String sCatalogIds,
			String sLockType,
			String sIsolationType,
			String sVersionNumber) throws ERwinException;
	
	String lockModel(String sModelId,
			       String sLockType,
			       String sIsolationLevel) throws ERwinException;
	
	String updateLock(LockObjectDetails lockDetail) throws ERwinException;
	
	String unLock(LockObjectDetails lockDetail) throws ERwinException;
	
	/**
	 * Releases locks given as a single string of ids. MMSLockManager passes a comma-separated list
	 * here.
	 */
	String unLock(String sLockIds) throws ERwinException;
	
}
