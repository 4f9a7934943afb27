package com.quarazo.client.mvc.controller;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.LayoutView;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;

/**
 * 
 * LayoutController class performs following operations:-
 * 
 * It registers the
 * 
 * LoginSuccessInit / LoginSuccessComplete / AdminPanelInit / HeaderPanelInit /
 * FooterPanelInit / DataPanelInit / Error / DataLoad / DataSubmit events and
 * handles them as described below:-
 * 
 * If one of the init or login events is received it performs the onInit
 * method, which forwards the event to the LayoutView class. Data load and
 * submit events are forwarded to the LayoutView directly.
 */

public class LayoutController extends ControllerI {

	// Instance of View class
	private LayoutView layoutView;

	/**
	 * 
	 * Constructor which registers the various event types.
	 */
	public LayoutController() {
		registerEventTypes(CustomEvents.LoginSuccessInit);
		registerEventTypes(CustomEvents.LoginSuccessComplete);
		registerEventTypes(CustomEvents.Error);
		registerEventTypes(CustomEvents.AdminPanelInit);
		registerEventTypes(CustomEvents.HeaderPanelInit);
		registerEventTypes(CustomEvents.FooterPanelInit);
		registerEventTypes(CustomEvents.DataPanelInit);
		// Load and submit events are registered so the view can react to them; they do not go
		// through onInit.
		registerEventTypes(CustomEvents.DataLoadBegin);
		registerEventTypes(CustomEvents.DataLoadComplete);
		registerEventTypes(CustomEvents.DataSubmitBegin);
		registerEventTypes(CustomEvents.DataSubmitComplete);

	}

	/**
	 * 
	 * This method handles the above registered Events and if an init or login
	 * event is received, it performs onInit() method.
	 */

	@Override
	public void handleEvent(AppEvent event) {
		EventType eventType = event.getType();
		// All six init and login events share onInit, so each one clears cached data.
		if (eventType.equals(CustomEvents.LoginSuccessInit)) {
			onInit(event);
		} else if (eventType.equals(CustomEvents.AdminPanelInit)) {
			onInit(event);
		} else if (eventType.equals(CustomEvents.HeaderPanelInit)) {
			onInit(event);
		} else if (eventType.equals(CustomEvents.FooterPanelInit)) {
			onInit(event);
		} else if (eventType.equals(CustomEvents.DataPanelInit)) {
			onInit(event);
		} else if (eventType.equals(CustomEvents.LoginSuccessComplete)) {
			onInit(event);
		} else if (eventType.equals(CustomEvents.Error)) {
			onError(event);
		} else if (eventType.equals(CustomEvents.DataLoadBegin)
				|| eventType.equals(CustomEvents.DataLoadComplete)
				|| eventType.equals(CustomEvents.DataSubmitBegin)
				|| eventType.equals(CustomEvents.DataSubmitComplete)) {
			// Load and submit events go straight to the view without clearing cached data.
			forwardToView(layoutView, event);
		}
	}

	/**
	 * 
	 * initialize() instantiates the View class.
	 */

	public void initialize() {
		try {
			super.initialize();
			// layoutView is null until initialize runs; a failure here is shown and leaves it
			// null.
			layoutView = new LayoutView(this);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * 
	 * onInit Forwards the control to the View class.
	 */

	@Override
	protected void onInit(final AppEvent event) {
		try {
			// Request clearing of cached data
			Dispatcher.get().dispatch(CustomEvents.ClearCacheData);
			forwardToView(layoutView, event);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	@Override
	protected void onError(AppEvent event) {
	}

}
