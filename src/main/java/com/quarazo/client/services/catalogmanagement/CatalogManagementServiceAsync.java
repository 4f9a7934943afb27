/*
 * Async mirror of CatalogManagementService. Every method must keep the service's parameter list
 * with the callback appended last, or GWT.create rejects the pair.
 */
package com.quarazo.client.services.catalogmanagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Map;

public interface CatalogManagementServiceAsync {
	void getCatalogEntry(String guid, AsyncCallback<String> callback) throws ERwinException;
	void getChildCatalogs(String guid, AsyncCallback<String> callback) throws ERwinException;
	void getAllCatalogs(boolean includeHidden, AsyncCallback<String> callback) throws ERwinException;
	void getCatalogLock(String sCatalogId, AsyncCallback<String> callback) throws ERwinException;
	void CatalogCopyAndMove(String sActionType, Map<String, String> dataToPass, AsyncCallback<String> callback) throws ERwinException;
	void hideVersion(String sGuid, AsyncCallback<String> callback);
	void CatalogAction(String sActionType, Map<String, String> dataToPass, AsyncCallback<String> callback) throws ERwinException;
	/**
	 * The callback type is Void because the service method returns void, so success carries no
	 * value and denial arrives through onFailure.
	 */
	void isCatalogOpenAuthorized(AsyncCallback<Void> callback) throws ERwinException;
	void searchCatalogs(String sFilterString, AsyncCallback<String> callback) throws ERwinException; 
}
