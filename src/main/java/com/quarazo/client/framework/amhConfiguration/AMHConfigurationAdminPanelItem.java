/*
 * Presents the AMH configuration entry as a fixed, non-collapsible panel with a localized heading,
 * tooltip title and gray header style. It turns its component events into a
 * DisplayAMHConfiguration application event on the global GXT Dispatcher, so controllers
 * registered for that event can show the configuration view. Errors during setup and event
 * handling go to ExceptionAlert instead of being thrown.
 */
package com.quarazo.client.framework.amhConfiguration;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.Event;

public class AMHConfigurationAdminPanelItem extends ContentPanel {

	/**
	 * Create AMH configuration admin panel item.
	 */
	public AMHConfigurationAdminPanelItem() {
		try {
			setLayout(new FitLayout());

			setHeadingHtml(StringConstants.INSTANCE.amhConfiguration());
			setStyleName("ca-gray-head");
			setAnimCollapse(false);
			setTitle(StringConstants.INSTANCE.tooltip_martOptionCentre());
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
			// Click events first run the inherited onClick handling, then the event is dispatched.
			if (ce.getEventTypeInt() == Event.ONCLICK) {
				onClick(ce);
			}
			Dispatcher dispatcher = Dispatcher.get();
			dispatcher.dispatch(new AppEvent(CustomEvents.DisplayAMHConfiguration));
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
}
