/*
 * Routes AMH configuration events to a single AMHConfigurationView. The constructor registers the
 * event types, initialize creates the view, and handleEvent sends the known configuration types to
 * the view and every other type to an alert. Exceptions thrown while the view is created or an
 * event is forwarded are caught and shown through ExceptionAlert instead of being propagated.
 */
package com.quarazo.client.mvc.controller.amhConfiguration;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.controller.ControllerI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.amhConfiguration.AMHConfigurationView;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;

public class AMHConfigurationController extends ControllerI
{
	/**
	 * Stays null until initialize runs, so initialize must come before any event is forwarded.
	 */
	private AMHConfigurationView amhConfigurationView;
		
	public AMHConfigurationController()
	{
		super();							
		registerEventTypes(CustomEvents.DisplayAMHConfigurationInit);
		registerEventTypes(CustomEvents.AMHConfigurationDataLoad);
		registerEventTypes(CustomEvents.AMHConfigurationSaveChanges);
		registerEventTypes(CustomEvents.AMHConfigurationSaveChangesComplete);
		registerEventTypes(CustomEvents.AMHConfigurationRefresh);
		registerEventTypes(CustomEvents.AMHConfigurationLayoutView);
		registerEventTypes(CustomEvents.AMHConfigurationDataLoadComplete);
		registerEventTypes(CustomEvents.AMHConfigurationUserValidation);
		registerEventTypes(CustomEvents.AMHConfigurationError);
		// Error is registered but is not in handleEvent's list, so it is reported through onError
		// instead of reaching the view.
		registerEventTypes(CustomEvents.Error);		
	}

	public void handleEvent(AppEvent event)
	{
	    EventType type = event.getType();

	    // Nine configuration types go to the view; anything else, including CustomEvents.Error,
	    // falls to onError.
	    if((type.equals(CustomEvents.DisplayAMHConfigurationInit))
		|| (type.equals(CustomEvents.AMHConfigurationDataLoad))
		|| (type.equals(CustomEvents.AMHConfigurationRefresh))
		|| (type.equals(CustomEvents.AMHConfigurationSaveChanges))	
		|| (type.equals(CustomEvents.AMHConfigurationSaveChangesComplete))
		|| (type.equals(CustomEvents.AMHConfigurationLayoutView))
		|| (type.equals(CustomEvents.AMHConfigurationDataLoadComplete))
		|| (type.equals(CustomEvents.AMHConfigurationUserValidation))
		|| (type.equals(CustomEvents.AMHConfigurationError)))
	    {		
	      onAMHConfigurationEvent(event);
	    }
	    else 
	    {
	      onError(event);
	    }
	  }
	
	public void initialize() 
	 {
		try 
		{
			super.initialize();			
			// The view is created with this controller only after super.initialize returns
			// normally; if either step throws, the field stays null and the exception is only
			// alerted.
			amhConfigurationView = new AMHConfigurationView(this);			
		}
		catch (Exception e)
		{
			ExceptionAlert.alert(e);
		}
  }

	protected void onInit(AppEvent event) 
	{
		try 
		{
			onAMHConfigurationEvent(event);
		}
		catch (Exception e) 
		{
			ExceptionAlert.alert(e);
		}
  }
	
	protected void onError(AppEvent event)
	{
		// Shows the event's string form as the alert text; the event is not passed to the view.
		ExceptionAlert.alert(event.toString());
   }

	private void onAMHConfigurationEvent(AppEvent event)
	{
		try 
		{			
			forwardToView(amhConfigurationView,event);					
		} 
	    catch (Exception e) 
		{
			ExceptionAlert.alert(e);			
		}
	}
}
