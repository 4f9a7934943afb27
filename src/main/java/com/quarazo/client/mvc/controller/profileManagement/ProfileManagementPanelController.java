/*
 * Routes profile-management events to a ProfileManagementView, except for cache clearing and
 * errors. The constructor registers the accepted types, and initialize creates the view.
 * handleEvent then takes one of three paths: ClearCacheData calls
 * PrivilegeMetadataModel.terminateInstance, Error goes to an empty onError, and every other listed
 * type is forwarded to the view. The view field is the only instance state, and initialize must
 * set it before anything is forwarded. Failures on the clearing and forwarding paths are caught
 * and shown through ExceptionAlert.
 */
package com.quarazo.client.mvc.controller.profileManagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.controller.ControllerI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.profileManagement.PrivilegeMetadataModel;
import com.quarazo.client.mvc.view.profileManagement.ProfileManagementView;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;

public class ProfileManagementPanelController extends ControllerI {	
	
	private ProfileManagementView profileManagerView;
	
	/**
	 * Error is not in this list, although handleEvent has a branch for it. A new type needs both a
	 * registration and a branch, because a type that matches no branch is ignored.
	 */
	public ProfileManagementPanelController(){	
	    
		registerEventTypes(CustomEvents.ClearCacheData);
		registerEventTypes(CustomEvents.DisplayProfileManagerInit);
		registerEventTypes(CustomEvents.ProfileNamesLoadComplete);
		registerEventTypes(CustomEvents.ProfileManagementRefresh);
		registerEventTypes(CustomEvents.PrivilegeMetadataLoadComplete);
		registerEventTypes(CustomEvents.ProfileDetailsLoadInit);
		registerEventTypes(CustomEvents.ProfileDetailsLoadComplete);
		registerEventTypes(CustomEvents.ProfileManagementPrivilegeTreeExpandAll);
		registerEventTypes(CustomEvents.ProfileManagementPrivilegeTreeCollapseAll);
		registerEventTypes(CustomEvents.ProfileManagementPrivilegeTreeCheckAll);
		registerEventTypes(CustomEvents.ProfileManagementPrivilegeTreeUncheckAll);
		registerEventTypes(CustomEvents.ProfileManagementRefreshProfileInit);
		registerEventTypes(CustomEvents.ProfileManagementAddProfileInit);
		registerEventTypes(CustomEvents.ProfileManagementCreateProfileSave);
		registerEventTypes(CustomEvents.ProfileManagementCreateProfileComplete);
		registerEventTypes(CustomEvents.ProfileManagementDeleteProfileInit);
		registerEventTypes(CustomEvents.ProfileManagementUpdateProfileInit);
		registerEventTypes(CustomEvents.ProfileManagementUpdateProfileComplete);
	       
	}
	
	@Override
	public void initialize() {
		
		try {
			
            super.initialize();           
			// If the view constructor throws, the alert is shown and profileManagerView keeps its
			// default null value.
			this.profileManagerView = new ProfileManagementView(this);
            
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	
	}
	
	@Override
	protected void onInit(AppEvent event) {
		
		try {
			
			// Does the same as forwardToProfileView, and handleEvent reaches it only for
			// DisplayProfileManagerInit.
			forwardToView(this.profileManagerView, event);
			
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}		
	}
	
	private void clearCacheData(AppEvent event){
		
		
		try {			
					
			// The event is not consulted. The call works statically on PrivilegeMetadataModel, so
			// no view is involved and nothing is forwarded.
			PrivilegeMetadataModel.terminateInstance();	
			
		}catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
	
	/**
	 * Common forwarding step for the branches of handleEvent. Its own catch means a failing view
	 * handler is alerted rather than thrown out of handleEvent.
	 */
	private void forwardToProfileView(AppEvent event){
		
		try {			
						
			forwardToView(this.profileManagerView, event);	
			
		}catch (Exception e) {
			ExceptionAlert.alert(e);
		}		
			
	}
	
	/**
	 * Empty, so Error events routed here by handleEvent have no effect.
	 */
	@Override
	protected void onError(AppEvent event) {
		
	}
	
	public void handleEvent(AppEvent event) {
		
		EventType type = event.getType();
		
		// ClearCacheData is tested first and is never forwarded, so the view never receives it.
		if (type.equals(CustomEvents.ClearCacheData)) {
			clearCacheData(event);
		}  else if (type.equals(CustomEvents.DisplayProfileManagerInit)){
			onInit(event);
		} else if (type.equals(CustomEvents.ProfileNamesLoadComplete)){
			forwardToProfileView(event);			
		} else if (type.equals(CustomEvents.ProfileManagementRefresh)){
			forwardToProfileView(event);
		} else if (type.equals(CustomEvents.PrivilegeMetadataLoadComplete)){
			forwardToProfileView(event);
		} else if (type.equals(CustomEvents.ProfileDetailsLoadInit)){
			forwardToProfileView(event);
		} else if (type.equals(CustomEvents.ProfileDetailsLoadComplete)){
			forwardToProfileView(event);
		} else if (type.equals(CustomEvents.ProfileManagementPrivilegeTreeExpandAll)){
			forwardToProfileView(event);
		} else if (type.equals(CustomEvents.ProfileManagementPrivilegeTreeCollapseAll)){
			forwardToProfileView(event);
		} else if (type.equals(CustomEvents.ProfileManagementPrivilegeTreeCheckAll)){
			forwardToProfileView(event);
		} else if (type.equals(CustomEvents.ProfileManagementPrivilegeTreeUncheckAll)){
			forwardToProfileView(event);
		}else if (type.equals(CustomEvents.ProfileManagementRefreshProfileInit)){
			forwardToProfileView(event);
		}else if (type.equals(CustomEvents.ProfileManagementAddProfileInit)){
			forwardToProfileView(event);
		}else if (type.equals(CustomEvents.ProfileManagementCreateProfileSave)){
			forwardToProfileView(event);
		}else if (type.equals(CustomEvents.ProfileManagementCreateProfileComplete)){
			forwardToProfileView(event);
		}else if (type.equals(CustomEvents.ProfileManagementDeleteProfileInit)){
			forwardToProfileView(event);
		}else if (type.equals(CustomEvents.ProfileManagementUpdateProfileInit)){
			forwardToProfileView(event);
		}else if (type.equals(CustomEvents.ProfileManagementUpdateProfileComplete)){
			forwardToProfileView(event);
		}else if (type.equals(CustomEvents.Error)){
			onError(event);
		}
		

	}	
	
}
