/*
 * Checks the session with the authentication service, then shows the login panel. Success, failure
 * and an exception thrown while issuing the call all dispatch LoginPanelInit, so the panel appears
 * whatever the session state.
 */
package com.quarazo.client.framework.login;

import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.services.authentication.AuthenticationService;
import com.quarazo.client.services.authentication.AuthenticationServiceAsync;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class DispatchLoginEvent {
	
	public void dispatchLoginEvent() {		
		isSessionValid();
	}
	
	private void isSessionValid() {

		AuthenticationServiceAsync authenticationService = GWT.create(AuthenticationService.class);
								
		try {
			// The Void result carries nothing; only the fact that the call finished matters, so
			// both callbacks do the same thing.
			authenticationService.isSessionValid(new AsyncCallback<Void>() {				
				public void onFailure(Throwable caught) {
					Dispatcher.get().dispatch(CustomEvents.LoginPanelInit);
				}

				public void onSuccess(Void object) {
					Dispatcher.get().dispatch(CustomEvents.LoginPanelInit);
				}				
			});			
		}
		catch(Exception e) {
			Dispatcher.get().dispatch(CustomEvents.LoginPanelInit);
		}
	}
}
