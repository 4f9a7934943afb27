/*
 * Forwards profile list, detail, metadata and lifecycle calls from the GWT client to backend
 * services through the shared ServiceManagement instance, always passing the current RPC call's
 * HTTP request along. Lookups go as GET and return the backend's string reply as is. Delete,
 * create, clone and update go as POST and discard the reply. Every method wraps any exception in
 * an ERwinException.
 */
package com.quarazo.server.profileManagement;

import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.services.profileManagement.ProfileManagementService;
import com.quarazo.server.Utils.ServiceManagement;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.HashMap;
import java.util.Map;

/**
 * The server side implementation of the RPC service.
 */
public class ProfileManagementServiceImpl extends RemoteServiceServlet
		implements ProfileManagementService {

	@Override
	public String getProfileNames() throws ERwinException {

		try {
			String serviceName = "profile/list";
			// No parameter map here: the two-argument ServiceGET overload sends only the service
			// path and the request.
			return (ServiceManagement.INSTANCE().ServiceGET(serviceName,
					getThreadLocalRequest()));

		} catch (Exception e) {
			throw new ERwinException(e);
		}

	}

	@Override
	public String getProfileDetails(String profileName) throws ERwinException {

		try {
			String serviceName = "profile/details";
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", profileName);
			return (ServiceManagement.INSTANCE().ServiceGET(serviceName,
					params, getThreadLocalRequest()));

		} catch (Exception e) {
			throw new ERwinException(e);
		}

	}

	@Override
	public String getPrivilegeMetadata() throws ERwinException {

		try {
			String serviceName = "profile/metadata";

			return (ServiceManagement.INSTANCE().ServiceGET(serviceName,
					getThreadLocalRequest()));

		} catch (Exception e) {
			throw new ERwinException(e);
		}

	}

	@Override
	public void deleteProfileDetail(String profileName) throws ERwinException {

		try {

			String serviceName = "profile/delete";
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", profileName);
			// The POST reply is ignored, so success is signalled only by the absence of an
			// exception.
			ServiceManagement.INSTANCE().ServicePOST(serviceName, params,
					getThreadLocalRequest());

		} catch (Exception e) {
			throw new ERwinException(e);
		}

	}

	@Override
	public void addProfileDetail(String profileName, String profileClone)
			throws ERwinException {

		try {
			String serviceName = "profile/create";
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", profileName);
			// A non-null, non-empty clone name switches the call from create to clone. ("A", "B")
			// posts profile/clone with name=A and parentProfilename=B, while ("A", null) or ("A",
			// "") posts profile/create with name=A only.
			if (profileClone != null && profileClone.length() > 0) {
				serviceName = "profile/clone";
				params.put("parentProfilename", profileClone);

			}

			ServiceManagement.INSTANCE().ServicePOST(serviceName, params,
					getThreadLocalRequest());

		} catch (Exception e) {
			throw new ERwinException(e);
		}

	}

    @Override
    public void updateProfileDetail(String updateProfileJSON)
            throws ERwinException {

        try {
            String serviceName = "profile/update";
            Map<String, String> params = new HashMap<String, String>();

            // Uses the same updateJSON key as the permission update; the text is forwarded without
            // inspection.
            params.put("updateJSON", updateProfileJSON);

            ServiceManagement.INSTANCE().ServicePOST(serviceName, params,
                    getThreadLocalRequest());

        } catch (Exception e) {
            throw new ERwinException(e);
        }

    }

}
