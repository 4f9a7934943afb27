/*
 * Routes the ForgotPassword event to a ForgotPasswordView. The constructor registers the event
 * type, initialize builds the view, and handleEvent forwards each received event to it unchanged.
 */
package com.quarazo.client.mvc.controller.forgotPassword;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.controller.ControllerI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.forgotPassword.ForgotPasswordView;
import com.extjs.gxt.ui.client.mvc.AppEvent;

public class ForgotPasswordController extends ControllerI
{
    private ForgotPasswordView forgotPasswordView = null;

    protected void onInit(AppEvent event) {}
    protected void onError(AppEvent event) {}

    // constructor
    public ForgotPasswordController() 
    {
        registerEventTypes(CustomEvents.ForgotPassword);
    } 
    
    public void handleEvent(AppEvent event)
    {
        forwardToView(forgotPasswordView, event);
    }    
    
    public void initialize()
    {
    	try 
    	{
    		super.initialize();
    		// The view is created only here, so an event handled before initialize reaches
    		// forwardToView with a null view.
    		forgotPasswordView = new ForgotPasswordView(this);
    	} 
    	catch(Exception e) 
    	{ 
    		ExceptionAlert.alert(e);
    	}
    }    
}
