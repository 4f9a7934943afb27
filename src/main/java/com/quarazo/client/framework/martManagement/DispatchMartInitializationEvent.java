/*
 * Asks the server for the mart's DBMS type and then dispatches the MartInitializeInit application
 * event through the GXT Dispatcher. When the reply names ORACLE, role and tablespace stores are
 * built from the models and attached as event data. Any other type sends the event with no data.
 * The reply is expected as a JSON object with a string under "getMartDBMSType", and RPC failures
 * are shown through ExceptionAlert.
 */
package com.quarazo.client.framework.martManagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.martManagement.MartInitializeMartRoleModel;
import com.quarazo.client.mvc.model.martManagement.MartInitializeTablespaceModel;
import com.quarazo.client.services.martManagement.MartManagementService;
import com.quarazo.client.services.martManagement.MartManagementServiceAsync;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class DispatchMartInitializationEvent {

	/**
	 * Shared instance created through GWT deferred binding.
	 */
	public static final DispatchMartInitializationEvent INSTANCE= GWT.create(DispatchMartInitializationEvent.class);
	
	/**
	 * Returns before anything is dispatched, because the event is sent later from the RPC
	 * callback.
	 */
	public void dispatchMartInitializeEvent(){
		dispatchEventDBMSType();
		
	}
	
	public void dispatchOracleMartInitializeEvent(){
		
		MartInitializeTablespaceModel collectTablespace = new MartInitializeTablespaceModel();
		MartInitializeMartRoleModel collectMartRoles = new MartInitializeMartRoleModel();
		
	    // Store order must match the constructor: roles, then table tablespaces, then index
	    // tablespaces.
	    MartInitializationEventData eventData = new MartInitializationEventData(collectMartRoles.getMartRoleList(),
	    		collectTablespace.getTableTablespacesList(), collectTablespace.getIndexTablespacesList());
	    
	    dispatchMartInitEvent(eventData);	
	}

	
	/**
	 * A null argument leaves the event without data, so listeners receive no stores.
	 */
	private void dispatchMartInitEvent(MartInitializationEventData eventData) {
	    
		Dispatcher dispatcher = Dispatcher.get();
	    AppEvent   event      = new AppEvent(CustomEvents.MartInitializeInit);
	    
	    if (null != eventData) {
	    	event.setData(eventData);
	    }
	    
	    dispatcher.dispatch(event);
	}

	
	private void dispatchEventDBMSType()
	{
		MartManagementServiceAsync martManagementService = GWT.create(MartManagementService.class);

		try {
			martManagementService.getMartDBMSType
			(
				new AsyncCallback<String>()
				{
					public void onFailure(Throwable caught)
					{
						ExceptionAlert.alert(caught);
					}

					public void onSuccess(String result)
					{ 
						JSONObject jsonObject = (JSONObject) JSONParser.parseStrict(result);
						
						// A reply without this key yields null, handled just below.
						JSONString jsonValue = (JSONString)jsonObject.get("getMartDBMSType");
						
						if (null == jsonValue)
						{
							ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
							return;
						}
						
						String DBMSType = jsonValue.isString().stringValue();
						// Exact, case-sensitive match, so a reply of "oracle" would take the
						// no-data path.
						if(DBMSType.compareTo("ORACLE") == 0)
						{
							dispatchOracleMartInitializeEvent();
						}
						else
						{
							dispatchMartInitEvent(null);
						}
							
					}
				}
			);
		} catch (Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
		}
	}	

}
