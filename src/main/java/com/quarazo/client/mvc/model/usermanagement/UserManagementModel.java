/*
 * Keeps one client-side store of users in step with the user management RPC service, which it
 * calls to list, add, delete and modify users. Each request dispatches a completion or error
 * AppEvent through the Dispatcher whether it succeeds or fails, so listeners learn when it has
 * ended. List and add replies arrive as JSON strings, which a JsonLoadResultReader turns into
 * ModelData rows with UserId, Username, EMailId and UserType fields. getUserManagementList must
 * run first, because loading, modifying and every success handler use the store field without
 * creating it.
 */
package com.quarazo.client.mvc.model.usermanagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.services.usermanagement.UserManagementService;
import com.quarazo.client.services.usermanagement.UserManagementServiceAsync;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.DataReader;
import com.extjs.gxt.ui.client.data.JsonLoadResultReader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Info;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

public class UserManagementModel{
	
	/**
	 * Store shared by every request here: created lazily by getUserManagementList, then reused, so
	 * rows added, removed or edited by these methods appear in any widget bound to it.
	 */
	ListStore<ModelData> userManagementDataStore ;
	/*
	 * Load the UserManemgent
	 */
	public void loadUserManagementList()
	{
		loadUserManagementProxy();
	}
	/*
	 * return List of User Management List
	 */
	public ListStore<ModelData> getUserManagementList()
	{
		// Proxy, reader and loader are built once; later calls return the same store, and each
		// load() on its loader runs the proxy's load below again.
		if (userManagementDataStore == null)
		{
			DataProxy<List<ModelData>> proxy = new DataProxy<List<ModelData>>() {
	    		
				public void load(final DataReader<List<ModelData>> reader, Object loadConfig,
	    				final AsyncCallback<List<ModelData>> callback) {
					
					// Obtains the service proxy through GWT deferred binding on every load.
					UserManagementServiceAsync userManagementService = GWT.create(UserManagementService.class);
			        try {
			        	userManagementService.getUserDetails(new AsyncCallback<String>() {
			        	 		
			    			@Override
			    			public void onFailure(Throwable caught) {
			    				
			    				// The completion event goes out before the alert so listeners
			    				// learn the load ended even though no rows arrived; the store is
			    				// emptied so rows from an earlier load are not left showing.
			    				Dispatcher.get().dispatch(new AppEvent(CustomEvents.UserManagementDataLoadComplete));
			    				if (userManagementDataStore != null)
			    					userManagementDataStore.removeAll();
			    				ExceptionAlert.alert(caught);
			    			}
	
			    			@Override
			    			public void onSuccess(String result) {
			    				
			    				// Old rows are cleared before the parsed list comes in; on a null
			    				// reply the store stays empty and only the alert is shown.
			    				userManagementDataStore.removeAll();
			    				
			                    if (result == null)
			                    {
			    			        ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
			                    }
			                    else
			                    {
			                    	// The reader parses the JSON string with the ModelType below,
			                    	// taking the rows found under the root "getAllUserDetails".
			                    	ListLoadResult<ModelData> loadResult = (ListLoadResult<ModelData>) reader.read(loadConfig,result);
			                        List<ModelData> list = loadResult.getData();
			                        // Passing the list to the loader's callback is what fills the
			                        // store with the new rows.
			                        callback.onSuccess(list);
			                        
			                    }
			                    Dispatcher.get().dispatch(new AppEvent(CustomEvents.UserManagementDataLoadComplete));
	    				}
					 });
				} catch (Exception e) {
						// Only exceptions thrown while issuing the call land here; server-side
						// failures arrive in onFailure instead.
						ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
						Dispatcher.get().dispatch(new AppEvent(CustomEvents.UserManagementDataLoadComplete));
				}	    	
	    				
		    	}
			};
			
			ModelType modelType = new ModelType();
			// Each addField maps a row property to the JSON key of the same name, so a reply such
			// as {"getAllUserDetails":[{"UserId":1,"Username":"a","EMailId":"e","UserType":2}]}
			// yields one row with those four values.
			modelType.setRoot("getAllUserDetails");
			modelType.addField("UserId","UserId");
			modelType.addField("Username","Username");
			modelType.addField("EMailId","EMailId");
			modelType.addField("UserType","UserType");
	    	
			JsonLoadResultReader<ListLoadResult<ModelData>> reader = new JsonLoadResultReader<ListLoadResult<ModelData>>(modelType);
			BaseListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(proxy,reader);
			
			// Binding the store to this loader makes loader.load() replace the store's contents
			// with the proxy's result.
			userManagementDataStore = new ListStore<ModelData>(loader);
		}
		return userManagementDataStore;
	}
	
	public void deleteUserManagementItem(ModelData item)
	{
		deleteUserManagementItemProxy(item);
	}
	public void addUserManagementItem(ModelData item)
	{
		addUserManagementItemProxy(item);
	}
	
	public void modifyUserManagementItem(ModelData item)
	{
		modifyUserManagementItemProxy(item);
	}
	
	/*
	 * Reload the User Management Data Store.
	 */
	private void loadUserManagementProxy()
	{
		// Needs the store created by getUserManagementList; the load runs the proxy defined there,
		// which asks the server again.
		userManagementDataStore.getLoader().load();
		}
	
	
	private void deleteUserManagementItemProxy(final ModelData item)
	{
		UserManagementServiceAsync userManagementService = GWT.create(UserManagementService.class);
        try {
        	// The server is told which user to delete by the Username property, not by UserId.
        	userManagementService.deleteUserDetail((String) item.get("Username"),new AsyncCallback<Void>() {
    			
    			@Override
    			public void onFailure(Throwable caught) {
    			
    				ExceptionAlert.alert(caught);
    				Dispatcher.get().dispatch(new AppEvent(CustomEvents.UserManagementDeleteUserError));
    			}

    			@Override
    			public void onSuccess(Void object) {
    				
    				// The row leaves the local store only after the server confirms the delete.
    				userManagementDataStore.remove(item);
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.UserManagementDeleteUserComplete));
    			}
    		 });
		} catch (Exception e) {
				ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
				Dispatcher.get().dispatch(new AppEvent(CustomEvents.UserManagementDeleteUserError));
			}
	}
	
	private void addUserManagementItemProxy(final ModelData item)
	{
		// A one-off proxy and loader, not bound to the shared store, so the reply's rows are
		// appended by hand below instead of replacing the list.
		DataProxy<List<ModelData>> proxy = new DataProxy<List<ModelData>>() {
    		
			public void load(final DataReader<List<ModelData>> reader, Object loadConfig,
    				final AsyncCallback<List<ModelData>> callback) {
				
				UserManagementServiceAsync userManagementService = GWT.create(UserManagementService.class);
		        try {
		        	
		        	// UserType must be held as a Double; any other type throws ClassCastException,
		        	// which the catch below turns into an alert plus the completion event.
		        	userManagementService.addUserDetail((String) item.get("Username"),(String) item.get("EMailId"),((Double)item.get("UserType")).intValue(),new AsyncCallback<String>() {
		        	 		
		    			@Override
		    			public void onFailure(Throwable caught) {
		    				
		    				ExceptionAlert.alert(caught);
		    				Dispatcher.get().dispatch(new AppEvent(CustomEvents.UserManagementAddUserSaveComplete));
		    			}

		    			@Override
		    			public void onSuccess(String result) {
		    				
	                        // A null reply only raises an alert and adds no row, yet the
	                        // completion event below is still sent.
	                        if (result == null)
	                            ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
	                        else
	                        {
	                        	// Rows come from under the root "createUser" and are appended to
	                        	// the shared store, followed by a success notice.
	                        	ListLoadResult<ModelData> loadResult = (ListLoadResult<ModelData>) reader.read(loadConfig,result);
	                            List<ModelData> list = loadResult.getData();
	                            if (list != null)
	                            	userManagementDataStore.add(list);
	                            Info.display(StringConstants.INSTANCE.addUser(), StringConstants.INSTANCE.message_addUserSuccess(), "");
	                        }
	                 				Dispatcher.get().dispatch(new AppEvent(CustomEvents.UserManagementAddUserSaveComplete));
		    	    		}
	                 });
				} catch (Exception e) {
					ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.UserManagementAddUserSaveComplete));
					}                 				
	    	}
		};
		ModelType modelType = new ModelType();
		modelType.setRoot("createUser");
		modelType.addField("UserId","UserId");
		modelType.addField("Username","Username");
		modelType.addField("EMailId","EMailId");
		modelType.addField("UserType","UserType");
    	
		JsonLoadResultReader<ListLoadResult<ModelData>> reader = new JsonLoadResultReader<ListLoadResult<ModelData>>(modelType);
		BaseListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(proxy,reader);
		// Runs the proxy's load above, which is what actually sends the add request.
		loader.load();
	}
	
	private void modifyUserManagementItemProxy(final ModelData item)
	{
		UserManagementServiceAsync userManagementService = GWT.create(UserManagementService.class);
		try {
			
			// Usernames are lowercased before saving, e.g. "JSmith" becomes "jsmith"; a null
			// Username throws here and ends in the catch below.
			String username = (String) item.get("Username");
			username = username.toLowerCase();
			// Setting the name through the store's Record leaves it as a pending change until the
			// callback commits or rejects it.
			userManagementDataStore.getRecord(item).set("Username",username);
			
			userManagementService.modifyUserDetail(((Double)item.get("UserId")).intValue(),(String) item.get("Username"),(String) item.get("EMailId"),((Double)item.get("UserType")).intValue(),new AsyncCallback<String>() {
		        	 		
		    			@Override
		    			public void onFailure(Throwable caught) {
		    				ExceptionAlert.alert(caught);
		    				// On failure rejectChanges reverts the pending edits in the store, the
		    				// lowercased name among them; on success commitChanges below makes
		    				// them permanent.
		    				userManagementDataStore.rejectChanges();
		    				Dispatcher.get().dispatch(new AppEvent(CustomEvents.UserManagementModifyUserComplete));
		    			}
		    			
		    			@Override
		    			public void onSuccess(String result) {
		    				userManagementDataStore.commitChanges();
							Dispatcher.get().dispatch(new AppEvent(CustomEvents.UserManagementModifyUserComplete));
		    			}
		    		 });
		        
		} catch (Exception e) {
				ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
				Dispatcher.get().dispatch(new AppEvent(CustomEvents.UserManagementModifyUserComplete));
			}	
	}
	
	
	}
