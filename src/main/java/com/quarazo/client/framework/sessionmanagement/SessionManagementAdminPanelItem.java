/*
 * Header panel for the session management area. The constructor sets it up as a fixed,
 * non-collapsible panel with the gray heading style, a localized heading and a tooltip. The
 * overridden component-event hook turns events on the panel into a DisplaySessionManagement
 * application event.
 */
package com.quarazo.client.framework.sessionmanagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.Event;

public class SessionManagementAdminPanelItem extends
		ContentPanel {

	public SessionManagementAdminPanelItem() {

		try {

			this.setLayout(new FitLayout());

			setHeadingHtml(StringConstants.INSTANCE.SessionManagement());
			setStyleName("ca-gray-head");
			setAnimCollapse(false);
			setTitle(StringConstants.INSTANCE.Session_Tooltip());
			setHideCollapseTool(true);
			setCollapsible(false);
			setTitleCollapse(false);

		} catch (Exception exception) {
			ExceptionAlert.alert(exception);
		}
	}

	@Override
	public void onComponentEvent(ComponentEvent ce) {
		try {

			// The superclass handler runs first so the panel's normal event handling is kept.
			// After it, a click is also passed to onClick, and the dispatch below follows for
			// whatever event type arrived.
			super.onComponentEvent(ce);

			if (ce.getEventTypeInt() == Event.ONCLICK) {
				onClick(ce);
			}

			final Dispatcher dispatcher = Dispatcher.get();

			dispatcher.dispatch(new AppEvent(
					CustomEvents.DisplaySessionManagement));

		} catch (Exception exception) {
			ExceptionAlert.alert(exception);
		}
	}
}
