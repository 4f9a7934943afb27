/*
 * Lazily builds and caches a list store of groups, loaded through a custom proxy that calls the
 * user management service's group search with a wildcard taken from the load config. The JSON
 * reply is read by a reader whose model type maps GroupDN and GroupUFN under the getLdapGroups
 * root. Every attempt, whatever its outcome, ends by dispatching
 * UserManagementGroupSearchComplete.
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
import com.extjs.gxt.ui.client.data.ListLoadConfig;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

public class UserManagementGroupModel {
	
	/**
	 * Null until the first call to getUserManagementGroupsList, then reused, so every caller
	 * shares one store and loader.
	 */
	ListStore<ModelData> userManagementGroupStore;

	public ListStore<ModelData> getUserManagementGroupsList () {
	
		if (userManagementGroupStore == null){
		
		DataProxy<java.util.List<ModelData>> proxy = new DataProxy<java.util.List<ModelData>>() {
			
			@Override
			public void load(
					final DataReader<java.util.List<ModelData>> reader,
					final Object loadConfig,
					final AsyncCallback<java.util.List<ModelData>> callback) {
				
				final UserManagementServiceAsync userManagementService = GWT.create(UserManagementService.class);
					
				try {

					// The search pattern travels in the load config's "Wildchar" property, so
					// whoever calls load must pass a ListLoadConfig carrying it.
					String wildChar = (String) ((ListLoadConfig) loadConfig).get("Wildchar");

					userManagementService.getGroupSearchDetails(wildChar, new AsyncCallback<String>() {
						
						
						// On failure the store is emptied and the cause alerted; the loader
						// callback is not called, so results reach the view only through the
						// success path.
						@Override
						public void onFailure(Throwable caught) {
							final Dispatcher dispatcher = Dispatcher.get();				
							dispatcher.dispatch(new AppEvent(CustomEvents.UserManagementGroupSearchComplete));					
							if(UserManagementGroupModel.this.userManagementGroupStore != null)
								UserManagementGroupModel.this.userManagementGroupStore.removeAll();
							ExceptionAlert.alert (caught);
						}
				
						@Override
						public void onSuccess(String result) {
							
							// Clearing before reading keeps stale groups from showing when the
							// reply is null and only the alert is raised.
							if(UserManagementGroupModel.this.userManagementGroupStore != null)
								UserManagementGroupModel.this.userManagementGroupStore.removeAll();
							
							final Dispatcher dispatcher = Dispatcher.get();
							if(result == null){
								ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData( ));
							}
							else{
								// The reader maps the JSON into models that the loader's callback
								// then puts into the store.
								ListLoadResult<ModelData> loadResult = (ListLoadResult) reader.read(loadConfig, result);
								List<ModelData> list = loadResult.getData(); 
								callback.onSuccess(list); 							
							}
							dispatcher.dispatch(new AppEvent(CustomEvents.UserManagementGroupSearchComplete));
						}
					});
				} catch (Exception e) {
					
					// An exception while sending gets a generic alert and still dispatches the
					// completion event.
					ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.UserManagementGroupSearchComplete));
				}
			
				
			}
		};
		
		ModelType  modelType = new ModelType();
		modelType.setRoot("getLdapGroups");
		modelType.addField("GroupDN", "GroupDN");
		modelType.addField("GroupUFN", "GroupUFN");
		
		JsonLoadResultReader<ListLoadResult<ModelData>> reader = new JsonLoadResultReader<ListLoadResult<ModelData>>(modelType);
		BaseListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(proxy, reader);
		userManagementGroupStore = new ListStore<ModelData>(loader);
		
		}	
		return userManagementGroupStore;
		}

}
