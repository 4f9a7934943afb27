/*
 * Relays permission requests from the GWT client to backend services. Each method builds a string
 * parameter map and hands it, together with a service path and the current RPC call's HTTP
 * request, to the shared ServiceManagement instance. It then returns the backend's string reply
 * unchanged. Reads go as GET and the update as POST, and any exception is rethrown wrapped in an
 * ERwinException.
 */
package com.quarazo.server.permissionManagement;

import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.services.permissionManagement.PermissionManagementService;
import com.quarazo.server.Utils.ServiceManagement;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.HashMap;
import java.util.Map;

/**
 * The server side implementation of the RPC service.
 */
public class PermissionManagementServiceImpl extends RemoteServiceServlet
		implements PermissionManagementService {

	private static final long serialVersionUID = -4320112953445747168L;

	@Override
	public String getProfileAssignmentForCatalog(int catalogID)
			throws ERwinException {

		try {
			String serviceName = "permissions/getAssignmentsForCatalog";

			Map<String, String> params = new HashMap<String, String>();

			// The int id travels as text, so catalog 42 is sent as catalogId=42.
			params.put("catalogId", String.valueOf(catalogID));
			return (ServiceManagement.INSTANCE().ServiceGET(serviceName, params,
					getThreadLocalRequest()));

		} catch (Exception e) {
			throw new ERwinException(e);
		}
	}

	@Override
	public String updateProfileAssignment(String updateJSON)
			throws ERwinException {

		try {
			// The JSON is passed through as an opaque string under the updateJSON key; this
			// servlet never parses or checks it.
			String serviceName = "permissions/update";
			Map<String, String> params = new HashMap<String, String>();
			params.put("updateJSON", updateJSON);

			return (ServiceManagement.INSTANCE().ServicePOST(serviceName,
					params, getThreadLocalRequest()));

		} catch (Exception e) {
			throw new ERwinException(e);
		}

	}

	@Override
	public String getProfileAssignmentForUser(String user, int catalogID)
			throws ERwinException {

		try {
			String serviceName = "permissions/getProfileAssignmentForUserOnCatalog";
			Map<String, String> params = new HashMap<String, String>();
			params.put("userName", user);
			params.put("catalogId", String.valueOf(catalogID));
			return (ServiceManagement.INSTANCE().ServiceGET(serviceName,
					params, getThreadLocalRequest()));

		} catch (Exception e) {
			throw new ERwinException(e);
		}
	}
}
