/*
 * Builds the admin navigation panel when an AdminPanelInit event arrives, adding twelve items in a
 * fixed order, from Home through Mart Option. It then dispatches AdminPanelInit again with the
 * built panel as the event data, for other listeners to place. Error events are accepted but do
 * nothing, and any exception thrown while building ends in an alert without that dispatch.
 */
package com.quarazo.client.mvc.view;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.AdminPanel;
import com.quarazo.client.framework.amhConfiguration.AMHConfigurationAdminPanelItem;
import com.quarazo.client.framework.amhJobManagement.AMHJobManagementAdminPanelItem;
import com.quarazo.client.framework.catalogmanagement.CatalogManagerAdminPanelItem;
import com.quarazo.client.framework.home.HomeAdminPanelItem;
import com.quarazo.client.framework.logManagement.LogManagementAdminPanelItem;
import com.quarazo.client.framework.martManagement.MartDeleteAdminPanelItem;
import com.quarazo.client.framework.martOptionCentre.MartOptionAdminPanelItem;
import com.quarazo.client.framework.nsmFileManagement.NSMFileManagementAdminPanelItem;
import com.quarazo.client.framework.permissionManagement.PermissionsAdminPanelItem;
import com.quarazo.client.framework.profileManagement.ProfileManagementAdminPanelItem;
import com.quarazo.client.framework.sessionmanagement.SessionManagementAdminPanelItem;
import com.quarazo.client.framework.usermanagement.UserManagementAdminPanelItem;
import com.quarazo.client.mvc.controller.AdminPanelController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;

public class AdminPanelView extends ViewI {
	

	/**
	 * Replaced by a fresh panel on every init event; nothing else here reads it.
	 */
	private AdminPanel adminPanel = null;
	public AdminPanelView(AdminPanelController adminPanelController) {
		super(adminPanelController);
	}

	@Override
	protected void handleEvent(AppEvent event) {
		
		EventType eventType = event.getType();
		// Only AdminPanelInit and Error are handled; any other event type is ignored.
		if(eventType.equals(CustomEvents.AdminPanelInit)){
			onInit(event);
		}else if(eventType.equals(CustomEvents.Error)){
			onError(event);
		}
	}

	@Override
	protected void onInit(AppEvent event) {
		
		try{
		adminPanel = new AdminPanel();
		// Items are added in the order they should appear, so reordering these lines reorders the
		// panel.
		adminPanel.add(new HomeAdminPanelItem());
		adminPanel.add(new UserManagementAdminPanelItem());
		adminPanel.add(new ProfileManagementAdminPanelItem());
		adminPanel.add(new PermissionsAdminPanelItem());
		adminPanel.add(new CatalogManagerAdminPanelItem());
		adminPanel.add(new NSMFileManagementAdminPanelItem());
		adminPanel.add(new SessionManagementAdminPanelItem());
		adminPanel.add(new AMHJobManagementAdminPanelItem());
		adminPanel.add(new AMHConfigurationAdminPanelItem());
		adminPanel.add(new MartDeleteAdminPanelItem());
		adminPanel.add(new LogManagementAdminPanelItem());
		adminPanel.add(new MartOptionAdminPanelItem());
			
		// The dispatched event carries the panel as its data, so the listener that receives it can
		// show the panel.
		Dispatcher.get().dispatch(new AppEvent(CustomEvents.AdminPanelInit, adminPanel));
		}
		catch (Exception e) {
			// If any item's constructor throws, the panel is not dispatched and only this alert
			// appears.
			ExceptionAlert.alert(e);
		}


	}

	@Override
	protected void onError(AppEvent event) {
		
		
	}

}
