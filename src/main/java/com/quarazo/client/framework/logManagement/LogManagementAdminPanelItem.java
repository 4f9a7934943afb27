/*
 * Acts as the clickable header entry for log management, with a fixed "Log Management" heading and
 * title, the gray heading style and no collapse tool. Each component event goes to the base class
 * first, clicks are forwarded to onClick, and a DisplayLogManagement event is then dispatched
 * through the global Dispatcher.
 */
package com.quarazo.client.framework.logManagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.Event;

public class LogManagementAdminPanelItem extends ContentPanel{

	
	public LogManagementAdminPanelItem() {
			try {
				setLayout(new FitLayout());
				setHeadingHtml("Log Management");
				setStyleName("ca-gray-head");
				setAnimCollapse(false);
				setTitle("Log Management");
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
				if (ce.getEventTypeInt() == Event.ONCLICK) {
					onClick(ce);
					
				}
				// The dispatch is outside the click check, so any component event reaching this
				// panel triggers it.
				final Dispatcher dispatcher = Dispatcher.get();
				dispatcher.dispatch(new AppEvent(CustomEvents.DisplayLogManagement));
				
			} catch (Exception e) {
				ExceptionAlert.alert(e);
			}
		}
	

}
