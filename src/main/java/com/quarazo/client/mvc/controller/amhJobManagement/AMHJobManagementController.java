/*
 * Connects the AMH job management screen's events to one AMHJobManagementView. The constructor
 * registers each event type, initialize builds the view with this controller, and handleEvent
 * compares the event type with the registered job, log, catalog and download types, passing each
 * match to the view through forwardToAMHView. The display-init type goes through onInit, which
 * forwards in the same way; both catch exceptions from the view and show them with ExceptionAlert.
 * onError does nothing and is not called from handleEvent.
 */
package com.quarazo.client.mvc.controller.amhJobManagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.controller.ControllerI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.amhJobManagement.AMHJobManagementView;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;

/**
 * <code>AMHJobManagementController</code> forwards the AMH job
 * management events (adding, deleting, running, managing, cancelling
 * and refreshing jobs, job logs and catalog views) to its view.
 */
public class AMHJobManagementController extends ControllerI {

	/**
	 * Package-visible and null until initialize runs; every forward in this class targets it, so
	 * initialize must come first.
	 */
	AMHJobManagementView amhJobManagementView = null;

	public AMHJobManagementController() {
		super();
		// Error is registered, yet handleEvent has no branch for it, so such an event arrives and
		// passes through without any action.
		registerEventTypes(CustomEvents.Error);
		registerEventTypes(CustomEvents.DisplayAMHJobManagementInit);
		registerEventTypes(CustomEvents.AMHJobManagementDataLoadComplete);
		registerEventTypes(CustomEvents.AMHJobManagementAddJobInit);
		registerEventTypes(CustomEvents.AMHJobManagementAddJobSave);
		registerEventTypes(CustomEvents.AMHJobManagementAddJobSaveComplete);
		registerEventTypes(CustomEvents.AMHJobManagementDeleteJobInit);
		registerEventTypes(CustomEvents.AMHJobManagementDeleteJobComplete);
		registerEventTypes(CustomEvents.AMHJobManagementRunJobInit);
		registerEventTypes(CustomEvents.AMHJobManagementRunJobComplete);
		registerEventTypes(CustomEvents.AMHJobManagementManageJobInit);
		registerEventTypes(CustomEvents.AMHJobManagementManageJobSave);
		registerEventTypes(CustomEvents.AMHJobManagementManageJobSaveComplete);
		registerEventTypes(CustomEvents.AMHJobManagementCancelJobInit);
		registerEventTypes(CustomEvents.AMHJobManagementCancelJobComplete);
		registerEventTypes(CustomEvents.AMHJobManagementRefreshJobInit);
		registerEventTypes(CustomEvents.AMHJobManagementRefreshJobComplete);
		registerEventTypes(CustomEvents.AMHJobManagementLoadSystemsComplete);
		registerEventTypes(CustomEvents.AMHJobManagementGetJobLogsInit);
		registerEventTypes(CustomEvents.AMHJobManagementGetJobLogsComplete);
		registerEventTypes(CustomEvents.AMHJobManagementViewCatalogInit);
		registerEventTypes(CustomEvents.AMHJobManagementViewCatalogComplete);
		registerEventTypes(CustomEvents.AMHJobManagementViewLogDownloadInit);
		registerEventTypes(CustomEvents.AMHJobManagementViewLogDownloadComplete);
		registerEventTypes(CustomEvents.AMHJobManagementError);
	}

	@Override
	public void initialize() 
	{
		try 
		{
			// The view is built only after the base initialization returns normally; any exception
			// leaves the field null and is reported only as an alert.
			super.initialize();
			amhJobManagementView = new AMHJobManagementView(this);
		}
		catch (Exception e)
		{
			ExceptionAlert.alert(e);
		}
	}

	@Override
	protected void onInit(AppEvent event) 
	{
		try 
		{
			forwardToView(amhJobManagementView, event);
		}
		catch (Exception e) 
		{
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * Does nothing; AMHJobManagementError does not come here but is forwarded to the view by
	 * handleEvent like the other types.
	 */
	@Override
	protected void onError(AppEvent event) {
	}

	/**
	 * The same try-and-alert wrapper as onInit, shared by every branch of handleEvent, so a
	 * failure inside the view surfaces as an alert instead of escaping the dispatch.
	 */
	private void forwardToAMHView(AppEvent event) {		
		
		try {
			forwardToView(amhJobManagementView, event);
		}
		catch (Exception e) 
		{
			ExceptionAlert.alert(e);
		}
	}

	public void handleEvent(AppEvent event) 
	{
		EventType type = event.getType();

		// A standalone if, not part of the else-if chain below. The init event calls onInit and is
		// then tested against the chain, where no branch matches it, so it is forwarded exactly
		// once.
		if (type.equals(CustomEvents.DisplayAMHJobManagementInit)) {
			onInit(event);
		}
		// Each remaining branch forwards the event unchanged. Because every match does the same
		// thing, the order of the tests has no effect. A registered type that is absent from this
		// chain, such as CustomEvents.Error, is ignored.
		if (type.equals(CustomEvents.AMHJobManagementDataLoadComplete)) {
			forwardToAMHView(event);
		}
		else if (type.equals(CustomEvents.AMHJobManagementAddJobInit)) {
			forwardToAMHView(event);
		}
		else if (type.equals(CustomEvents.AMHJobManagementAddJobSave)) {
			forwardToAMHView(event);
		}		
		else if (type.equals(CustomEvents.AMHJobManagementAddJobSaveComplete)) {
			forwardToAMHView(event);
		}
		else if (type.equals(CustomEvents.AMHJobManagementDeleteJobInit)) 
		{
			forwardToAMHView(event);
		}
		else if (type.equals(CustomEvents.AMHJobManagementDeleteJobComplete)) {
			forwardToAMHView(event);
		}
		else if (type.equals(CustomEvents.AMHJobManagementRunJobInit)) {
			forwardToAMHView(event);
		}
		else if (type.equals(CustomEvents.AMHJobManagementRunJobComplete)) {
			forwardToAMHView(event);
		}
		else if (type.equals(CustomEvents.AMHJobManagementManageJobInit)) {
			forwardToAMHView(event);
		}
		else if (type.equals(CustomEvents.AMHJobManagementManageJobSave)) {
			forwardToAMHView(event);
		}
		else if (type.equals(CustomEvents.AMHJobManagementManageJobSaveComplete)) {
			forwardToAMHView(event);
		}

		else if (type.equals(CustomEvents.AMHJobManagementCancelJobInit)) {
			forwardToAMHView(event);
		}

		else if (type.equals(CustomEvents.AMHJobManagementCancelJobComplete)) {
			forwardToAMHView(event);
		}

		else if (type.equals(CustomEvents.AMHJobManagementRefreshJobInit)) {
			forwardToAMHView(event);
		}

		else if (type.equals(CustomEvents.AMHJobManagementRefreshJobComplete)) {
			forwardToAMHView(event);
		}
		else if (type.equals(CustomEvents.AMHJobManagementLoadSystemsComplete)) {
			forwardToAMHView(event);
		}
		
		else if (type.equals(CustomEvents.AMHJobManagementGetJobLogsInit)) {
			forwardToAMHView(event);
		}										
	
		else if (type.equals(CustomEvents.AMHJobManagementGetJobLogsComplete)) {
			forwardToAMHView(event);
		}										
										
		else if (type.equals(CustomEvents.AMHJobManagementViewCatalogInit)) {
			forwardToAMHView(event);
		}										
		
		else if (type.equals(CustomEvents.AMHJobManagementViewCatalogComplete)) {
			forwardToAMHView(event);
		}										

		else if (type.equals(CustomEvents.AMHJobManagementViewLogDownloadInit)) {
			forwardToAMHView(event);
		}
		
		else if (type.equals(CustomEvents.AMHJobManagementViewLogDownloadComplete)) {
			forwardToAMHView(event);
		}										
		
		else if (type.equals(CustomEvents.AMHJobManagementError)) {
			forwardToAMHView(event);
		}
		
		
	}
}
