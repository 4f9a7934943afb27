/*
 * Holds the mart option settings on the client and moves them to and from the server through
 * asynchronous RPC. loadOptionList fetches a JSON string, creates martOptionData on the first
 * success with a change listener attached, copies each O_Key/O_Value pair into it, and dispatches
 * the layout view event. updateOptions serializes only the keys recorded as changed, sends them,
 * and on success copies the edited values into martOptionData and clears its changed set. Outcomes
 * reach other code through Dispatcher events, and the getters return null while martOptionData is
 * unset.
 */
package com.quarazo.client.mvc.model.amhConfiguration;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.services.amhJobManagement.AMHJobManagementService;
import com.quarazo.client.services.amhJobManagement.AMHJobManagementServiceAsync;
import com.quarazo.client.services.martOptionCentre.MartOptionService;
import com.quarazo.client.services.martOptionCentre.MartOptionServiceAsync;
import com.extjs.gxt.ui.client.data.ChangeListener;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Set;

public class AMHConfigurationModel {
	/**
	 * Created by the first successful load and reused afterwards; updateOptions' success callback
	 * writes into it, so a load must have completed before a save succeeds.
	 */
	AMHConfigurationData martOptionData;
	/**
	 * These helpers each return one JSON punctuation character, and getChangedJsonOption
	 * concatenates them into the request text.
	 */
	private String beginArray() { return "["; }
	private String beginObject()  { return "{"; }
	private String endArray() { return "]"; }
	private String endObject()  { return "}"; }
	private String writeSeperator() { return ","; }
	
	public void LoadOptions(){
		loadOptionList();
	}

	//Network Call to the server
	public void loadOptionList(){
		final MartOptionServiceAsync martOptionService = GWT.create(MartOptionService.class);
		try
		{
			martOptionService.getMartOptions(new AsyncCallback<String>() {
				@Override
				public void onSuccess(String result) {
					// The listener is attached before any value is set, so the first load's values
					// arrive with null old values and are not marked as changed.
					if(martOptionData == null){
						martOptionData = new AMHConfigurationData();
						martOptionData.addChangeListener( new ChangeListener[] {new AMHConfigurationChangeListener()});
					}

					if(result == null){
						ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
					}
					else{
						loadOptionJSON("getMartOptions",result,false);
					}
					// Dispatched even when the result was null, so the view is still shown with
					// whatever options the model holds.
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.AMHConfigurationLayoutView)); 
				}

				@Override
				public void onFailure(Throwable caught) {
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.AMHConfigurationError)); 
					ExceptionAlert.alert(caught);
				}
			});
		}
		catch(Exception error)
		{
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
		}
	}

	//Get the Changed Model Option
	private String getChangedJsonOption(AMHConfigurationData changedOptions){
		// Example: with changed set {AMH_PORT} and value 8080 the result is
		// {"setMartOptions":[{"O_Key":"AMH_PORT","O_Value":"8080"}]}; the prefix built here is
		// discarded when the set turns out empty.
		String updateOptionsJSONString = "";
		updateOptionsJSONString += this.beginObject();
		updateOptionsJSONString += "\"setMartOptions\":";
		updateOptionsJSONString += this.beginArray();
		
		Set<String> changedSet = changedOptions.getIsChanged();
		if(changedSet == null || changedSet.size() == 0){
			//No changes done
			return null;
		}
		
		// Process the changed options
		int index =0;
		for (String key : changedSet) 
		{
			// A separator goes before every element except the first.
			if( index++ > 0){
				updateOptionsJSONString += this.writeSeperator();
			}
			updateOptionsJSONString += this.beginObject();
			updateOptionsJSONString += "\"O_Key\":";
			updateOptionsJSONString += new JSONString(String.valueOf(key)).toString();
			updateOptionsJSONString += this.writeSeperator();
			updateOptionsJSONString += "\"O_Value\":";
			// JSONString.toString adds quotes and escapes; String.valueOf turns a missing value
			// into the text "null".
			updateOptionsJSONString += new JSONString(String.valueOf((Object) changedOptions.get(key))).toString();
			updateOptionsJSONString += this.endObject();
		}
		updateOptionsJSONString += this.endArray();
		updateOptionsJSONString += this.endObject();

		return updateOptionsJSONString;
	}
	
	//Network Call to the server
	public void updateOptions(final AMHConfigurationData changedOptions){
		String updateOptionsJSON = getChangedJsonOption(changedOptions);
		// A null result means the changed set was empty, and completion is still dispatched so the
		// caller's save flow finishes without a server call.
		if(updateOptionsJSON == null){
			//No changes done in the option page (OR) No valid data is loaded
			Dispatcher.get().dispatch(CustomEvents.AMHConfigurationSaveChangesComplete); 
			return;
		}
		
		final MartOptionServiceAsync martOptionService = GWT.create(MartOptionService.class);
		try
		{
			martOptionService.setMartOptions(updateOptionsJSON,new AsyncCallback<Void>() {
				@Override
				public void onFailure(Throwable caught) {
					ExceptionAlert.alert(caught);
					Dispatcher.get().dispatch(CustomEvents.AMHConfigurationError); 
				}

				@Override
				public void onSuccess(Void result) {
					// Values are copied into the loaded model first, then its changed set is
					// removed, so the next save starts from an empty set.
					AMHConfigurationModel.this.martOptionData.setProperties(changedOptions.getProperties());
					AMHConfigurationModel.this.martOptionData.removeChangedState();
					Dispatcher.get().dispatch(CustomEvents.AMHConfigurationSaveChangesComplete); 
				}
			});
		}
		catch(Exception error)
		{
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
		}
	}
	
	/**
	 * The ModelType only carries the root name here; the expected shape is
	 * {"getMartOptions":[{"O_Key":"...","O_Value":"..."}]}.
	 */
	private void loadOptionJSON(String rootToken, String jsonString, boolean addToExistingItem)
	{
		try
		{
			ModelType modelType = new ModelType(); 
			modelType.setRoot(rootToken);
			modelType.addField("O_Key","O_Key");
			modelType.addField("O_Value","O_Value");
						
			// Parse the JSON response
			JSONObject jsonRoot= (JSONObject)JSONParser.parseStrict(jsonString);
			
			// Process the option key/value pairs
			JSONArray root = (JSONArray)jsonRoot.get(modelType.getRoot());
			int size = root.size();
			// An empty array leaves the model as it was.
			if(size== 0)
				return;
			for (int i = 0; i < size; i++) 
			{
				JSONObject obj = (JSONObject) root.get(i);
				// isString gives null for a non-string value, so stringValue throws; that, a
				// missing key or bad JSON ends in the format alert, and pairs stored before the
				// failure stay set.
				JSONString key = obj.get("O_Key").isString();
				JSONString value = obj.get("O_Value").isString();

				// Each pair becomes a property named by its key, so the getters below find a value
				// only if the server sent the matching key, such as "AMH_PORT".
				martOptionData.set(key.stringValue(),value.stringValue());
			}//for end
		}//try end
		catch (Exception e)
		{
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerDataFormat());
		}
	}
	
	public AMHConfigurationData getOptionData(){
		return martOptionData;
	}
	public String getOptionAMHServerName(){
		if(martOptionData != null){
			return martOptionData.get("AMH_SERVER_NAME");
		}
		return null;
	}
	
	public String getOptionAMHPort(){
		if(martOptionData != null){
			return martOptionData.get("AMH_PORT");
		}
		return null;
	}
	
	public String getOptionAMHApplicationName(){
		if(martOptionData != null){
			return martOptionData.get("AMH_APPLICATION_NAME");
		}
		return null;
	}
	
	public String getOptionAMHSSLENable(){
		if(martOptionData != null){
			return martOptionData.get("AMH_ENABLE_SSL");
		}
		return null;
	}
	
	public String getOptionAMHUsername(){
		if(martOptionData != null){
			return martOptionData.get("AMH_USER_NAME");
		}
		return null;
	}
	
	public String getOptionAMHPassword(){
		if(martOptionData != null){
			return martOptionData.get("AMH_PASSWORD");
		}
		return null;
	}
	
	public String getOptionAMHTimeOut(){
		if(martOptionData != null){
			return martOptionData.get("AMH_TIMEOUT");
		}
		return null;
	}
	
	public void validateUserItem(ModelData item) {
		validateUserItemProxy(item);
		return;
	}

	private void validateUserItemProxy(final ModelData item) {
		final AMHJobManagementServiceAsync jobManagementService = GWT.create(AMHJobManagementService.class);
		try
		{
			// Arguments are read by the keys "userName", "password", "serverName", "port",
			// "applicationName" and "protocal", which the caller's item must use exactly; on
			// success the server's string travels in the SaveChanges event.
			jobManagementService.validateUser((String)item.get("userName"),
					(String)item.get("password"),
					(String)item.get("serverName"),
					(String)item.get("port"),
					(String)item.get("applicationName"),
					(String)item.get("protocal"),
					new AsyncCallback<String>() { 
				@Override
				public void onFailure(Throwable caught) {
					ExceptionAlert.alert(caught);
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHConfigurationError)); 
				}

				@Override
				public void onSuccess(String object) {				
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHConfigurationSaveChanges, object)); 
				}
			});
		}
		catch(Exception error)
		{
			// This catch also dispatches the error event, so the view leaves its validating state
			// even when the call could not be started.
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHConfigurationError)); 
		}
	}
}
