/*
 * Puts the login screen on the page. A LoginPanelInit event makes onInit build a LoginDataPanel
 * and make it the only content of the restyled root panel. Error events go to onError, which does
 * nothing, and other event types are ignored.
 */
package com.quarazo.client.mvc.view.login;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.login.LoginDataPanel;
import com.quarazo.client.mvc.controller.login.LoginPanelController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.ViewI;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.google.gwt.user.client.ui.RootPanel;

public class LoginDataView extends ViewI {
	public LoginDataView(LoginPanelController loginPanelController) {
		super(loginPanelController);
	}

	@Override
	protected void handleEvent(AppEvent event) {
		EventType type = event.getType();
		if (type.equals(CustomEvents.LoginPanelInit)) {
			onInit(event);
		} else if (type.equals(CustomEvents.Error)) {
			onError(event);
		}
	}

	@Override
	protected void onInit(AppEvent event) {
		// A failure while building or attaching the panel is shown to the user instead of
		// propagating out of the event handler.
		try {
			LoginDataPanel loginDataPanel = new LoginDataPanel();
			RootPanel.get().setStyleName("x-viewport");
			RootPanel.get().clear();
			RootPanel.get().add(loginDataPanel);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	@Override
	protected void onError(AppEvent event) {
	}
}
