/*
 * Shows a fixed, non-collapsible panel with the profile management heading and tooltip. Every
 * component event it receives, after default handling, dispatches DisplayProfileManager, and
 * clicks are first passed to onClick. Errors during construction or event handling are shown
 * through ExceptionAlert.
 */
package com.quarazo.client.framework.profileManagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.Event;

/**
 *  
 *  Edit Form: Main Admin Panel Item
 *  
 */


public class ProfileManagementAdminPanelItem extends ContentPanel {

	public ProfileManagementAdminPanelItem() {
		try {
			setLayout(new FitLayout());
			setHeadingHtml(StringConstants.INSTANCE.profileManagement());
			setStyleName("ca-gray-head");
			setAnimCollapse(false);
			setTitle(StringConstants.INSTANCE.tooltip_profileManager());
			setHideCollapseTool(true);
			setCollapsible(false);
			setTitleCollapse(false);

		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	@Override
	public void onComponentEvent(ComponentEvent ce) {
		try {
			super.onComponentEvent(ce);
			// The dispatch below follows every event type the component receives, not only clicks.
			if (ce.getEventTypeInt() == Event.ONCLICK) {
				onClick(ce);
			}
			// Show the profile manager
			Dispatcher dispatcher = Dispatcher.get();
			dispatcher.dispatch(new AppEvent(CustomEvents.DisplayProfileManager));			
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
}
