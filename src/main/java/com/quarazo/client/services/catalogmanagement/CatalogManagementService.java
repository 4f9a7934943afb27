/*
 * Defines the RPC contract served at "catalogmanagement" for reading catalog entries and their
 * children, listing and searching catalogs, taking a catalog lock, hiding versions, and performing
 * copy, move and other actions.
 */
package com.quarazo.client.services.catalogmanagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.Map;

@RemoteServiceRelativePath("catalogmanagement")
public interface CatalogManagementService extends RemoteService {
	String getCatalogEntry(String guid) throws ERwinException;
	String getChildCatalogs(String guid) throws ERwinException;
	String getAllCatalogs(boolean includeHidden) throws ERwinException;
	String getCatalogLock(String sCatalogId) throws ERwinException;
	/**
	 * GWT serializes the map; the action type string selects what the server does with the map's
	 * entries.
	 */
	String CatalogCopyAndMove(String sActionType, Map<String, String> dataToPass) throws ERwinException;
	String hideVersion(String sGuid) throws ERwinException;
	String CatalogAction(String sActionType, Map<String, String> dataToPass) throws ERwinException;
	String searchCatalogs(String sFilterString) throws ERwinException; 
	/**
	 * Signals that opening is not allowed only by throwing ERwinException.
	 */
	void isCatalogOpenAuthorized() throws ERwinException;
}
