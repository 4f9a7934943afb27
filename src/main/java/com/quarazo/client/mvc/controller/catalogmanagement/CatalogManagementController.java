/*
 * Forwards catalog management events to one CatalogManagementView without checking their type.
 * handleEvent, onInit and onError all pass through _forward_catalogmanagement_event. The
 * constructor registers each type in m_wRegistEventTypeSet and initialize creates the view. When
 * forwarding throws, the failure is turned into a CustomEvents.Error event and sent to the same
 * view.
 */
package com.quarazo.client.mvc.controller.catalogmanagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.controller.ControllerI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.ViewI;
import com.quarazo.client.mvc.view.catalogmanagement.CatalogManagementView;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;

public class CatalogManagementController extends ControllerI
{	
	private CatalogManagementView catalogview = null;
	
	/**
	 * The constructor registers every entry in this array, so a new catalog event type must be
	 * added here for this controller to register it.
	 */
	private EventType[] m_wRegistEventTypeSet = {	
			CustomEvents.DisplayCatalogManagementInit, 
			CustomEvents.CatalogManagementEvent_LoadSearchResult,
			CustomEvents.CatalogManagementEvent_FilterComplete, 
			CustomEvents.CatalogManagementEvent_LoadCatalogIndexComplete,
			CustomEvents.CatalogManagementEvent_LoadCatalogIndexError,
			CustomEvents.CatalogManagementEvent_LoadCatalogDetailsError,
			CustomEvents.CatalogManagementEvent_LoadCatalogLocksComplete,
			CustomEvents.CatalogManagementEvent_LoadCatalogLocksError,
			CustomEvents.CatalogManagementEvent_UpdateCatalogDetails,			
			CustomEvents.CatalogManagementEvent_Create,
			CustomEvents.CatalogManagementEvent_Delete,			
			CustomEvents.CatalogManagementEvent_UpdateCatalog,
			CustomEvents.CatalogManagementEvent_MarkVersion,
			CustomEvents.CatalogManagementEvent_HideVersion,
			CustomEvents.CatalogManagementEvent_LockAction,
			CustomEvents.CatalogManagementEvent_LockGridSelection,
			CustomEvents.CatalogManagementEvent_UnhideVersions,
			CustomEvents.CatalogManagementEvent_OnSubmitUnhideVersions,
			CustomEvents.CatalogManagementEvent_Refresh,
			CustomEvents.DisplayCatalogManagement_Refresh,
			CustomEvents.Error
	};

	/**
	 * Returns null until initialize has created the view.
	 */
	public CatalogManagementView getCatalogview() {
		return catalogview;
	}

	public CatalogManagementController() {
		super();				
		
		for(EventType event : m_wRegistEventTypeSet)
		{
			registerEventTypes(event);
		}
		
		
	}
	private final void _forward_catalogmanagement_event(AppEvent arg_event, ViewI arg_catalogview)
	{
		try
		{
			forwardToView(arg_catalogview, arg_event);
		}
		catch(Exception e)
		{
			// An exception with a non-empty message skips the alert; only a null or empty message
			// shows one. In both cases the view then receives the exception wrapped in an Error
			// event.
			if(e.getMessage() != null && !e.getMessage().isEmpty()){}
			else{
				ExceptionAlert.alert(e);
			}
			// This second forward is outside any try, so if the view throws again the exception
			// leaves the method and goes to its caller.
			forwardToView(arg_catalogview, new AppEvent(CustomEvents.Error, e));
		}
	}

	@Override
	protected void onInit(AppEvent event) 
	{
		_forward_catalogmanagement_event(event, catalogview);	 
		
	}

	@Override
	protected void onError(AppEvent event)
	{
		_forward_catalogmanagement_event(event, catalogview);
	}
	
	/**
	 * Every event, whatever its type, takes the same forwarding path, including types the view may
	 * not handle.
	 */
	public void handleEvent(AppEvent event)
	{
	   _forward_catalogmanagement_event(event, catalogview);		
	}
	
	@Override
	public void initialize() 
	{
		try
		{
			super.initialize();
			catalogview = new CatalogManagementView(this);
		}
		catch (Exception e)
		{		
			ExceptionAlert.alert(e);
		}			
	}
	
	
}
