/*
 * Holds, as one shared instance, the privilege metadata fetched from the profile management
 * service and the privileges of the profile being edited. getPrivilegeMetadata fetches once, and
 * its callback parses the reply in loadJSON. loadJSON fills an action-name to display-name map,
 * builds a folder tree under root with folders indexed in folderKeyNodeMap, and records action
 * dependencies. updatePrivilegeTree either records a new profile's name or fetches an existing
 * profile's privileges, which loadProfileDetailsJSON turns into display-name lists per securable
 * using the map built earlier. Completion is announced through Dispatcher events rather than
 * return values, so the metadata must be loaded before profile details are parsed.
 */
package com.quarazo.client.mvc.model.profileManagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.services.profileManagement.ProfileManagementService;
import com.quarazo.client.services.profileManagement.ProfileManagementServiceAsync;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONNull;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivilegeMetadataModel {
	/**
	 * Set true only after a successful parse in loadPrivilegeMetadata; clearProfileDetails resets
	 * it, so the next getPrivilegeMetadata call fetches again.
	 */
	private boolean isLoaded = false;
	private boolean isDependenciesLoaded = false;
	
	/**
	 * Method to get isDependenciesLoaded
	 * 
	 * @parameters None
	 * @return   - return boolean value
	 */
	public boolean isDependenciesLoaded() {
		return isDependenciesLoaded;
	}
	/**
	 * Created lazily by getInstance and dropped by terminateInstance, so all callers share this
	 * state until it is terminated.
	 */
	private static PrivilegeMetadataModel instance;
	/**
	 * Replaced by a fresh folder on every loadJSON, so references to an earlier root keep the old
	 * tree.
	 */
	private PrivilegeMetadataDataFolder root = new PrivilegeMetadataDataFolder("root", "root");
	private TreeStore<ModelData> privilegeMetadataTreeStore = null;
	/**
	 * Maps the first name of each DependencyList entry to the second names listed with it;
	 * addToMap checks before adding, so a list holds no duplicates.
	 */
	private Map<String, List<String>> dependencyListMap=new HashMap<String, List<String>>();
	
	/**
	 * Method to get dependencyListMap
	 * 
	 * @parameters None
	 * @return   - return Map<String, List<String>> value
	 */
	public Map<String, List<String>> getDependencyListMap() {
		return dependencyListMap;
	}
	
	/**
	 * Method to get dependentActionsList
	 * This Method will search the secuerable action name in the map and return
	 * the list of dependent actions or list of actions for which that dependent action will appear
	 * @parameters searchAction:String- this is the sting we want to search in our
	 * 									returnList
	 * @return returnList- This list contains the list of actions for which searchString
	 * 						is dependent. In our case it will return permission that
	 * 						needs to select for the action
	 */
	public List<String> dependentActionsList(String searchAction) {
		// Returns the map's own list, so a caller changing it alters the stored dependencies;
		// returns null when the action has no entry.
		if (dependencyListMap.containsKey(searchAction)) {
			return dependencyListMap.get(searchAction);
		}	
		return null;
	}

	private String profileName = new String();
	private String profileDesc = null;
	
	/**
	 * Filled from ActionsList in loadJSON; actions missing here are dropped from both the folder
	 * tree and the profile privilege lists.
	 */
	private Map<String, String> accessNametoDisplayName=new HashMap<String, String>();
	/**
	 * Indexes each folder made by createFolder under its fully qualified securable name. A parent
	 * named by several children, or a child seen earlier as a parent, therefore resolves to one
	 * folder object.
	 */
	private Map<String, PrivilegeMetadataDataFolder> folderKeyNodeMap = new HashMap<String, PrivilegeMetadataDataFolder>();

	/**
	 * Maps a securable name to the display names of the actions the current profile holds;
	 * loadProfileDetailsJSON rebuilds it.
	 */
	private Map<String, List<String>> nameToActionListMap = new HashMap<String, List<String>>();



	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String newProfileName) {
		this.profileName = newProfileName;
	}

	public void setProfileDesc(String newProfileDesc) {
		this.profileDesc = newProfileDesc;
	}

	public String getProfileDesc() {
		return profileDesc;
	}

	/**
	 * Looks up a folder built during the last loadJSON; returns null if the name never appeared as
	 * a securable or parent.
	 */
	public PrivilegeMetadataDataFolder findSecurableFolder(String name) {
		if (folderKeyNodeMap.containsKey(name)) {
			return folderKeyNodeMap.get(name);
		}
		return null;
		
	}

	public Map<String, List<String>> getNameToActionListMap() {
		return nameToActionListMap;
	}
	public PrivilegeMetadataDataFolder getRoot() {
		return root;
	}
	
	private PrivilegeMetadataModel() {
		isLoaded = false;
	}

	public static PrivilegeMetadataModel getInstance() {
		if ( instance == null)
			instance =  new PrivilegeMetadataModel();
		
		return instance;
	}

	/**
	 * Clears the shared instance; the next getInstance starts with empty maps and isLoaded false.
	 */
	public static void terminateInstance()
	{
		instance = null;
	}
	
	public boolean isPrivilegeMetadataloaded() {
		return isLoaded;
	}
	/**
	 * When the metadata is already loaded, the completion event is dispatched at once, so
	 * listeners react the same way as after a fresh fetch; otherwise the event comes from the
	 * service callback.
	 */
	public void getPrivilegeMetadata() {
		if (isLoaded == false)
			loadPrivilegeMetadata();
		else {
			Dispatcher dispatcher = Dispatcher.get();
			dispatcher.dispatch(new AppEvent(CustomEvents.PrivilegeMetadataLoadComplete ));
		}
	}

	private void loadPrivilegeMetadata()
	{
		// GWT.create builds the asynchronous RPC proxy for the service interface.
		ProfileManagementServiceAsync profileManagementService = GWT.create(ProfileManagementService.class);
		try {
			profileManagementService.getPrivilegeMetadata(new AsyncCallback<String>()
			{
				@Override
				public void onSuccess(String result) {
					// The store is emptied or created before the reply is checked, so even a null
					// reply leaves an empty store.
					if (privilegeMetadataTreeStore != null)
					{
						privilegeMetadataTreeStore.removeAll();
					}else {
						privilegeMetadataTreeStore = new TreeStore<ModelData>();
					}
					if (result == null) {
						ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
					} else {
						// If parsing throws, the exception is only printed and isLoaded stays
						// false, so a later getPrivilegeMetadata retries.
						try {
							loadJSON(result);
							isLoaded = true;
						} catch( Exception e) {
							e.printStackTrace();
						}
					}

					// Dispatched whether or not parsing succeeded, so listeners must check
					// isPrivilegeMetadataloaded.
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.PrivilegeMetadataLoadComplete ));
				}

				@Override
				public void onFailure(Throwable caught) {
					// On failure ProfileNamesLoadComplete is dispatched and isLoaded is left as it
					// was; the alert is shown only when the error carries a message.
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.ProfileNamesLoadComplete ));
					
					if (privilegeMetadataTreeStore != null) {
						privilegeMetadataTreeStore.removeAll();
					}
					if (caught.getMessage() != null)
						ExceptionAlert.alert( caught);
				}
			});
		}catch( Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
		}
	}

	/**
	 * Expects a top-level array whose element 0 holds "ActionsList", element 1 "SecurablesList"
	 * and element 2 "DependencyList"; any other shape throws a cast or null exception that the
	 * caller prints. Actions are read first because addSecurableList looks up their display names.
	 */
	private void loadJSON(String jsonString) throws IOException {
		root = new PrivilegeMetadataDataFolder("root", "root");
		// Folders and display names from an earlier load are discarded, but dependencyListMap is
		// not cleared, so dependencies from earlier loads merge with the new ones.
		folderKeyNodeMap.clear();
		accessNametoDisplayName.clear();
		JSONArray jsonRoot = (JSONArray)JSONParser.parseStrict(jsonString);
		JSONObject actionList = (JSONObject)jsonRoot.get(0);
		JSONArray actionListRoot = (JSONArray)actionList.get("ActionsList");
		int size = actionListRoot.size();
		for (int i = 0; i < size; i++) {
			// Each entry is a pair [actionName, displayName]; a later pair with the same name
			// overwrites the earlier display name.
			JSONArray objArray = (JSONArray)actionListRoot.get(i);
			String actionName = objArray.get(0).toString();
			actionName = replaceDoubleQuotes(actionName);
			String actionDisplayName = objArray.get(1).toString();
			actionDisplayName = replaceDoubleQuotes(actionDisplayName);
			accessNametoDisplayName.put(actionName,  actionDisplayName);
		}
		JSONObject SecurableList = (JSONObject)jsonRoot.get(1);
		JSONArray securableListRoot = (JSONArray)SecurableList.get("SecurablesList");
		size = securableListRoot.size();
		addSecurableList(securableListRoot);
		
		JSONObject dependencyList = (JSONObject)jsonRoot.get(2);
		JSONArray dependencyListRoot = (JSONArray)dependencyList.get("DependencyList");
		loadDependencyListJSON(dependencyListRoot);
	}

	/**
	 * Each entry is [name, displayName, parentName or null, parentDisplayName, actions]. A folder
	 * is fetched or created for the child, and for the parent when one is named, so a child may
	 * appear before its parent in the list.
	 */
	private void addSecurableList(JSONArray securableListRoot) throws IOException {
		int size = securableListRoot.size();
		for (int i = 0; i < size; i++) {
			JSONArray objArray = (JSONArray)securableListRoot.get(i);
			String securableName = objArray.get(0).toString();
			String securableDisplayName = objArray.get(1).toString();
			
			securableName = replaceDoubleQuotes(securableName);
			securableDisplayName = replaceDoubleQuotes(securableDisplayName);
			
			PrivilegeMetadataDataFolder childFolder = findCreateFolder(securableDisplayName, securableName);
			PrivilegeMetadataDataFolder parentFolder = null;
			JSONValue parentNameValue = objArray.get(2);
			// isNull returns the JSONNull instance only for a JSON null, so this branch runs when
			// a parent name is given.
			if (parentNameValue.isNull() != JSONNull.getInstance()) {
				String securableParentName=parentNameValue.toString();
				securableParentName = replaceDoubleQuotes(securableParentName);
				
				String securableParentDisplayName=objArray.get(3).toString();
				securableParentDisplayName = replaceDoubleQuotes(securableParentDisplayName);
				parentFolder = findCreateFolder(securableParentDisplayName, securableParentName);
			} else {
				// A securable without a parent hangs directly under root.
				parentFolder = root;
				folderKeyNodeMap.put(securableName, childFolder);
			}
			parentFolder.add(childFolder);
			JSONArray securableActionList = (JSONArray)objArray.get(4);
			addActionListOnSecurable(securableName, securableActionList, childFolder);
		}
	}

	/**
	 * Adds one leaf per action of the securable, in list order, skipping actions with no
	 * ActionsList entry. Example: actions ["View","Purge"] with only View known add one leaf, with
	 * id securableName.View.
	 */
	private void addActionListOnSecurable(String securableName, JSONArray securableActionList,
			PrivilegeMetadataDataFolder childFolder) throws IOException {
		int actionListSize = securableActionList.size();
		for (int index = 0; index < actionListSize; index++) {
			String actionName = securableActionList.get(index).toString();
			actionName = replaceDoubleQuotes(actionName);
			String actionDisplayName = null;
			if (accessNametoDisplayName.containsKey(actionName)) {
				actionDisplayName = accessNametoDisplayName.get(actionName);
				PrivilegeMetadataDataTreeNode newSubNode = new PrivilegeMetadataDataTreeNode(securableName, 
						actionDisplayName, actionName);
				childFolder.add(newSubNode);
			}
		}
	}

	/**
	 * JSONValue.toString returns JSON text, so a string comes back quoted and "\"View\"" becomes
	 * View; every double quote is removed, not only the outer pair.
	 */
	private String replaceDoubleQuotes(String actionName) {
		
		return actionName.replaceAll("\"", "");
	}

	/**
	 * Returns the folder already indexed under the qualified name and ignores the display name
	 * passed, so only the first display name seen for a name is kept.
	 */
	private PrivilegeMetadataDataFolder findCreateFolder(String securableDisplayName, String securableFullyQualifiedName) {
		
		if (folderKeyNodeMap.containsKey(securableFullyQualifiedName)) {
			return folderKeyNodeMap.get(securableFullyQualifiedName);
		}
		
		return createFolder(securableDisplayName, securableFullyQualifiedName);
	}

	private PrivilegeMetadataDataFolder createFolder(String securableDisplayName,
			String securableFullyQualifiedName) {
		
		securableDisplayName = replaceDoubleQuotes(securableDisplayName);
		PrivilegeMetadataDataFolder newFolder = new PrivilegeMetadataDataFolder(securableDisplayName, securableFullyQualifiedName);
		folderKeyNodeMap.put(securableFullyQualifiedName, newFolder);
		return newFolder;
	}

	/**
	 * A new profile only records its name, with no server call or event; an existing one is
	 * fetched, and ProfileDetailsLoadComplete announces it later.
	 */
	public void updatePrivilegeTree(ProfileNameData data) {
		
		if (data.getIsNew() == true) {
			profileName = data.getProfileName();
		} else {
			getProfileDetails(data.getProfileName());
		}
	}

	private void getProfileDetails(final String profileName) {
		ProfileManagementServiceAsync profileManagementService = GWT.create(ProfileManagementService.class);
		try {
			profileManagementService.getProfileDetails(profileName, new AsyncCallback<String>()
					{
				@Override
				public void onSuccess(String result) {
					// The store is created if missing but, unlike in the metadata load, not
					// emptied here.
					if (privilegeMetadataTreeStore == null)
					{
						privilegeMetadataTreeStore = new TreeStore<ModelData>();
					}
					if (result == null) {
						ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
					} else {
						try {
							// Parse errors are only printed; nameToActionListMap may be partly
							// filled, and the completion event still fires.
							loadProfileDetailsJSON(result);
						} catch( Exception e) {
							e.printStackTrace();
						}
					}
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.ProfileDetailsLoadComplete ));
				}

				@Override
				public void onFailure(Throwable caught) {
					// Failure resets the profile state and isLoaded, so the metadata is fetched
					// again on the next getPrivilegeMetadata call.
					clearProfileDetails();
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.ProfileNamesLoadComplete ));
					if (privilegeMetadataTreeStore != null) {
						privilegeMetadataTreeStore.removeAll();
					}
					
					ExceptionAlert.alert( caught);
				}
					});
		}catch( Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
		}
	}

	private void clearProfileDetails() {
		nameToActionListMap.clear();
		isLoaded = false;
		profileName = "";
		profileDesc = null;
	}

	/**
	 * Expects [ {P_Name, P_Desc, PrivilegeList} ], where each PrivilegeList entry is
	 * [securableName, [actionName, ...]]. Action names go through accessNametoDisplayName, so
	 * metadata from loadJSON must already be present or every action is skipped.
	 */
	protected void loadProfileDetailsJSON(String jsonString) {
		
		nameToActionListMap.clear();
		JSONArray jsonRoot = (JSONArray)JSONParser.parseStrict(jsonString);
		JSONObject profileDetailsObject = (JSONObject)jsonRoot.get(0);
		profileName = profileDetailsObject.get("P_Name").toString();
		// Only the first and last characters are cut from P_Name.
		profileName = stripLeadingTrailingDoubleQuotes(profileName);
		JSONValue profileDescJSONValue = profileDetailsObject.get("P_Desc");
		// Compared with the JSONNull singleton; a missing P_Desc makes get return Java null, which
		// then fails on isString, and the caller prints the error.
		if (profileDescJSONValue == JSONNull.getInstance()) {
			profileDesc = null;
		} else {
			// stringValue yields the unquoted text, unlike the toString used for the other fields.
			profileDesc = profileDescJSONValue.isString().stringValue();
		}


		JSONArray profilePrivilegeListRoot = (JSONArray)profileDetailsObject.get("PrivilegeList");
		int size = profilePrivilegeListRoot.size();
		for (int i = 0 ; i < size; i ++) {
			JSONValue privilegeListJSONValue = profilePrivilegeListRoot.get(i);
			// The first JSON null element ends the loop, and the entries after it are ignored.
			if (privilegeListJSONValue == JSONNull.getInstance())
				break;
			JSONArray objArray = (JSONArray)profilePrivilegeListRoot.get(i);
			String securableName = replaceDoubleQuotes(objArray.get(0).toString());
			JSONArray privilegeListArray = (JSONArray)objArray.get(1);
			int privListSize = privilegeListArray.size();
			for (int index = 0; index < privListSize; index ++) {
				String actionName = replaceDoubleQuotes(privilegeListArray.get(index).toString());
				String actionDisplayName = null;
				// only the display name is stored per securable
				if (accessNametoDisplayName.containsKey(actionName)) {
					actionDisplayName = accessNametoDisplayName.get(actionName);
				}
				// Example: securable Reports with known actions View and Edit yields Reports ->
				// [View's display name, Edit's display name]. An action listed twice is appended
				// twice, since no contains check is made.
				if ( actionDisplayName != null) {
					if (nameToActionListMap.containsKey(securableName)) {
						List<String> privilegeList = nameToActionListMap.get(securableName);
						privilegeList.add(actionDisplayName);
					} else {
						List<String> privilegeList = new ArrayList<String>();
						privilegeList.add(actionDisplayName);
						nameToActionListMap.put(securableName, privilegeList);
					}
				}
			}
		}
	}

	/**
	 * Drops exactly one character from each end, e.g. "\"Admin\"" gives Admin; the input must be
	 * at least two characters long.
	 */
	private String stripLeadingTrailingDoubleQuotes(String inputString) {
		int inputLength = inputString.length();
		inputString = inputString.substring(1, inputLength -1);
		return inputString;
	}

	/**
	 * Method to load dependencyListJSON
	 * This method will extract each associated object
	 * from the dependencyListRoot and create an dependencyListMap Object
	 * 
	 * @parameters dependencyListRoot:JSONArray
	 */
	protected void loadDependencyListJSON(JSONArray dependencyListRoot) {
		// Each entry is [objectAction, parentAction]; both are unquoted and trimmed, so " Edit "
		// and "Edit" share one key.
		int size = dependencyListRoot.size();
		for(int i=0;i<size;i++)
		{
			
			JSONArray objArray = (JSONArray)dependencyListRoot.get(i);
		
			String objectActionName = objArray.get(0).toString();
			objectActionName = replaceDoubleQuotes(objectActionName);
			objectActionName = objectActionName.trim();
			
			String parentActionName = objArray.get(1).toString();	
			parentActionName = replaceDoubleQuotes(parentActionName);
			parentActionName = parentActionName.trim();
			
			addToMap(objectActionName,parentActionName);
		
		}
		
	}

	/**
	 * Method to populate dependencyListMap
	 * 
	 * @parameters objectName:String- type of object for which permission is selected
	 * 				parentActionNAme:String- dependent type of object FOR WHICH permission appears
	 * @return None
	 */
	private void addToMap(String objectName, String parentActionName) {
		 
		// Example: entries [Edit, View], [Edit, View], [Edit, List] leave Edit -> [View, List].
		if(dependencyListMap.containsKey(objectName))
		{
			List<String> dependentList=dependencyListMap.get(objectName);
			if(!dependentList.contains(parentActionName))
			{
				dependentList.add(parentActionName);
			}
		}
		else
		{
			List<String> dependentList=new ArrayList<String>();
			dependentList.add(parentActionName);
			dependencyListMap.put(objectName,dependentList);
		}
		
	}
}
