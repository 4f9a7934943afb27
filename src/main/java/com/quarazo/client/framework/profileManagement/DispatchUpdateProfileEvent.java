/*
 * Sends an edited profile, given as a JSON string, to the profile management service, and
 * announces completion on the GXT dispatcher once the server answers. On success it first copies
 * the new name and description into the shared PrivilegeMetadataModel singleton, so listeners of
 * the completion event already see the updated values. On failure it shows the error and still
 * dispatches the same completion event, so the event alone does not tell listeners the outcome.
 */
package com.quarazo.client.framework.profileManagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.profileManagement.PrivilegeMetadataModel;
import com.quarazo.client.services.profileManagement.ProfileManagementService;
import com.quarazo.client.services.profileManagement.ProfileManagementServiceAsync;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class DispatchUpdateProfileEvent {
	public void dispatchUpdateProfileEvent(String updateProfileJSON, final String profileNewName, final String profileDesc){
		updateProfile(updateProfileJSON, profileNewName, profileDesc);
	}
	
	private void updateProfile(String updateProfileJSON, final String profileNewName, final String profileDesc){
		// A new async service proxy is created for every update.
		ProfileManagementServiceAsync profileManagementService = GWT.create(ProfileManagementService.class);
        try {
            profileManagementService.updateProfileDetail(updateProfileJSON, new AsyncCallback<Void>() {

                @Override
                public void onFailure(Throwable caught) {
                    ExceptionAlert.alert(caught);
                    // The completion event is sent on failure too, so anything waiting for it is
                    // released either way.
                    Dispatcher.get().dispatch(CustomEvents.ProfileManagementUpdateProfileComplete);
                }

                @Override
                public void onSuccess(Void result) {
		   			PrivilegeMetadataModel.getInstance().setProfileName(profileNewName);
		   			PrivilegeMetadataModel.getInstance().setProfileDesc(profileDesc);
		   			Dispatcher.get().dispatch(CustomEvents.ProfileManagementUpdateProfileComplete);
                }
            });
        } catch (Exception e) {
            // This only catches exceptions thrown while the request is being issued; server-side
            // errors arrive in onFailure instead.
            ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
        }
		
	}

}
