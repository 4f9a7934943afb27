/*
 * Forwards the DisplayHomeManagementInit event to a HomeDataView that initialize creates. onInit
 * and onError are empty, so handleEvent hands each event straight to the view.
 */
package com.quarazo.client.mvc.controller.home;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.controller.ControllerI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.home.HomeDataView;
import com.extjs.gxt.ui.client.mvc.AppEvent;

public class HomeDataController extends ControllerI
{
    private HomeDataView homeDataView = null;
    
    // constructor
    public HomeDataController() 
    {
    	registerEventTypes(CustomEvents.DisplayHomeManagementInit);
    }

	@Override
	protected void onInit(AppEvent event) {}
	
	@Override
	protected void onError(AppEvent event) {}
	
	public void handleEvent(AppEvent event)
	{
		forwardToView(homeDataView, event);
	}
	
	@Override
	public void initialize() 
	{
		try 
		{ 
			super.initialize();
			// If super.initialize throws, the view is never created and the exception is only
			// shown as an alert.
			homeDataView = new HomeDataView(this);
		}
		catch(Exception e) { ExceptionAlert.alert(e); }
	}	
}
