/*
 * Controller that registers InitLayoutComplete and answers it by forwarding a new FooterPanelInit
 * event to the FooterPanelView created in initialize. Error events are sent to onError, which does
 * nothing.
 */
package com.quarazo.client.mvc.controller;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.FooterPanelView;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;

public class FooterPanelController extends ControllerI {
	// Instance of GUI class
	private FooterPanelView footerPanelView;

	public FooterPanelController() {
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

	public void initialize() {
		try {
			super.initialize();
			// The view is built with this controller as its owner; onInit forwards to it, so
			// initialize must have run first.
			footerPanelView = new FooterPanelView(this);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	protected void onInit(final AppEvent event) {
		try {
			// The incoming event is not passed on; the view receives only a fresh FooterPanelInit.
			AppEvent footerInitEvent = new AppEvent(
					CustomEvents.FooterPanelInit);
			forwardToView(footerPanelView, footerInitEvent);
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
