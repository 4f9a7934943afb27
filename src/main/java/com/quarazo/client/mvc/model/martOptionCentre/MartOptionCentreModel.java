package com.quarazo.client.mvc.model.martOptionCentre;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.profileManagement.ProfileNameData;
import com.quarazo.client.services.martOptionCentre.MartOptionService;
import com.quarazo.client.services.martOptionCentre.MartOptionServiceAsync;
import com.quarazo.client.services.profileManagement.ProfileManagementService;
import com.quarazo.client.services.profileManagement.ProfileManagementServiceAsync;
import com.extjs.gxt.ui.client.data.DataField;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.data.ModelType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Iterator;
import java.util.Set;

/**
 * Model object for the Mart Option Centre module.
 *
 */

public class MartOptionCentreModel
{

    /**
     * This stays null until the first successful option load. Every option getter returns null
     * before then.
     */
    MartOptionData martOptionData;
    /**
     * The store is created either here by getProfileNameList or by the first profile load. It is
     * reused afterwards.
     */
    ListStore<ProfileNameData> profileNameDataStore;

    //Json methods to generate Json objects from list of changes made to Options
    private String beginArray() {
	    return "[";
	}
    private String beginObject() {
	    return "{";
	}
    private String endArray() {
	    return "]";
	}
    private String endObject() {
	    return "}";
	}
    private String writeSeperator() {
	    return ",";  
	}

    //Escapes backslashes and quotes so the value stays inside its JSON string
    private String escapeJsonValue(Object value) {
	    // Backslashes must be escaped before quotes, or the backslash added for each quote would
	    // be doubled. For example, a"b\c becomes a\"b\\c. A null value is written as the text
	    // null.
	    return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
	}

    /**
	 * Loads the option data.
	 */
	public void LoadOptions()
	{
		//Load all Options data
		loadOptionList();
	}

    /**
	 * Loads all the profile names available in Mart.
	 */
	public void loadProfileNameList()
	{
		ProfileManagementServiceAsync service = GWT.create(ProfileManagementService.class);
		try {
			service.getProfileNames(new AsyncCallback<String>(){
				public void onSuccess(String result) {
					//Check whether it is the first time this method has been called or not.
					if(profileNameDataStore != null) {
						profileNameDataStore.removeAll();
					}
					else{
						profileNameDataStore = new ListStore<ProfileNameData>();
						// Keying by P_Name lets getProfileId find a profile with
						// findModel(profileName).
						profileNameDataStore.setKeyProvider(new ModelKeyProvider<ProfileNameData>()	{
							public String getKey(ProfileNameData model)	{
								return model.get("P_Name");
							}
						});
					}

                    if(result == null){
                        ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
                    }
                    else{
                        loadProfileJSON("ProfileList", result, false);
                    }

                    // OptionDataLoad is dispatched even after a null-result alert, so listeners
                    // are always told that loading finished.
                    Dispatcher dispatcher = Dispatcher.get();
                    dispatcher.dispatch(new AppEvent(CustomEvents.OptionDataLoad));

				}
				public void onFailure(Throwable caught){
					if(profileNameDataStore != null) 
						profileNameDataStore.removeAll();
					ExceptionAlert.alert(caught);
                    Dispatcher dispatcher = Dispatcher.get();
                    dispatcher.dispatch(new AppEvent(CustomEvents.OptionDataLoadProfilesFail));
				}
			});
		}
		catch (Exception e)
		{
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
		}
	}

    /**
	 * Loads the entire list of options.
	 */
	public void loadOptionList()
	{

		MartOptionServiceAsync service = GWT.create(MartOptionService.class);
		try {
			service.getMartOptions(new AsyncCallback<String>(){
				public void onSuccess(String result) {
					//Check whether it is the first time this method has been called or not.
					if(martOptionData == null)
					{
						// The listener is attached once, when the model is created. During the
						// first load every old value is null, which the listener skips, so nothing
						// is marked changed.
						martOptionData = new MartOptionData();
						martOptionData.addChangeListener(new MartOptionChangeListener());
					}

                    if(result == null){
                        ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
                    }
                    else{
                        loadOptionJSON("getMartOptions", result, false);
                    }

                    Dispatcher dispatcher = Dispatcher.get();
                    // This is dispatched whether or not the data parsed.
                    dispatcher.dispatch(new AppEvent(CustomEvents.OptionLayoutView));

				}
				public void onFailure(Throwable caught){
                    Dispatcher dispatcher = Dispatcher.get();
                    dispatcher.dispatch(new AppEvent(CustomEvents.Error));
					//Clear store
					if(profileNameDataStore != null) 
						profileNameDataStore.removeAll();
					ExceptionAlert.alert(caught);
				}
			});
		}
		catch (Exception e)
		{
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
		}
	}

    /**
	 * Returns a JSON string representation of the options that have changed.
	 * @param changedOptions - Options to convert to a JSON string.
	 * @return JSON string representation, or null if no options are changed.
	 */
    private String getChangedJsonOption(MartOptionData changedOptions)
	{
		// This builds the request by hand, with every value written as a JSON string. For example:
		// {"setMartOptions":[{"O_Key":"SMTP_PORT_NUMBER","O_Value":"25"}]}
		String updateOptionsJSONString = "";

		updateOptionsJSONString += beginObject();
		updateOptionsJSONString += "\"setMartOptions\":";
		updateOptionsJSONString += beginArray();

		Set<String> changedSet = changedOptions.getIsChanged();
		// If no keys are marked changed, the partly built string is discarded and null is
		// returned.
		if(changedSet != null && changedSet.size() != 0)
	    {
			  int index = 0;

			  for (Iterator<String> iter = changedSet.iterator(); iter.hasNext();)
			  {
				  String key = iter.next();
				  // A separator is written before every entry except the first.
				  if(index++ >0)
				  {
					    updateOptionsJSONString +=  writeSeperator();
				  }
					updateOptionsJSONString += beginObject();
					  updateOptionsJSONString += "\"O_Key\":";
					  	updateOptionsJSONString += "\"" + escapeJsonValue(key) + "\"";
					  updateOptionsJSONString += writeSeperator();
					  updateOptionsJSONString += "\"O_Value\":";
					  	// Values come from changedOptions, not from the loaded martOptionData.
					  	updateOptionsJSONString += "\"" + escapeJsonValue(changedOptions.get(key)) + "\"";
			          updateOptionsJSONString += endObject();
			  }

			  updateOptionsJSONString += endArray();

		    updateOptionsJSONString += endObject();

		    return updateOptionsJSONString;
		}

		return null;
	}

	public void updateOptions(final MartOptionData changedOptions)
	{
		final String updateOptionsJSON = getChangedJsonOption(changedOptions);

		// With nothing to send, completion is signalled immediately and no server call is made.
		if(updateOptionsJSON == null)
		{
			Dispatcher.get().dispatch(CustomEvents.OptionSaveChangesComplete);
			return;
		}

		MartOptionServiceAsync service = GWT.create(MartOptionService.class);
		try
		{
			service.setMartOptions(updateOptionsJSON, new AsyncCallback<Void>()
			{
				public void onFailure(Throwable caught)
				{
					ExceptionAlert.alert(caught);
					Dispatcher.get().dispatch(CustomEvents.Error);
				 }

				// All properties of changedOptions are copied first, including its OPTION_CHANGED
				// set. Only then is the changed state removed, so the copy leaves no keys marked.
				public void onSuccess(Void result)
				{
				    //Update option model values
				   martOptionData.setProperties(changedOptions.getProperties());
				   //Remove change state from the option model
				   martOptionData.removeChangedState();
				   //Notify Save Change completion
				   Dispatcher.get().dispatch(CustomEvents.OptionSaveChangesComplete);
			    }
			});
		}
		catch (Exception e)
		{
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
		}
	}

    /**
	 * Looks up profile id using the profile name.
	 * @param profileName - Name of the profile.
	 * @return Id of the profile.
	 */
	public String getProfileId(String profileName)
	{
		// This requires the profile store to exist. The lookup is by the store's key.
		ProfileNameData profile = profileNameDataStore.findModel(profileName);
		if(profile != null)
			return profile.get("P_Id");

		// "None" passes through in any letter case.
		if(profileName.compareToIgnoreCase("None") == 0)
			return "None";

		// An unknown name falls back to id "3", which getProfileName turns back into "Modeler".
		return "3";
	}

    /**
	 * Looks up for profile name using the profile id.
	 * @param profileId - Id of the profile.
	 * @return profileName - Name of the profile.
	 */
	public String getProfileName(String profileId)
	{
		// profileId must not be null, because compareToIgnoreCase is called on it.
		for (Iterator<ProfileNameData> iter = profileNameDataStore.getModels().iterator(); iter.hasNext();)
		{
			ProfileNameData profile = iter.next();
			if(profileId.compareToIgnoreCase((String) profile.get("P_Id")) == 0)
			{
				return (String) profile.get("P_Name");
			}
		}
		
		if(profileId.compareToIgnoreCase("None") == 0)
			return "None";

		// Before profiles are loaded, an unmatched id is returned unchanged. Once profiles are
		// loaded, it becomes "Modeler". For example, with an empty store "7" gives "7", and with a
		// loaded store "7" gives "Modeler".
		if(profileNameDataStore.getCount() == 0  && profileId.compareTo("3") != 0)
			return profileId;
		else
			return "Modeler";
	}
	
	/**
	 * Loads the Profile list parsing a JSONObject representation of the user profiles.
	 * @param rootToken - entry point to search for in the JSON string.
	 * @param jsonString - JSONObject representation.
	 * @param addToExistingItem - True if item is to be added to an existing ProfileNameData object.
	 */
	private void loadProfileJSON(String rootToken, String jsonString, boolean addToExistingItem)
	{
		try
		{
			ModelType modelType = new ModelType();
			modelType.setRoot(rootToken);
	
			// Meta data
			modelType.addField("P_Name", "P_Name");
			modelType.addField("P_Id", "P_Id");
	
			// A malformed string, a wrong cast or a missing root all throw here. They are reported
			// once by the catch below.
			JSONObject jsonRoot = (JSONObject) JSONParser.parseStrict(jsonString);
			JSONArray root = (JSONArray) jsonRoot.get(modelType.getRoot());
	
			int size = root.size();
			// An empty list still commits the store.
			if (size == 0)
			{
				profileNameDataStore.commitChanges();
				return;
			}
	
			for (int i = 0; i < size; i++)
			{
				// Retrieves the profile JSON array
				JSONArray objArray = (JSONArray) root.get(i);
	
				// build a base model from the metadata
				ProfileNameData profileNameData = null;

				//The object is meant to be added to the existing element in the store. Fetch the ProfileNameData object using the name from the JSON
				if(addToExistingItem)
				{
				    String map = "P_Name";
					JSONObject obj = (JSONObject) objArray.get(0);
					JSONValue jsonValue = obj.get(map);
					profileNameData = profileNameDataStore.findModel(map, jsonValue.isString().stringValue());
				}
					
				if(profileNameData == null)
					profileNameData = new ProfileNameData();
	
				// Gathers the data from the JSON
				for (int j = 0; j < modelType.getFieldCount(); j++) 
				{
					JSONObject obj = (JSONObject) objArray.get(j);
					DataField field = modelType.getField(j);
	
					String name = field.getName();
					// The map falls back to the field name when none is set.
					String map = field.getMap() != null ? field.getMap() : field.getName();
	
					JSONValue jsonValue = obj.get(map);
					if (jsonValue != null) 
					{
						// A non-string value throws and aborts the loop. Profiles already inserted
						// stay in the store.
						String s = jsonValue.isString().stringValue();
							profileNameData.set(name, s);
					}
				}
	
				// Inserting at position 0 reverses the JSON order, so A,B,C is shown as C,B,A.
				if(!addToExistingItem)//Add item if option set
					profileNameDataStore.insert(profileNameData, 0);
				else//however commit all changes if option not set
					profileNameDataStore.commitChanges();
			}
		}
		catch(Exception e)
		{
		   ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerDataFormat());
		}
	}
	
	/**
	 * Returns the ListStore containing the Profile objects
	 * @return List of profiles.
	 */
	public ListStore<ProfileNameData> getProfileNameList()
	{
		// A store created here is keyed by P_Name, like one created by the first profile load.
		if(profileNameDataStore == null)
		{
			profileNameDataStore = new ListStore<ProfileNameData>();
			profileNameDataStore.setKeyProvider(new ModelKeyProvider<ProfileNameData>()	{
				public String getKey(ProfileNameData model)	{
					return model.get("P_Name");
				}
			});
		}
		return profileNameDataStore;
	}

    /**
	 * Loads the Option data parsing a JSONObject representation.
	 * @param rootToken - entry point to search for in the JSON string.
	 * @param jsonString - JSONObject representation.
	 * @param addToExistingItem - True if item is to be added to an existing MartOptionData object.
	 */
	private void loadOptionJSON(String rootToken, String jsonString, boolean addToExistingItem)
	{
		try
		{
			ModelType modelType = new ModelType();
			modelType.setRoot(rootToken);
	
			// Meta data
			modelType.addField(MartOptionData.M_KEY, MartOptionData.M_KEY);
			modelType.addField(MartOptionData.M_VALUE, MartOptionData.M_VALUE);
	
			JSONObject jsonRoot = (JSONObject) JSONParser.parseStrict(jsonString);
			JSONArray root = (JSONArray) jsonRoot.get(modelType.getRoot());
	
			int size = root.size();
			if (size == 0)
			{
			    return;
			}
	
			for (int i = 0; i < size; i++)
			{
				// Retrieves the option JSON object
				JSONObject obj = (JSONObject) root.get(i);

				JSONString valueKey = obj.get(MartOptionData.M_KEY).isString();
				JSONString optionValue = obj.get(MartOptionData.M_VALUE).isString();
				// Each set fires a change event to MartOptionChangeListener.
				martOptionData.set(valueKey.stringValue(), optionValue.stringValue());
			}
		}
		catch(Exception e)
		{
		   ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerDataFormat());
		}
	}
	
   /**
	 * Returns the name of the profile stored in the creator profile option
	 * @return Profile name
	 */
	public String getCreatorProfile() {
		if(martOptionData != null)
		{
			   // The option holds a profile id, which is turned into a name through the profile
			   // store.
			   String profileId = (String)martOptionData.get(MartOptionData.PROFILE_OF_CREATOR);
					return getProfileName(profileId);
		}
		   return "Modeler";
	}
	/**
	 * This is null until options have loaded.
	 */
	public MartOptionData getOptionData(){
		return martOptionData;
	}
	//Getters for the erwinMart options
	public String getOptionUseDefaultPassword(){
		// These getters return the raw server strings, or null before options load.
		if(martOptionData != null)
		{
			return (String)martOptionData.get(MartOptionData.USE_DEFAULT_PASSWORD);
		}
		else
			return null;
	}
	public String getOptionDefaultPassword(){

		if(martOptionData != null)
		{
			return (String)martOptionData.get(MartOptionData.DEFAULT_PASSWORD);
		}
		else
			return null;
	}
	public String getOptionUseSMTPSettings(){
		if(martOptionData != null)
		{
			return (String)martOptionData.get(MartOptionData.USE_SMTP_SETTINGS);
		}
		else
			return null;
	}
	public String getOptionSMTPHostName(){
		if(martOptionData != null)
		{
			return (String)martOptionData.get(MartOptionData.SMTP_HOST_NAME);
		}
		else
			return null;
	}
	public String getOptionAdminEMail(){
		if(martOptionData != null)
		{
			return (String)martOptionData.get(MartOptionData.ADMIN_EMAIL);
		}
		else
			return null;
	}
	public String getOptionSMTPPort(){
		if(martOptionData != null)
		{
			return (String)martOptionData.get(MartOptionData.SMTP_PORT_NUMBER);
		}
		else
			return null;
	}
	public String getOptionSMTPAuthenticated(){
		if(martOptionData != null)
		{
			return (String)martOptionData.get(MartOptionData.SMTP_AUTHENTICATED);
		}
		else
			return null;
	}
	public String getOptionSMTPUserName(){
		if(martOptionData != null)
		{
			return (String)martOptionData.get(MartOptionData.SMTP_USER_NAME);
		}
		else
			return null;
	}
	public String getOptionSMTPPassword(){
		if(martOptionData != null)
		{
			return (String)martOptionData.get(MartOptionData.SMTP_PASSWORD);
		}
		else
			return null;
	}
	public String getOptionNoReplyEMail(){
		if(martOptionData != null)
		{
			return (String)martOptionData.get(MartOptionData.NO_REPLY_EMAIL);
		}
		else
			return null;
	}
	public String getOptionUserSessionTimeOut(){
		if(martOptionData != null)
		{
			return (String)martOptionData.get(MartOptionData.USER_SESSION_TIMEOUT);
		}
		else
			return null;
	}
	public String getOptionUseSMTPTLS(){
		if(martOptionData != null)
		{
			return (String)martOptionData.get(MartOptionData.USE_SMTP_TLS);
		}
		else
			return null;
	}
	
	//AMH Server Settings
		public String getOptionAMHServerName(){
			if(martOptionData != null)
			{
				return (String)martOptionData.get(MartOptionData.AMH_SERVER_NAME);
			}
			else
				return null;
		}
		public String getOptionAMHPort(){
			if(martOptionData != null)
			{
				return (String)martOptionData.get(MartOptionData.AMH_PORT);
			}
			else
				return null;
		}
		public String getOptionAMHApplicationName(){
			if(martOptionData != null)
			{
				return (String)martOptionData.get(MartOptionData.AMH_APPLICATION_NAME);
			}
			else
				return null;
		}
		public String getOptionAMHSSLENable(){
			if(martOptionData != null)
			{
				return (String)martOptionData.get(MartOptionData.AMH_ENABLE_SSL);
			}
			else
				return null;
		}
		public String getOptionAMHUsername(){
			if(martOptionData != null)
			{
				return (String)martOptionData.get(MartOptionData.AMH_USER_NAME);
			}
			else
				return null;
		}
		public String getOptionAMHPassword(){
			if(martOptionData != null)
			{
				return (String)martOptionData.get(MartOptionData.AMH_PASSWORD);
			}
			else
				return null;
		}
}
