/*
 * Drives permission-management events. ClearCacheData is handled here by removing the pending
 * permission changes held in the shared PermissionsModel instance. Every other event is forwarded
 * to a PermissionManagementView built in initialize. Both the forwarding and the clearing report
 * exceptions through ExceptionAlert instead of throwing.
 */
package com.quarazo.client.mvc.controller.permissionManagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.controller.ControllerI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.permissionManagement.PermissionsModel;
import com.quarazo.client.mvc.view.permissionManagement.PermissionManagementView;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;

public class PermissionManagementController extends ControllerI {

	private PermissionManagementView permissionManagementView;
	
	public PermissionManagementController () {
		
		registerEventTypes(CustomEvents.ClearCacheData);
		registerEventTypes(CustomEvents.DisplayPermissionManagementInit);
		registerEventTypes(CustomEvents.PermissionManagementCatalogSelectionChange);
		registerEventTypes(CustomEvents.PermissionManagementChangeProfileAssignment);
		registerEventTypes(CustomEvents.PermissionManagementRefresh);
		registerEventTypes(CustomEvents.PermissionManagementRemoveChange);
		registerEventTypes(CustomEvents.PermissionManagementSubmit);
		
	}
	
	@Override
	protected void onInit(AppEvent event) {

	}

	@Override
	protected void onError(AppEvent event) {

	}

	public void handleEvent(AppEvent event) {
		
		try {
		
			EventType type = event.getType();
			
			// Only ClearCacheData is acted on inside the controller, and every other type that
			// arrives goes to the view.
			if (type.equals(CustomEvents.ClearCacheData)) {
				clearCacheData(event);
			}else{
				forwardToView(this.permissionManagementView, event);
			}
			
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
		
		
	}
	

	@Override
	public void initialize() {
		
		try {
			
			super.initialize();
			this.permissionManagementView = new PermissionManagementView(this);
			
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}	
	
private void clearCacheData(AppEvent event){
		
		
		try {			
					
			// This works on the PermissionsModel singleton, so the pending changes are removed for
			// every reader of that instance. The event argument itself is not read.
			PermissionsModel.INSTANCE.getPermissionChanges().removeChanges();			
			
		}catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

}
