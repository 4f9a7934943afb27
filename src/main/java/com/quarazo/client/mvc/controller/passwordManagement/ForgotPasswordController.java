/*
 * Connects the ForgotPassword event to a ForgotPasswordView. The constructor registers that one
 * type, initialize creates the view, and handleEvent passes each received event straight to it.
 */
package com.quarazo.client.mvc.controller.passwordManagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.controller.ControllerI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.passwordManagement.ForgotPasswordView;
import com.extjs.gxt.ui.client.mvc.AppEvent;

public class ForgotPasswordController extends ControllerI {
	
	private ForgotPasswordView forgotPasswordView = null;
	
	public ForgotPasswordController() {
		
		registerEventTypes(CustomEvents.ForgotPassword);
		
	}

	@Override
	public void initialize() {
		
		try {
			
			super.initialize();
			this.forgotPasswordView = new ForgotPasswordView(this);
			
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
		
	}

	@Override
	protected void onInit(AppEvent event) {
		
	}

	@Override
	protected void onError(AppEvent event) {
		
	}

	public void handleEvent(AppEvent event) {
		
		// Forwarding is unconditional and unguarded, so a failure inside the view propagates out
		// of handleEvent rather than going to ExceptionAlert.
		super.forwardToView(this.forgotPasswordView, event);
		
	}

	
}
