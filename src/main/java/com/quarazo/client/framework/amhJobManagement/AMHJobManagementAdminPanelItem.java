/*
 * Presents the AMH job management entry as a fixed, non-collapsible panel whose heading and title
 * use the same localized text. It turns its component events into a DisplayAMHJobManagement
 * application event on the global GXT Dispatcher. Errors during setup or event handling are shown
 * through ExceptionAlert instead of being passed on.
 */
package com.quarazo.client.framework.amhJobManagement;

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
 * Create AMHJobManagementAdminPanelItem catalog panel.
 */
public class AMHJobManagementAdminPanelItem extends ContentPanel {

	/**
	 * Create AMHJobManagementAdminPanelItem catalog panel.
	 */
	public AMHJobManagementAdminPanelItem() {
		try {
			setLayout(new FitLayout());
			setHeadingHtml(StringConstants.INSTANCE.amhJobManagement());
			setStyleName("ca-gray-head");
			setAnimCollapse(false);
			setTitle(StringConstants.INSTANCE.amhJobManagement());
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
			// Click events also run the inherited onClick handling before the event is dispatched.
			if (ce.getEventTypeInt() == Event.ONCLICK) {
				onClick(ce);
			}
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.DisplayAMHJobManagement));
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
}
