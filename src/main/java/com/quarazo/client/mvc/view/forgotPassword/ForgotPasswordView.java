/*
 * Replaces the whole page with a new forgot-password panel when a ForgotPassword event arrives.
 * handleEvent sends that event to onInit, which builds the panel and swaps it into the root panel;
 * any other event type is dropped, and errors are ignored.
 */
package com.quarazo.client.mvc.view.forgotPassword;

import com.quarazo.client.framework.ForgotPasswordPanel;
import com.quarazo.client.mvc.controller.forgotPassword.ForgotPasswordController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.ViewI;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.google.gwt.user.client.ui.RootPanel;

public class ForgotPasswordView extends ViewI {
	public ForgotPasswordView(ForgotPasswordController forgotPasswordcontroller){
		super(forgotPasswordcontroller);
	}
	
    @Override
     protected void onInit(AppEvent event) {
    	ForgotPasswordPanel   dataPanel = new ForgotPasswordPanel(); 
        // The root panel is restyled, cleared and then filled, so the screen shown before is
        // removed rather than left underneath.
        RootPanel.get().setStyleName("x-viewport");
		RootPanel.get().clear();
		RootPanel.get().add(dataPanel);
}
    	  

    @Override
    protected void onError(AppEvent event) {
	}

    @Override
    protected void handleEvent(AppEvent event) {
		EventType   type = event.getType();
        if (type == CustomEvents.ForgotPassword) {
          	onInit(event);
		}	
    }
}
