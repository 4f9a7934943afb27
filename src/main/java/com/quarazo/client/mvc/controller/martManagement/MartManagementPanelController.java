/*
 * Runs mart deletion in two event-driven steps. MartDeleteInit asks the session service for the
 * active session count. Above one, a confirmation box warns about active sessions before the view
 * is asked to prompt for deletion; otherwise the view prompts right away. MartDeleteConfirm then
 * shows a wait box, calls the delete service and, on success, dispatches a new mart
 * initialization. MartInitializeInit is simply forwarded to the MartManagementDataView that
 * initialize creates.
 */
package com.quarazo.client.mvc.controller.martManagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.martManagement.DispatchMartInitializationEvent;
import com.quarazo.client.mvc.controller.ControllerI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.martManagement.MartManagementDataView;
import com.quarazo.client.services.martManagement.MartManagementService;
import com.quarazo.client.services.martManagement.MartManagementServiceAsync;
import com.quarazo.client.services.sessionManagement.SessionManagementService;
import com.quarazo.client.services.sessionManagement.SessionManagementServiceAsync;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.widget.Info;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class MartManagementPanelController extends ControllerI
{
    MartManagementDataView martManagementDataView = null;
    
    // constructor
    public MartManagementPanelController() 
    {
        registerEventTypes(CustomEvents.MartInitializeInit);
        registerEventTypes(CustomEvents.MartDeleteInit);
        registerEventTypes(CustomEvents.MartDeleteConfirm);
    }

    public void handleEvent(AppEvent event) 
    {
        EventType eventType = event.getType();
        // Each registered type maps to its own handler. Error goes to onError, which is empty, and
        // any other type is ignored.
        if(eventType.equals(CustomEvents.MartInitializeInit)) { onInit(event); }
        else if(eventType.equals(CustomEvents.MartDeleteInit)) { onMartDeleteInit(event); }
        else if(eventType.equals(CustomEvents.MartDeleteConfirm)) { onMartDeleteConfirm(event); }
        else if(eventType.equals(CustomEvents.Error)) { onError(event); }
    }

    @Override
    public void initialize()
    {
        try 
        { 
            super.initialize();
            martManagementDataView = new MartManagementDataView(this);
        }
        catch(Exception e) { ExceptionAlert.alert(e); }
    }

    @Override
    protected void onInit(AppEvent event) 
    {
        try { forwardToView(martManagementDataView, event); }
        catch(Exception e) { ExceptionAlert.alert(e); }
    }

    private void onMartDeleteInit(AppEvent event) 
    {
    	try { manageActiveSessions(); }
        catch(Exception e) { ExceptionAlert.alert(e); }
    }


    private void onMartDeleteConfirm(AppEvent event) 
    {
        try { martDelete(); }
        catch(Exception e) { ExceptionAlert.alert(e); }
    }

    @Override
    protected void onError(AppEvent event) {}

    /*
     * private functions
     */
    private void manageActiveSessions()
    {
    	/* get the active session between any users */
    	SessionManagementServiceAsync sessionService = GWT.create(SessionManagementService.class);
    	try
    	{
    		// The call returns at once and the delete decision is made later in onSuccess. A
    		// failure only raises an alert, and no prompt appears.
    		sessionService.activeSessionsCount(new AsyncCallback<String>() 
    		{
    			public void onFailure(Throwable caught) { ExceptionAlert.alert(caught); }
    			public void onSuccess(String result) 
    			{
    				try
    				{
    					Integer count = JSONgetActiveSessionsCount(result);
    					// Example: a count of 3 opens the active-sessions warning, while 1 or 0
    					// goes straight to the view's delete prompt.
    					if(count > 1) { processActiveSessions(); }
    					else { confirmMartDelete(); }    					
    				}
    				catch(ERwinException e) { ExceptionAlert.alert(e); }
    			}
    		});
    	}
    	catch(Exception e) { ExceptionAlert.alert(e);  }
    }

	/**
	 * Reads activeSessionsCount from the strictly parsed reply, so {"activeSessionsCount":2} gives
	 * 2. A non-object reply, a missing key, or a value whose text is not an integer (such as a
	 * quoted string, whose toString keeps the quotes) all end in the catch. The catch rethrows
	 * them as an invalid server data format error.
	 */
	private Integer JSONgetActiveSessionsCount(String jsonString) throws ERwinException 
	{
		try
		{
			JSONObject jsonObject = (JSONObject) JSONParser.parseStrict(jsonString);
			JSONValue value = jsonObject.get("activeSessionsCount");
			String count = value.toString();
			
			return new Integer(count);
		}
		catch(Exception e)
		{
			throw new ERwinException(StringConstants.INSTANCE.message_errorInvalidServerDataFormat()); 
		}
	}

    private void processActiveSessions() 
    {
    	Listener<MessageBoxEvent> listener = new Listener<MessageBoxEvent>() 
    	{
    		public void handleEvent(MessageBoxEvent event) 
    		{
    			String buttonId = event.getButtonClicked().getItemId();
    			// Only the button with item id "yes" continues to the delete prompt; any other
    			// choice abandons the deletion.
    			if("yes".equals(buttonId)) { confirmMartDelete(); }
    		}
    	};

    	ERwinMessageBox.confirm(StringConstants.INSTANCE.deleteMart(), 
    			StringConstants.INSTANCE.message_confirmDeleteMartActiveSessions(), listener);
	}

	private void confirmMartDelete()
    {
    	martManagementDataView.promptMartDelete();
    }
    
    private void martDelete()
    {
    	// The wait box stays open until the delete call ends, and each exit path below closes it.
    	final MessageBox progressBar = ERwinMessageBox.wait(
    			StringConstants.INSTANCE.deleteMart(), 
    			StringConstants.INSTANCE.message_deleteMartProgress(), 
    			StringConstants.INSTANCE.message_delete());
    	
    	MartManagementServiceAsync martService = GWT.create(MartManagementService.class);
		try 
		{
			martService.deleteMart(new AsyncCallback<Void>() 
			{
				public void onFailure(Throwable caught) 
				{
					progressBar.close();
					ExceptionAlert.alert(caught);
					Info.display(StringConstants.INSTANCE.deleteMart(), 
							StringConstants.INSTANCE.message_deleteMartFailure(), 
							new String[] {""});
				}
	
				public void onSuccess(Void object) 
				{
					Info.display(StringConstants.INSTANCE.deleteMart(), 
							StringConstants.INSTANCE.message_deleteMartSuccess(), 
							new String[] {""});
					
					/* start the Mart re-initialization */
					DispatchMartInitializationEvent dispatchEvent = new DispatchMartInitializationEvent();
		    		// Re-initialization is dispatched before the wait box closes, so the box stays
		    		// up while that dispatch runs.
		    		dispatchEvent.dispatchMartInitializeEvent();
		    		
		    		progressBar.close();
				}
			});
		}
		catch(Exception e) 
		{ 
			// This path covers an exception thrown while issuing the call. It mirrors onFailure:
			// close the box, alert, then show the failure notice.
			progressBar.close();
			ExceptionAlert.alert(e); 
			Info.display(StringConstants.INSTANCE.deleteMart(), 
					StringConstants.INSTANCE.message_deleteMartFailure(), 
					new String[] {""});
		}		
    }
}
