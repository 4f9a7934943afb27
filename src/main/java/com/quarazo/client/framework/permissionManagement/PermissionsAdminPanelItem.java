/*
 * Builds the fixed header panel for the permission management entry in the admin list and, when it
 * receives a component event, passes it to the base handler, runs onClick for clicks and
 * dispatches DisplayPermissionManagement.
 */
package com.quarazo.client.framework.permissionManagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.Utils.permissionManagement.PermissionStringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.Event;

/**
 * Panel showing the 'Permission Management' entry in the admin panel list.
 */
public class PermissionsAdminPanelItem extends ContentPanel {

	/**
	 * Any exception during setup is shown through ExceptionAlert instead of propagating, so
	 * construction still returns a panel.
	 */
	public PermissionsAdminPanelItem() {
		try {
			setLayout(new FitLayout());
			setHeadingHtml(StringConstants.INSTANCE.permissionManagement());
			setStyleName("ca-gray-head");
			setAnimCollapse(false);
			setTitle(PermissionStringConstants.INSTANCE.tooltip_permissionManagement());

			// The collapse tool is hidden and collapsing by title click is disabled, so the entry
			// cannot be folded away.
			setHideCollapseTool(true);
			setCollapsible(false);
			setTitleCollapse(false);
		} catch(Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	@Override
	public void onComponentEvent(ComponentEvent ce) {
		// Exceptions from the base handler or the dispatch are shown as an alert rather than
		// escaping into the GXT event loop.
		try {
			super.onComponentEvent(ce);
			if (ce.getEventTypeInt() == Event.ONCLICK) {
				onClick(ce);
			} 
			Dispatcher dispatcher = Dispatcher.get();
			dispatcher.dispatch(new AppEvent(CustomEvents.DisplayPermissionManagement));
		} catch(Exception e) {
			ExceptionAlert.alert(e);
		}
	}
}
