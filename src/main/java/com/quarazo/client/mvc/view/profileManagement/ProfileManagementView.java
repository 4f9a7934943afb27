/*
 * Runs the profile management screen. GXT Dispatcher events arrive at handleEvent, which passes
 * each type to a handler. The handlers update the admin panel, the profile name grid and the
 * privilege tree, and many of them dispatch further events. Loading runs as a chain: onInit builds
 * the panel and asks for privilege metadata, the name list completion triggers a refresh that
 * selects a profile, and ProfileDetailsLoadInit has the shared PrivilegeMetadataModel fetch that
 * profile, whose completion checks the matching tree leaves. Updates are written by hand into a
 * JSON array string and passed to DispatchUpdateProfileEvent. One progress box field is opened by
 * the init, refresh and update handlers and closed by later handlers, so it depends on that event
 * order.
 */
package com.quarazo.client.mvc.view.profileManagement;

import com.quarazo.client.Utils.DataSubmitListener;
import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.DataPanel;
import com.quarazo.client.framework.profileManagement.DispatchUpdateProfileEvent;
import com.quarazo.client.framework.profileManagement.ProfileManagementAddProfileForm;
import com.quarazo.client.framework.profileManagement.ProfileManagementAdminPanel;
import com.quarazo.client.mvc.controller.profileManagement.ProfileManagementPanelController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.profileManagement.PrivilegeMetadataDataFolder;
import com.quarazo.client.mvc.model.profileManagement.PrivilegeMetadataDataTreeNode;
import com.quarazo.client.mvc.model.profileManagement.PrivilegeMetadataModel;
import com.quarazo.client.mvc.model.profileManagement.ProfileNameData;
import com.quarazo.client.mvc.model.profileManagement.ProfileNameModel;
import com.quarazo.client.mvc.view.ViewI;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Info;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.json.client.JSONNull;
import com.google.gwt.json.client.JSONString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProfileManagementView extends ViewI {

	/**
	 * Model behind the profile name grid, taken from the panel in onInit; handlers that use it
	 * assume onInit already ran.
	 */
	private ProfileNameModel profileNameModel = null;
	/**
	 * Created in onInit; almost every handler dereferences it, so none of them may run before
	 * init.
	 */
	private ProfileManagementAdminPanel profilePanel = null;
	/**
	 * Chooses, in onProfileManagementRefresh, between selecting the first grid row and reselecting
	 * the current profile; reset to false whenever the shared model has no profile name.
	 */
	private boolean loadedOnce = false;
	/**
	 * Single wait box shared across handlers; each open replaces the reference, and whichever
	 * completion handler runs next closes it.
	 */
	private MessageBox progress = null;

	public ProfileManagementView(ProfileManagementPanelController controller) {
		super(controller);
	}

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

	/**
	 * JSONString.toString yields the value as a JSON string literal with surrounding quotes and
	 * escaping, so callers never add quotes themselves.
	 */
	private String quote(String value) {
		return new JSONString(value).toString();
	}

	/**
	 * Removes every double quote, keeps the text after the last dot and quotes it again; e.g.
	 * a.b.Edit becomes "Edit", and a name with no dot is kept whole because lastIndexOf returns
	 * -1.
	 */
	private String getMartActionCode(String actionName) {
		actionName = actionName.replaceAll("\"", "");
		int lastIndex = actionName.lastIndexOf('.');
		return quote(actionName.substring(lastIndex + 1, actionName.length()));
	}

	@Override
	protected void handleEvent(AppEvent event) {
		// Compares the type against each CustomEvents constant in turn; types that match none of
		// them are ignored.
		EventType eventType = event.getType();
		if (eventType.equals(CustomEvents.DisplayProfileManagerInit)) {
			onInit(event);
		} else if (eventType.equals(CustomEvents.ProfileNamesLoadComplete)) {
			onProfileNameDataLoadComplete(event);
		} else if (eventType.equals(CustomEvents.ProfileManagementRefresh)) {
			onProfileManagementRefresh(event);
		} else if (eventType
				.equals(CustomEvents.PrivilegeMetadataLoadComplete)) {
			onPrivilegeMetadataLoadComplete(event);
		} else if (eventType
				.equals(CustomEvents.ProfileManagementPrivilegeTreeCheckAll)) {
			onPrivilegeTreeCheckAll(event);
		} else if (eventType
				.equals(CustomEvents.ProfileManagementPrivilegeTreeUncheckAll)) {
			onPrivilegeTreeUncheckAll(event);
		} else if (eventType
				.equals(CustomEvents.ProfileManagementPrivilegeTreeExpandAll)) {
			onPrivilegeTreeExpandAll(event);
		} else if (eventType
				.equals(CustomEvents.ProfileManagementPrivilegeTreeCollapseAll)) {
			onPrivilegeTreeCollapseAll(event);
		} else if (eventType.equals(CustomEvents.ProfileDetailsLoadInit)) {
			onLoadProfileDetailsInit(event);
		} else if (eventType.equals(CustomEvents.ProfileDetailsLoadComplete)) {
			onLoadProfileDetailsComplete(event);
		} else if (eventType.equals(CustomEvents.ProfileManagementAddProfileInit)) {
			onAddNewProfile(event);
		} else if (eventType.equals(CustomEvents.ProfileManagementCreateProfileSave)) {
			onSaveCreateProfile(event);
		} else if (eventType
				.equals(CustomEvents.ProfileManagementCreateProfileComplete)) {
			onCompleteCreateProfile(event);
		} else if (eventType
				.equals(CustomEvents.ProfileManagementDeleteProfileInit)) {
			onDeleteProfile(event);
		} else if (eventType.equals(CustomEvents.ProfileManagementUpdateProfileInit)) {
			onUpdateProfileInit(event);
		} else if (eventType.equals(CustomEvents.ProfileManagementUpdateProfileComplete)) {
			onUpdateProfileComplete(event);
		} else if (eventType.equals(CustomEvents.ProfileManagementRefreshProfileInit)) {
			onRefreshProfile(event);
		}
	}

	private void onPrivilegeTreeCollapseAll(AppEvent event) {
		profilePanel.getPrivilegeTreePanel().collapseAll();
		// Records the collapsed state on the panel, mirroring setExpanded(true) in
		// onPrivilegeTreeExpandAll.
		profilePanel.setExpanded(false);
	}

	// After delete or load action, select the first row in the profile name
	// grid.
	private void loadFirstProfileRowInGrid() {
		int size = profilePanel.getProfileNameGrid().getStore().getCount();
		// With no rows, hides the form and lays out the parent again so the emptied area is
		// redrawn; the parent must be a LayoutContainer or the cast fails.
		if (size == 0) {
			profilePanel.setFormVisibility(false);
			LayoutContainer panel = (LayoutContainer) profilePanel.getParent();
			panel.layout();
			return;
		}
		profilePanel.setFormVisibility(true);
		// Selects row 0 and reads the selection back; marking it not new and dispatching
		// ProfileDetailsLoadInit leads through onLoadProfileDetailsInit to fetching its
		// privileges.
		profilePanel.getProfileNameGrid().getSelectionModel().select(0, true);
		ProfileNameData data = profilePanel.getProfileNameGrid()
				.getSelectionModel().getSelectedItems().get(0);
		data.setIsNew(false);
		Dispatcher dispatcher = Dispatcher.get();
		dispatcher
				.dispatch(new AppEvent(CustomEvents.ProfileDetailsLoadInit, data));
	}

	// User selected create profile button.
	private void onAddNewProfile(AppEvent event) {
		try {
			// The form gets a copy of the name list from getProfileNameListClone; any failure
			// while building or showing it is reported through ExceptionAlert instead of escaping
			// handleEvent.
			ProfileManagementAddProfileForm addProfileForm = new ProfileManagementAddProfileForm(
					profileNameModel.getProfileNameListClone());
			addProfileForm.show();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	private void onCompleteCreateProfile(AppEvent event) {
		// Event data must be the created ProfileNameData, since getData is generic and a wrong
		// type fails with a ClassCastException at this assignment.
		ProfileNameData profileData = event.getData();
		String profileName = profileData.getProfileName();
		profilePanel.setName(profileName);
		profilePanel.setDescription(null);
		// The grid is rebound to the model's current store before the new row is selected in it
		// below.
		reconfigureProfileNameList();
		PrivilegeMetadataModel.getInstance().setProfileName(profileName);
		PrivilegeMetadataModel.getInstance().setProfileDesc(null);
		// Unchecks the children of every top-level folder so no privileges from the previously
		// shown profile stay checked.
		reloadTree(false);
		profilePanel.getProfileNameGrid().getSelectionModel()
				.select(profileData, false);
		profileData.setIsNew(false);
		profilePanel.setFormVisibility(true);
		// Asks the shared model for the new profile's privileges, the same call
		// onLoadProfileDetailsInit makes.
		PrivilegeMetadataModel.getInstance().updatePrivilegeTree(profileData);
	}

	// User selected delete button.
	private void onDeleteProfile(AppEvent event) {
		int size = profilePanel.getProfileNameGrid().getStore().getCount();
		// With an empty grid there is nothing to delete, so no confirmation is shown.
		if (size == 0) {
			return;
		}
		confirmDeleteProfile();
	}

	private void confirmDeleteProfile() {
		Listener<MessageBoxEvent> listener = new Listener<MessageBoxEvent>() {
			public void handleEvent(MessageBoxEvent event) {
				String buttonId = event.getButtonClicked().getItemId();
				// Only the button with item id yes starts deletion; any other button closes the
				// box with no action.
				if ("yes".equals(buttonId)) {
					deleteProfiles();
				}
			}
		};

		ERwinMessageBox.confirm(StringConstants.INSTANCE.deleteProfile(),
				StringConstants.INSTANCE.message_confirmDeleteProfile(),
				listener);
	}

	// delete the profiles
	private void deleteProfiles() {
		// deleteProfile is called once per selected row, and each callback captures its own final
		// profile so its success deselects and names the right row.
		List<ProfileNameData> dataList = profilePanel.getProfileNameGrid()
				.getSelectionModel().getSelectedItems();
		Iterator<ProfileNameData> iter = dataList.iterator();
		while (iter.hasNext()) {
			final ProfileNameData selectedProfile = iter.next();
			DataSubmitListener callback = new DataSubmitListener(){
				@Override
				protected void handleFailure(Throwable caught) {
					ExceptionAlert.alert(caught);
				}
				@Override
				protected void handleSuccess() 
				{
					profilePanel.getProfileNameGrid().getSelectionModel().deselect(selectedProfile);
					// Each successful delete hides the form; the grid store itself is not reloaded
					// here.
					profilePanel.setFormVisibility(false);
					Info.display(StringConstants.INSTANCE.deleteProfile(),selectedProfile.getProfileName() + " " + StringConstants.INSTANCE.message_deleted());				
				}
			};
			profilePanel.getProfileNameModel().deleteProfile(selectedProfile,callback);
		}
	}

	@Override
	protected void onError(AppEvent event) {

	}

	// Init the view.
	@Override
	protected void onInit(AppEvent event) {
		try {
			// Opened here and closed by onProfileManagementRefresh or onLoadProfileDetailsComplete
			// once loading has progressed.
			progress = ERwinMessageBox.wait(StringConstants.INSTANCE.profileManagement(), StringConstants.INSTANCE.loadingProfilesProgress(), 
			StringConstants.INSTANCE.loadingProgress());
			profilePanel = new ProfileManagementAdminPanel();
			// Event data must be the DataPanel that hosts the new admin panel.
			DataPanel dataPanel = event.getData();
			dataPanel.add(profilePanel);
			profileNameModel = profilePanel.getProfileNameModel();

			// Starts the metadata request; the tree is filled only when
			// PrivilegeMetadataLoadComplete reaches onPrivilegeMetadataLoadComplete.
			PrivilegeMetadataModel.getInstance().getPrivilegeMetadata();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	// User selected a profile name data grid item and load complete event is
	// dispatched.
	private void onLoadProfileDetailsComplete(AppEvent event) {
		// Turn off all change listeners when UI elements are being updated.
		profilePanel.addChangeListener(false);
		// Name and description come from the shared model, not the event, because reloadProfile
		// dispatches this event with no data.
		String profileName = PrivilegeMetadataModel.getInstance()
				.getProfileName();
		String profileDesc = PrivilegeMetadataModel.getInstance()
				.getProfileDesc();
		profilePanel.setName(profileName);
		profilePanel.setDescription(profileDesc);

		// Clears the old checks before the current profile's privileges are applied below.
		profilePanel.getPrivilegeTreePanel().getSelectionModel().refresh();

		// Reset the tree.
		reloadTree(false);

		// Keys are securable folder ids. Each key is looked up as a folder in the tree store, and
		// keys whose folder is missing, a leaf or empty are skipped.
		Map<String, List<String>> nameToActionListMap = PrivilegeMetadataModel
				.getInstance().getNameToActionListMap();
		Set<String> nameKeySet = nameToActionListMap.keySet();
		Iterator<String> nameKeySetIterator = nameKeySet.iterator();
		while (nameKeySetIterator.hasNext()) {
			String securableName = nameKeySetIterator.next();
			// Find securable folder node.
			PrivilegeMetadataDataFolder treeNodeFolder = (PrivilegeMetadataDataFolder) profilePanel
					.getPrivilegeTreePanel().getStore()
					.findModel(securableName);
			if (treeNodeFolder == null) {
				continue;
			}

			if (treeNodeFolder.isLeaf()) {
				// This is a leaf node and this condition should not occur.
				continue;
			}

			// Check the children.
			int childrenCount = treeNodeFolder.getChildCount();
			if (childrenCount == 0) {
				// No children and this should not occur.
				continue;
			}

			// Leaves are matched by their Name property, so the list holds display names; e.g. a
			// folder with leaves Read and Write and a list of [Read] gets only Read checked.
			List<String> actionList = nameToActionListMap.get(securableName);
			// Check if a leaf node is on and if needed on it.
			List<ModelData> treeFolderChildren = treeNodeFolder.getChildren();
			Iterator<ModelData> treeFolderChildIterator = treeFolderChildren
					.iterator();
			while (treeFolderChildIterator.hasNext()) {
				ModelData folderLeafNode = treeFolderChildIterator.next();
				// Nested folders are skipped, so only the direct leaf children of each securable
				// folder can be checked.
				if (folderLeafNode instanceof PrivilegeMetadataDataFolder) {
					continue;
				}
				String displayName = folderLeafNode
						.get("Name");
				if (actionList.contains(displayName)) {
					profilePanel.getPrivilegeTreePanel().setChecked(
							folderLeafNode, true);
				}
			}
		}
		LayoutContainer panel = (LayoutContainer) profilePanel.getParent();
		// layout(true) forces a full layout after the changes. Closing progress here assumes a
		// wait box was opened earlier, or the field is null.
		panel.layout(true);
		progress.close();
		// Turn ON all change listeners when UI elements are being updated.
		profilePanel.addChangeListener(true);
	}

	// User clicked on a profile data row in the profileDataGrid.
	private void onLoadProfileDetailsInit(AppEvent event) {
		ProfileNameData data = (ProfileNameData) event.getData();
		// A null event payload does nothing, so no request is made.
		if (data != null) {
			PrivilegeMetadataModel.getInstance().updatePrivilegeTree(data);
		}
	}

	// Load the tree with metadata data.
	private void onPrivilegeMetadataLoadComplete(AppEvent event) {
		// Passing true adds each root child together with its descendants to the tree store.
		profilePanel
				.getPrivilegeTreePanel()
				.getStore()
				.add(PrivilegeMetadataModel.getInstance().getRoot()
						.getChildren(), true);
		// Details that came before the metadata, which names their privileges, lost them: the
		// profile shown is loaded again.
		List<ProfileNameData> shown = profilePanel.getProfileNameGrid()
				.getSelectionModel().getSelectedItems();
		// Only a single selected row is reloaded; with zero or several rows the tree stays
		// unchecked until the next selection.
		if (shown.size() == 1) {
			Dispatcher.get().dispatch(
					new AppEvent(CustomEvents.ProfileDetailsLoadInit, shown.get(0)));
		}
	}

	// Privilege tree refresh called
	private void onProfileManagementRefresh(AppEvent event) {
		// Select the first profile in the list and refresh the panel.
		String profileName = PrivilegeMetadataModel.getInstance()
				.getProfileName();
		// A null or empty current name forces the first-row path, which also keeps reloadProfile
		// from comparing against a null name.
		if (profileName == null || profileName.length() == 0) {
			loadedOnce = false;
		}
		if (loadedOnce) {
			// Reselects the current profile by name and clears the tree before its details are
			// requested again.
			reloadProfile(true);
		} else {
			loadFirstProfileRowInGrid();
			loadedOnce = true;
		}
		// Closes the wait box opened by onInit or onRefreshProfile.
		progress.close();
	}

	// User selected check all on the privilege tree.
	private void onPrivilegeTreeCheckAll(AppEvent event) {
		ModelData selectedItem = profilePanel.getPrivilegeTreePanel()
				.getSelectionModel().getSelectedItem();
		// With nothing selected, reloadTree(true) checks the children of every top-level folder;
		// the instanceof test below is then false for null.
		if (selectedItem == null) {
			// As root does not seem to be selected.
			// Reloading the root seems to be used as a workaround.
			reloadTree(true);
		}
		// A selected folder checks only its own children; a selected leaf does nothing.
		if (selectedItem instanceof PrivilegeMetadataDataFolder) {
			String itemKey = ((PrivilegeMetadataDataFolder) selectedItem)
					.getId();
			profilePanel.setChildrenCheckedState(itemKey, true);
		}

	}

	// User selected expand all on the privilege tree.
	private void onPrivilegeTreeExpandAll(AppEvent event) {
		profilePanel.getPrivilegeTreePanel().expandAll();
		profilePanel.setExpanded(true);
	}

	// User selected uncheck all on the privilege tree.
	private void onPrivilegeTreeUncheckAll(AppEvent event) {
		ModelData selectedItem = profilePanel.getPrivilegeTreePanel()
				.getSelectionModel().getSelectedItem();
		// Same as check all with the state reversed: no selection unchecks everything under the
		// top-level folders, and a selected leaf does nothing.
		if (selectedItem == null) {
			// As root does not seem to be selected.
			// Reloading the root seems to be used as a workaround.
			reloadTree(false);
		}
		if (selectedItem instanceof PrivilegeMetadataDataFolder) {
			String itemKey = ((PrivilegeMetadataDataFolder) selectedItem)
					.getId();
			profilePanel.setChildrenCheckedState(itemKey, false);
		}
	}

	// Called when Profile Data Loading is complete.
	private void onProfileNameDataLoadComplete(AppEvent event) {
		try {
			// Rebinding before the refresh dispatch makes sure onProfileManagementRefresh searches
			// and selects within the newly loaded store.
			reconfigureProfileNameList();
			Dispatcher.get().dispatch(CustomEvents.ProfileManagementRefresh);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	// Rebind the data list
	private void reconfigureProfileNameList() {
		ListStore<ProfileNameData> store = profileNameModel
				.getProfileNameList();
		// Keeps the existing column model and swaps only the store.
		profilePanel.getProfileNameGrid().reconfigure(store,
				profilePanel.getProfileNameGrid().getColumnModel());
	}

	private void onRefreshProfile(AppEvent event) {
		try {
			// Replaces the shared progress box; onProfileManagementRefresh closes it after the
			// name list completes.
			progress = ERwinMessageBox.wait(StringConstants.INSTANCE
					.refreshProfiles(), StringConstants.INSTANCE.loadingRefreshProgress(),
					StringConstants.INSTANCE.refreshingProgress());
			profileNameModel.loadProfileNameList();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}

	}

	// Add the newly created profile to the profile list.
	private void onSaveCreateProfile(AppEvent event) {
		ProfileNameData profileData = event.getData();
		// Adds the new profile to the name model only; selecting it and loading its tree happen in
		// onCompleteCreateProfile.
		profileNameModel.addProfileItem(profileData);
	}

	private void onUpdateProfileComplete(AppEvent event) {
		// The name list is reloaded after an update so a rename shows up in the grid.
		profileNameModel.loadProfileNameList();
	}

	// Save profile for updating.
	private void onUpdateProfileInit(AppEvent event) {
		// If nothing changed the box is closed at once; otherwise it stays open through the
		// update.
		progress = ERwinMessageBox.wait(StringConstants.INSTANCE.updateProfile(),
				StringConstants.INSTANCE.updateProfileProgress(),
				StringConstants.INSTANCE.updatingProgress());
		boolean isProfileDetailsModified = profilePanel
				.isProfileDetailsModified();
		if (!isProfileDetailsModified) {
			// Profile details have not changed, then simply close the mask.
			progress.close();
			return;
		}
		String profileNewName = null;
		String profileName = null;
		// When renamed, the old name comes from the shared model and the new one from the panel;
		// otherwise both hold the current name, so P_Name always carries the name the profile had.
		if (profilePanel.isProfileNameModified()) {
			profileNewName = profilePanel.getNewName();
			profileName = PrivilegeMetadataModel.getInstance().getProfileName();
		} else {
			profileName = PrivilegeMetadataModel.getInstance().getProfileName();
			profileNewName = profileName;
		}

		String profileDesc = null;
		if (profilePanel.isProfileDescriptionModified()) {
			profileDesc = profilePanel.getNewDesc();
			// The description flag is cleared here, but the name flag is read again and cleared
			// only inside writeUpdateProfileJSON, so it must still be set when that runs.
			profilePanel.setProfileDescriptionModified(false);
		} else {
			profileDesc = PrivilegeMetadataModel.getInstance().getProfileDesc();
		}
		// The checked selection can contain folders; prepareSecurableActionList drops them.
		List<ModelData> treeSelectionList = profilePanel
				.getPrivilegeTreePanel().getCheckedSelection();
		writeUpdateProfileJSON(profileName, profileNewName, profileDesc,
				treeSelectionList);
	}

	/**
	 * Fills the given map in place, grouping checked leaf ids by their parent's id; e.g. checked
	 * leaves x.Read and x.Write under folder F give {F: [x.Read, x.Write]}. Folders are skipped,
	 * and every leaf must have a parent.
	 */
	private void prepareSecurableActionList(List<ModelData> treeSelectionList,
			Map<String, List<String>> securableToActionListMap) {
		Iterator<ModelData> treeItemsIterator = treeSelectionList.iterator();
		String securableName = null;
		List<String> actionList = null;
		while (treeItemsIterator.hasNext()) {
			ModelData treeItem = treeItemsIterator.next();
			if (treeItem instanceof PrivilegeMetadataDataFolder) {
				continue;
			}
			PrivilegeMetadataDataTreeNode treeItemNode = (PrivilegeMetadataDataTreeNode) treeItem;
			securableName = (String) treeItemNode.getParent().get("id");
			String actionName = (String) treeItemNode.get("id");

			// The first leaf of a securable creates its list and later leaves append to it, so
			// list order follows the selection order.
			if (securableToActionListMap.containsKey(securableName)) {
				actionList = securableToActionListMap.get(securableName);
				actionList.add(actionName);
			} else {
				actionList = new ArrayList<String>();
				actionList.add(actionName);
				securableToActionListMap.put(securableName, actionList);
			}
		}
	}

	// Reload the selected Profile. For e.g. if it is updated.
	// Show details of the selected profile.
	private void reloadProfile(boolean reloadProfile) {
		// Searches the store for the row whose P_Name equals the shared model's name; a row with a
		// null P_Name would make compareTo throw.
		ListStore<ProfileNameData> store = profileNameModel
				.getProfileNameList();
		List<ProfileNameData> modelList = store.getModels();
		Iterator<ProfileNameData> iterator = modelList.iterator();
		boolean dataFound = false;
		ProfileNameData matchedData = null;
		String profileName = PrivilegeMetadataModel.getInstance()
				.getProfileName();
		while (iterator.hasNext()) {
			matchedData = iterator.next();
			String name = (String) matchedData.get("P_Name");
			if (name.compareTo(profileName) == 0) {
				dataFound = true;
				break;
			}
		}
		// After a failed search matchedData holds the last row, so only dataFound may decide
		// whether it is used.
		if (dataFound) {
			profilePanel.setFormVisibility(true);
			profilePanel.getProfileNameGrid().getSelectionModel()
					.select(matchedData, false);
			if (reloadProfile) {
				// Clears the tree first so checks from the previous details do not remain when the
				// reloaded ones are applied.
				reloadTree(false);
			}
			Dispatcher.get().dispatch(
					new AppEvent(CustomEvents.ProfileDetailsLoadInit,
							matchedData));
		} else {
			// If the profile is gone, falls back to the first row and also fires a data-less
			// ProfileDetailsLoadComplete, which reapplies the shared model's current state and
			// closes progress.
			loadFirstProfileRowInGrid();
			Dispatcher dispatcher = Dispatcher.get();
			dispatcher.dispatch(new AppEvent(
					CustomEvents.ProfileDetailsLoadComplete));
		}
	}

	private void reloadTree(boolean checkState) {
		List<ModelData> rootChildren = PrivilegeMetadataModel.getInstance()
				.getRoot().getChildren();
		int childrenCount = rootChildren.size();
		// With no metadata loaded yet there is nothing to set.
		if (childrenCount == 0) {
			return;
		}
		// Iterate and set children to the given checked state.
		for (int index = 0; index < childrenCount; index++) {
			ModelData childrenData = rootChildren.get(index);
			// Only top-level folders are passed on; setChildrenCheckedState applies checkState to
			// their children by folder id.
			if (childrenData instanceof PrivilegeMetadataDataFolder) {
				profilePanel.setChildrenCheckedState(
						((PrivilegeMetadataDataFolder) childrenData).getId(),
						checkState);
			}
		}
	}

	private String writeSeperator() {
		return ",";
	}

	/**
	 * Builds a JSON string such as
	 * [{"P_Name":"A","P_NewName":"B","P_Desc":null,"PrivilegeList":[["F",["Read"]]]}], with one
	 * [securable, [actions]] pair per securable.
	 */
	private void writeUpdateProfileJSON(String profileName,
			String profileNewName, String profileDesc,
			List<ModelData> treeSelectionList) {
		String updateProfileJSONString = "";
		updateProfileJSONString = updateProfileJSONString + beginArray();
		updateProfileJSONString = updateProfileJSONString + beginObject();
		updateProfileJSONString = updateProfileJSONString
				+ "\"P_Name\":";
		updateProfileJSONString = updateProfileJSONString + quote(profileName);
		updateProfileJSONString = updateProfileJSONString + writeSeperator();
		// P_NewName is written only when the panel flags a rename, and the flag is cleared at that
		// point.
		if (profilePanel.isProfileNameModified()) {
			updateProfileJSONString = updateProfileJSONString
					+ "\"P_NewName\":";
			updateProfileJSONString = updateProfileJSONString
					+ quote(profileNewName);
			updateProfileJSONString = updateProfileJSONString + writeSeperator();
			profilePanel.setProfileNameModified(false);
		}
		updateProfileJSONString = updateProfileJSONString
				+ "\"P_Desc\":";
		// An empty description is sent as JSON null, the same as a missing one.
		if (profileDesc == null || profileDesc.compareTo("") == 0) {
			updateProfileJSONString = updateProfileJSONString
					+ JSONNull.getInstance().toString();
		} else {
			updateProfileJSONString = updateProfileJSONString + quote(profileDesc);
		}
		updateProfileJSONString = updateProfileJSONString + writeSeperator();
		updateProfileJSONString = updateProfileJSONString
				+ "\"PrivilegeList\":";
		updateProfileJSONString = updateProfileJSONString + beginArray();
		Map<String, List<String>> securableToActionListMap = new HashMap<String, List<String>>();
		prepareSecurableActionList(treeSelectionList, securableToActionListMap);
		Set<String> keySet = securableToActionListMap.keySet();
		Iterator<String> iterator = keySet.iterator();
		// The flags add a comma before every pair and action except the first, so no trailing
		// comma is written; securable order follows HashMap iteration and is not stable.
		boolean addSecurableSeparator = false;
		while (iterator.hasNext()) {
			if (addSecurableSeparator) {
				updateProfileJSONString = updateProfileJSONString
						+ writeSeperator();
			}
			String sName = iterator.next();
			updateProfileJSONString = updateProfileJSONString + beginArray();
			updateProfileJSONString = updateProfileJSONString + quote(sName);
			updateProfileJSONString = updateProfileJSONString + writeSeperator();
			updateProfileJSONString = updateProfileJSONString + beginArray();
			List<String> securableActionList = securableToActionListMap
					.get(sName);
			Iterator<String> securableActionListIter = securableActionList
					.iterator();
			boolean addActionSeparator = false;
			while (securableActionListIter.hasNext()) {
				if (addActionSeparator) {
					updateProfileJSONString = updateProfileJSONString
							+ writeSeperator();
				}
				String actionName = securableActionListIter.next();
				// Leaf ids become quoted action codes, e.g. x.Read becomes "Read".
				actionName = getMartActionCode(actionName);
				updateProfileJSONString = updateProfileJSONString + actionName;
				addActionSeparator = true;
			}
			updateProfileJSONString = updateProfileJSONString + endArray();
			addSecurableSeparator = true;
			// Closes the action array first, then the pair array opened for this securable.
			updateProfileJSONString = updateProfileJSONString + endArray();
		}
		updateProfileJSONString = updateProfileJSONString + endArray();
		updateProfileJSONString = updateProfileJSONString + endObject();
		updateProfileJSONString = updateProfileJSONString + endArray();
		DispatchUpdateProfileEvent dispatchEvent = new DispatchUpdateProfileEvent();
		// The finished string is passed on with the new name and description.
		dispatchEvent.dispatchUpdateProfileEvent(updateProfileJSONString,profileNewName, profileDesc);
	}
}
