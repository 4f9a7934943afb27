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
import com.google.gwt.user.client.ui.Widget;

/**
 * Builds the admin navigation panel and hands it out through the dispatcher.
 */
public class AdminPanelView extends ViewI {
	

	private AdminPanel adminPanel = null;
	public AdminPanelView(AdminPanelController adminPanelController) {
		super(adminPanelController);
	}

	@Override
	protected void handleEvent(AppEvent event) {
		
		EventType eventType = event.getType();
		if(eventType.equals(CustomEvents.AdminPanelInit)){
			onInit(event);
		}else if(eventType.equals(CustomEvents.Error)){
			onError(event);
		}
	}

	@Override
	protected void onInit(AppEvent event) {
		
		try{
		// The panel is rebuilt on each init. Items are added in this order, with Home first.
		adminPanel = new AdminPanel();
		adminPanel.add((Widget) new HomeAdminPanelItem());
		adminPanel.add((Widget) new UserManagementAdminPanelItem());
		adminPanel.add((Widget) new ProfileManagementAdminPanelItem());
		adminPanel.add((Widget) new PermissionsAdminPanelItem());
		adminPanel.add((Widget) new CatalogManagerAdminPanelItem());
		adminPanel.add((Widget) new NSMFileManagementAdminPanelItem());
		adminPanel.add((Widget) new SessionManagementAdminPanelItem());
		adminPanel.add((Widget) new AMHJobManagementAdminPanelItem());
		adminPanel.add((Widget) new AMHConfigurationAdminPanelItem());
		adminPanel.add((Widget) new MartDeleteAdminPanelItem());
		adminPanel.add((Widget) new LogManagementAdminPanelItem());
		adminPanel.add((Widget) new MartOptionAdminPanelItem());
			
		// The finished panel goes out as the data of an AdminPanelInit event so other listeners
		// can place it.
		Dispatcher.get().dispatch(new AppEvent(CustomEvents.AdminPanelInit, adminPanel));
		}
		catch (Exception e) {
			ExceptionAlert.alert(e);
		}


	}

	/**
	 * Errors get no handling in this view.
	 */
	@Override
	protected void onError(AppEvent event) {
		
		
	}

}
