/*
 * Holds a single refresh button that dispatches PermissionManagementRefresh with a
 * RefreshEventData, which the receiving panels use to decide what to reload.
 */
package com.quarazo.client.framework.permissionManagement;

import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.events.permissionsManagement.RefreshEventData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class PermissionsMainToolBar extends ToolBar {

	PermissionsMainToolBar() {
		final Button refreshPermissions = new Button(StringConstants.INSTANCE.refresh(),
				AbstractImagePrototype.create(Resource.INSTANCE.refresh()));
		add(refreshPermissions);

		SelectionListener<ButtonEvent> handler = new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				Dispatcher dispatcher = Dispatcher.get();
				// Three flags are true and the last is false; each receiving panel checks only its
				// own flag, for example the catalog panel reloads only when refreshCatalog is set.
				dispatcher.dispatch(new AppEvent(CustomEvents.PermissionManagementRefresh, new RefreshEventData(true, true, true, false)));
			}
		};

		refreshPermissions.addSelectionListener(handler);
	}

}
