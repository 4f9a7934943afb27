/*
 * Keeps the list of profile names in a GXT ListStore in step with the profile management service.
 * loadProfileNameList fetches the names, and loadJSON turns each reply row into a ProfileNameData
 * inserted at the top. addProfileItem and deleteProfile call the service and, on success, insert
 * or remove the row locally. The store is created lazily by getProfileNameList or by the load
 * callback. Completion is signalled through Dispatcher events or the caller's DataSubmitListener.
 */
package com.quarazo.client.mvc.model.profileManagement;

import com.quarazo.client.Utils.DataSubmitListener;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.services.profileManagement.ProfileManagementService;
import com.quarazo.client.services.profileManagement.ProfileManagementServiceAsync;
import com.extjs.gxt.ui.client.data.DataField;
import com.extjs.gxt.ui.client.data.ModelType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class ProfileNameModel {

	/**
	 * Null until getProfileNameList or a load callback creates it; deleteProfile and
	 * addProfileManagementItemProxy use it directly.
	 */
	ListStore<ProfileNameData> profileNameDataStore;
	
	public ListStore<ProfileNameData> getProfileNameList() {
		if (profileNameDataStore == null)
		{
			profileNameDataStore = new ListStore<ProfileNameData>();
		}
		return profileNameDataStore;
	}
	/**
	 * Builds a separate store of new ProfileNameData objects, each given the original's
	 * properties, so adding or removing rows in the copy leaves the original store's rows in
	 * place.
	 */
	public ListStore<ProfileNameData> getProfileNameListClone() {
		ListStore<ProfileNameData> clone = new ListStore<ProfileNameData>();
		ListStore<ProfileNameData> original = getProfileNameList();
		for (int index = 0; index < original.getCount(); index ++) {
			ProfileNameData data = original.getAt(index);
			ProfileNameData cloneData = new ProfileNameData();
			cloneData.setProperties(data.getProperties());
			clone.add(cloneData);
		}
		return clone;
	}
	
	public void loadProfileNameList()
	{
			loadProfileNameProxy();
	}
	
	private void loadProfileNameProxy()
	{
		ProfileManagementServiceAsync profileManagementService = GWT.create(ProfileManagementService.class);
		try {
			profileManagementService.getProfileNames(new AsyncCallback<String>()
			{
				@Override
				public void onSuccess(String result) {
					// The store is emptied before parsing, so each reply replaces the previous
					// list instead of adding to it.
					if (profileNameDataStore != null)
					{
						profileNameDataStore.removeAll();
					} else {
						profileNameDataStore = new ListStore<ProfileNameData>();
					}
					if (result == null) {
						ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
					} else {
						loadJSON("ProfileList",result,false);
					}
					
					Dispatcher dispatcher = Dispatcher.get();
					// ProfileNamesLoadComplete is dispatched on both success and failure.
					dispatcher.dispatch(new AppEvent(CustomEvents.ProfileNamesLoadComplete ));
				}

				@Override
				public void onFailure(Throwable caught) {
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.ProfileNamesLoadComplete ));
					if (profileNameDataStore != null) {
						profileNameDataStore.removeAll();
					}
					ExceptionAlert.alert( caught);
				}
			});
		}catch( Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
		}
	}
	
	/**
	 * Expects {rootToken: [row, ...]}, where each row is an array holding one object per field and
	 * the j-th object carries the j-th field; here the only field is P_Name. Any exception, such
	 * as isString returning null for a non-string value, shows the invalid-format alert and stops
	 * the loop, keeping the rows already inserted.
	 */
	private void loadJSON(String rootToken, String jsonString, boolean addToExistingItem) {
		try
		{
			ModelType modelType = new ModelType();
			modelType.setRoot(rootToken);
			modelType.addField("P_Name", "P_Name");

			JSONObject jsonRoot = (JSONObject)JSONParser.parseStrict(jsonString);

			JSONArray root = (JSONArray)jsonRoot.get(modelType.getRoot());
			int size = root.size();
			// An empty list only commits the store.
			if(size == 0) {
				profileNameDataStore.commitChanges();
				return;
			}

			for (int i = 0; i < size; i++) {
				JSONArray objArray = (JSONArray)root.get(i);
				ProfileNameData data = null;
				// When merging, the row's P_Name finds an existing model to update in place;
				// otherwise, or when none matches, a new ProfileNameData is created.
				if (addToExistingItem) {
					String map = "P_Name";
					JSONObject obj = (JSONObject)objArray.get(0);
					JSONValue value = obj.get(map);
					data = profileNameDataStore.findModel(map, value.isString().stringValue());
				}

				if (data == null) {
					data = new ProfileNameData();
				}

				for (int j = 0; j < modelType.getFieldCount(); j++) {
					JSONObject obj = (JSONObject)objArray.get(j);
					DataField field = modelType.getField(j); 
					String name = field.getName();
					String map = field.getMap() != null ? field.getMap() : field.getName();
					JSONValue value = obj.get(map);
					// Fields missing from the row's object are skipped, leaving the constructor
					// defaults.
					if (value != null) {
						String s = value.isString().stringValue();
						data.set(name,  s);
					}
				}
				if (addToExistingItem == false) {
					// Inserting each row at index 0 reverses the server order: A, B, C end up as
					// C, B, A.
					profileNameDataStore.insert(data,0);
				} else {
					profileNameDataStore.commitChanges();
				}
			}
			
		} catch( Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerDataFormat());
		}
	}
	
	public void deleteProfile(final ProfileNameData item, final DataSubmitListener callback)
	{
		ProfileManagementServiceAsync profileManagementService = GWT.create(ProfileManagementService.class);
		try {
			// beforeSubmit runs before the request is sent; an exception from it or from issuing
			// the call shows the unknown-server alert.
			callback.beforeSubmit();
			profileManagementService.deleteProfileDetail(item.getProfileName(), new AsyncCallback<Void>()
			{
				@Override
				public void onFailure(Throwable caught) {
					callback.onFailure(caught);
				}

				@Override
				public void onSuccess(Void object) {
					// The listener hears of success before the row is removed from the store.
					callback.onSuccess();
					profileNameDataStore.remove(item);
				}
			});
		}catch( Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
		}
		
	}
	public void addProfileItem(ProfileNameData profileData) {
		addProfileManagementItemProxy(profileData);
	}
	
	private void addProfileManagementItemProxy(final ProfileNameData profileData)
	{
			ProfileManagementServiceAsync profileManagementService = GWT.create(ProfileManagementService.class);
			try {
				profileManagementService.addProfileDetail(profileData.getProfileName(), profileData.getProfileClone(), new AsyncCallback<Void>()
				{
					@Override
					public void onFailure(Throwable caught) {
						ExceptionAlert.alert(caught);
					}

					@Override
					public void onSuccess(Void result) {
						// On success the clone source is cleared and the row is marked as
						// existing. It then goes to the top of the list, and
						// ProfileManagementCreateProfileComplete carries it to listeners. A
						// failure only shows an alert, with no event.
						profileData.setProfileClone(null);
						profileData.setIsNew(false);
						profileNameDataStore.insert(profileData, 0);
						Dispatcher.get().dispatch(CustomEvents.ProfileManagementCreateProfileComplete, profileData);
					}
				});
			}catch( Exception e) {
				ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
			}
	}

}
