/*
 * Shows the home screen inside a DataPanel supplied by the caller. The DisplayHomeManagementInit
 * event carries that panel as its data, and onInit adds a new HomeDataPanel to it and lays it out
 * again.
 */
package com.quarazo.client.mvc.view.home;

import com.quarazo.client.framework.DataPanel;
import com.quarazo.client.framework.home.HomeDataPanel;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.ViewI;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Controller;

public class HomeDataView extends ViewI {

	private HomeDataPanel homeDataPanel = null;

	public HomeDataView(Controller controller) {
		super(controller);
	}

	@Override
	protected void onInit(AppEvent event) {
		// Each init event creates a new panel and overwrites this field, so every repeated init
		// adds one more HomeDataPanel to the container it is given.
		homeDataPanel = new HomeDataPanel();
		DataPanel dataPanel = (DataPanel) event.getData();
		dataPanel.add(homeDataPanel);
		dataPanel.layout();
	}

	@Override
	protected void onError(AppEvent event) {
	}

	@Override
	protected void handleEvent(AppEvent event) {
		EventType type = event.getType();
		if (type.equals(CustomEvents.DisplayHomeManagementInit)) {
			onInit(event);
		}
	}

}
