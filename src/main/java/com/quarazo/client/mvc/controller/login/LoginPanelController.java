/*
 * Handles the LoginPanelInit event for a LoginDataView built in initialize. handleEvent sends that
 * event to onInit, which forwards it to the view and alerts on failure. An Error event would reach
 * onError, which does nothing.
 */
package com.quarazo.client.mvc.controller.login;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.controller.ControllerI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.login.LoginDataView;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;

public class LoginPanelController extends ControllerI
{
    LoginDataView loginDataView = null;

    // constructor
    public LoginPanelController() 
    {
        registerEventTypes(CustomEvents.LoginPanelInit);
    }

    public void handleEvent(AppEvent event) 
    {
        EventType eventType = event.getType();
        // The event type is compared against each known type in turn, and any other type is
        // dropped without notice.
        if(eventType.equals(CustomEvents.LoginPanelInit)) { onInit(event); }
        else if(eventType.equals(CustomEvents.Error)) { onError(event); }
    }

    @Override
    public void initialize()
    {
    	try 
    	{ 
    		super.initialize();
    		loginDataView = new LoginDataView(this);
    	}
    	catch(Exception e) { ExceptionAlert.alert(e); }
    }

    @Override
    protected void onInit(AppEvent event) 
    {
        try { forwardToView(loginDataView, event); }
        catch(Exception e) { ExceptionAlert.alert(e); }
    }    

    @Override
    protected void onError(AppEvent event) {}

}
