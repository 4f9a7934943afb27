/*
 * Controller that registers InitLayoutComplete and answers it by forwarding a new AdminPanelInit
 * event to the AdminPanelView created in initialize. Error events are sent to onError, which does
 * nothing.
 */
package com.quarazo.client.mvc.controller;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.AdminPanelView;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;

public class AdminPanelController extends ControllerI {
	// Instance of GUI class
	private AdminPanelView adminPanelView;

	public AdminPanelController() {
		registerEventTypes(CustomEvents.InitLayoutComplete);
	}

	@Override
	public void handleEvent(AppEvent event) {
		EventType eventType = event.getType();
		if (eventType.equals(CustomEvents.InitLayoutComplete)) {
			onInit(event);
		} else if (eventType.equals(CustomEvents.Error)) {
			onError(event);
		}
	}

	@Override
	public void initialize() {
		try {
			super.initialize();
			// The view is built here with this controller as its owner; onInit forwards to it, so
			// initialize must have run first.
			adminPanelView = new AdminPanelView(this);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	protected void onInit(final AppEvent event) {
		try {
			// A new event is forwarded instead of the incoming one, so the view receives only the
			// AdminPanelInit type.
			AppEvent adminInitEvent = new AppEvent(CustomEvents.AdminPanelInit);
			forwardToView(adminPanelView, adminInitEvent);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * Intentionally empty, so Error events have no effect here.
	 */
	protected void onError(AppEvent event) {
	}

}
