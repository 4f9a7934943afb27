/*
 * Drives the log management screen. Five log events are registered, and initialize builds a
 * LogManagementView. handleEvent passes each event to that view through a helper, which turns a
 * forwarding failure into an Error event sent to the same view. onInit also forwards to the view,
 * but it only alerts on failure and does not convert it.
 */
package com.quarazo.client.mvc.controller.logManagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.controller.ControllerI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.logManagement.LogManagementView;
import com.extjs.gxt.ui.client.mvc.AppEvent;

public class LogPanelController extends ControllerI
{
	LogManagementView logManagementView = null;

	// constructor
	public LogPanelController() 
	{
		registerEventTypes(CustomEvents.DisplayLogManagementInit);
		registerEventTypes(CustomEvents.LogManagementConfirmDelete);
		registerEventTypes(CustomEvents.LogManagementDeleteComplete);
		registerEventTypes(CustomEvents.LogManagementDeleteError);
		registerEventTypes(CustomEvents.LogManagementDeleteInit);
	}

	protected void onInit(AppEvent event)
	{
		try { forwardToView(logManagementView, event); }
		catch(Exception e) { ExceptionAlert.alert(e); }

	}

	@Override
	protected void onError(AppEvent event) {}

	@Override
	public void initialize()
	{
		try 
		{ 
			super.initialize();
			logManagementView = new LogManagementView(this);
		}
		catch(Exception e) { ExceptionAlert.alert(e); }
	}

	public void handleEvent(AppEvent event) 
	{
		_forward_logmanagement_event(event, logManagementView);
	}

	private void _forward_logmanagement_event(AppEvent event, LogManagementView logManagementView) 
	{
		try { forwardToView(logManagementView, event); }
		catch(Exception e) 
		{ 
			// The alert appears only for exceptions with no message. In both cases the view then
			// receives an Error event carrying the exception, so it can report the failure itself.
			if(e.getMessage() == null || e.getMessage().isEmpty())
				ExceptionAlert.alert(e);
			forwardToView(logManagementView, new AppEvent(CustomEvents.Error,e)); 
		}
	}
}
