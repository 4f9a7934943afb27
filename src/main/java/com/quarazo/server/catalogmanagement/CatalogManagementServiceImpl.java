/*
 * Forwards catalog operations from the GWT client to remote catalog endpoints. Each method packs
 * its arguments into a string map and sends it with the current request through the shared
 * ServiceManagement instance as a GET or POST, returning the reply string. CatalogCopyAndMove and
 * CatalogAction work on a map the caller builds: they add an action-specific entry, and
 * CatalogAction also picks the endpoint from the action type. Any exception, including an unknown
 * action type, is rethrown as ERwinException.
 */
package com.quarazo.server.catalogmanagement;

import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.services.catalogmanagement.CatalogManagementService;
import com.quarazo.server.Utils.ServerStringConstants;
import com.quarazo.server.Utils.ServiceManagement;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CatalogManagementServiceImpl extends RemoteServiceServlet implements CatalogManagementService {

	/**
	 * Public no-argument constructor, which the servlet container needs to create the instance.
	 */
	public CatalogManagementServiceImpl() {
	}	

	@Override
	public String getCatalogEntry(String id) throws ERwinException {
		try {
			String serviceName = "catalog/JSON/getCatalog";
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
		} catch (Exception ex) {
			throw new ERwinException(ex);
		}
	}
	

	@Override
	public String searchCatalogs(String filterString) throws ERwinException {
		try {
			String serviceName = "catalog/JSON/searchCatalogs";
			Map<String, String> params = new HashMap<String, String>();
			params.put("filterString", filterString);
			return ServiceManagement.INSTANCE().ServiceGET(serviceName, params, getThreadLocalRequest());
		} catch (Exception ex) {
			throw new ERwinException(ex);
		}
	}

	@Override
	public String getAllCatalogs(boolean getVersions) throws ERwinException {
		try {
			String serviceName = "catalog/JSON/getAllCatalogs";
			Map<String, String> params = new HashMap<String, String>();
			// The flag is sent as the string "true" or "false".
			params.put("getVersions", getVersions ? "true" : "false");
			return ServiceManagement.INSTANCE().ServiceGET(serviceName, params, getThreadLocalRequest());
		} catch (Exception ex) {
			throw new ERwinException(ex);
		}
	}

	@Override
	public String getCatalogLock(String id) throws ERwinException {
		try {
			String serviceName = "catalog/JSON/getCatalogLocks";
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
		} catch (Exception ex) {
			throw new ERwinException(ex);
		}
	}

	@Override
	public String CatalogCopyAndMove(String sActionType, Map<String, String> xClipboard) throws ERwinException {
		try {

			String serviceName = "catalog/JSON/modelmove";
			
			// A null or empty clipboard is replaced by a new map; a non-empty one is the caller's
			// own map and has actionType written into it.
			if (xClipboard == null || xClipboard.isEmpty())
				xClipboard = new HashMap<String, String>();

			xClipboard.put("actionType", sActionType);
			
			return ServiceManagement.INSTANCE().ServicePOST(serviceName, xClipboard, getThreadLocalRequest(), true);
		} catch (Exception ex) {
			throw new ERwinException(ex);
		}
	}

	@Override
	public String hideVersion(String versionId) throws ERwinException {
		try {
			String serviceName = "catalog/update";
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", versionId);
			// Hiding is a catalog update of the version entry with isHidden set to "Y"; no other
			// fields are sent.
			params.put("isHidden", "Y");
			return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
		} catch (Exception ex) {
			throw new ERwinException(ex);
		}
	}

	@Override
	public String CatalogAction(String sActionType, Map<String, String> xEntryProperties) throws ERwinException {
		try {
			String serviceName;

			if (xEntryProperties == null)
				xEntryProperties = new HashMap<String, String>();

			// Matching ignores case, so "Create" or "DELETE" also work; a null sActionType throws
			// NullPointerException, which is wrapped below.
			if (sActionType.equalsIgnoreCase("create")) {
				// Only create adds a longId, a fresh random UUID on each call, written into the
				// caller's map; update and delete send the map as given.
				xEntryProperties.put("longId", UUID.randomUUID().toString());
				serviceName = "catalog/create";
			} else if (sActionType.equalsIgnoreCase("update"))
				serviceName = "catalog/update";
			else if (sActionType.equalsIgnoreCase("delete"))
				serviceName = "catalog/delete";
			else
				throw new Exception(ServerStringConstants.INSTANCE.message_wrongActionType());

			return ServiceManagement.INSTANCE().ServicePOST(serviceName, xEntryProperties, getThreadLocalRequest(),
					true);
		} catch (Exception ex) {
			throw new ERwinException(ex);
		}
	}

	@Override
	public void isCatalogOpenAuthorized() throws ERwinException {
		try {
			String serviceName = "catalog/isOpenAuthorized";
			// The reply is ignored; authorization is signalled only by whether an exception is
			// thrown.
			ServiceManagement.INSTANCE().ServiceGET(serviceName, getThreadLocalRequest());
		} catch (Exception ex) {
			throw new ERwinException(ex);
		}

	}

	@Override
	public String getChildCatalogs(String catalogId) throws ERwinException {
		try {
			String serviceName = "catalog/getChildCatalogs";
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", catalogId);
			return ServiceManagement.INSTANCE().ServiceGET(serviceName, params, getThreadLocalRequest());
		} catch (Exception ex) {
			throw new ERwinException(ex);
		}
	}
}
