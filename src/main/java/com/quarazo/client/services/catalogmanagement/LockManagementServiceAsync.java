/*
 * Async mirror of LockManagementService used by MMSLockManager. The two unLock overloads stay
 * distinct because their first parameters have different types.
 */
package com.quarazo.client.services.catalogmanagement;

import com.quarazo.client.mvc.model.catalogmanagement.LockObjectDetails;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface LockManagementServiceAsync {
	void lockCatalogs(String sCatalogIds,
			String sLockType,
			String sIsolationType,
			String sVersionNumber, 
			AsyncCallback<String> callback);
	
	void lockModel(String sModelId,
		       String sLockType,
		       String sIsolationLevel, 
		       AsyncCallback<String> callback);
	
	void updateLock(LockObjectDetails lockDetail, AsyncCallback<String> callback);
	
	void unLock(LockObjectDetails lockDetail, AsyncCallback<String> callback);
	
	void unLock(String sLockIds, AsyncCallback<String> callback);
}
