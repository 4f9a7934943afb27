/*
 * Acts as the clickable header entry for the home view. The constructor sets a fit layout, the
 * gray heading style and a fixed, non-collapsible title with the localized home tooltip. Setup
 * errors go to ExceptionAlert. Each component event is passed to the base class first, clicks are
 * forwarded to onClick, and then a DisplayHomeManagement application event is dispatched through
 * the global Dispatcher.
 */
package com.quarazo.client.framework.home;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.Event;

public class HomeAdminPanelItem extends ContentPanel {

	public HomeAdminPanelItem() {
		try {
			setLayout(new FitLayout());
			setHeadingHtml("Examplesoft Mart Administrator");
			setStyleName("ca-gray-head");
			setAnimCollapse(false);
			setTitle(StringConstants.INSTANCE.tooltip_home());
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
			// This dispatch sits outside the click check, so it runs for every component event the
			// panel receives, whatever its type.
			final Dispatcher dispatcher = Dispatcher.get();
			dispatcher.dispatch(new AppEvent(CustomEvents.DisplayHomeManagement));
			
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}	

}
