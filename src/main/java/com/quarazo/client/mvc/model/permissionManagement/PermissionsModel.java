package com.quarazo.client.mvc.model.permissionManagement;

import com.quarazo.client.Utils.DataLoadListener;
import com.quarazo.client.Utils.JsonTreeReader;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.services.catalogmanagement.CatalogManagementService;
import com.quarazo.client.services.catalogmanagement.CatalogManagementServiceAsync;
import com.quarazo.client.services.permissionManagement.PermissionManagementService;
import com.quarazo.client.services.permissionManagement.PermissionManagementServiceAsync;
import com.quarazo.client.services.profileManagement.ProfileManagementService;
import com.quarazo.client.services.profileManagement.ProfileManagementServiceAsync;
import com.quarazo.client.services.usermanagement.UserManagementService;
import com.quarazo.client.services.usermanagement.UserManagementServiceAsync;
import com.extjs.gxt.ui.client.data.BaseTreeLoader;
import com.extjs.gxt.ui.client.data.DataField;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.DataReader;
import com.extjs.gxt.ui.client.data.JsonReader;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelType;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Data of the permission management screens: the catalog tree, the users, the profile assignments
 * on a catalog, all profiles of one user, and the permission changes not yet submitted.
 * Each get method returns a new store; its loader asks the server when the store is loaded.
 */
public class PermissionsModel {

	public static final PermissionsModel INSTANCE = new PermissionsModel();

	private final PermissionChanges permissionChanges;

	private PermissionsModel() {
		permissionChanges = new PermissionChanges();
	}

	/**
	 * Returns the permission changes made and not yet submitted
	 * @return PermissionChanges, the pending changes
	 */
	public PermissionChanges getPermissionChanges() {
		return permissionChanges;
	}

	/**
	 * Returns a tree store of all catalogs (marts, libraries, models and templates), read from
	 * catalog/JSON/getAllCatalogs:
	 * {"getAllCatalogs":[{"entryid":"1","entryname":"Mart","entrytype":"M","entrynid":"3","children":[...]}]}.
	 * Children are read under types M and L only. "entrynid" is the id of the NSM file applied to
	 * the catalog and may be left out.
	 * @param listener notified of the load of the whole tree
	 * @return TreeStore<CatalogData>, catalog tree store
	 */
	public TreeStore<CatalogData> getCatalogs(DataLoadListener listener) {
		final Map<CatalogData, List<CatalogData>> catalogChildren = new HashMap<CatalogData, List<CatalogData>>();

		final ModelType modelType = new ModelType();
		modelType.setRoot("getAllCatalogs");
		modelType.setRecordName("children");
		modelType.addField("entryid");
		modelType.addField("entryname");
		modelType.addField("entrytype");
		modelType.addField("entrynid");

		final DataReader<List<CatalogData>> reader = new DataReader<List<CatalogData>>() {
			@Override
			public List<CatalogData> read(Object loadConfig, Object data) {
				catalogChildren.clear();
				return readCatalogs(new JsonTreeReader<List<ModelData>>(modelType), data, null, catalogChildren);
			}
		};

		DataProxy<List<CatalogData>> proxy = new DataProxy<List<CatalogData>>() {
			@Override
			public void load(DataReader<List<CatalogData>> unused, final Object loadConfig,
					final AsyncCallback<List<CatalogData>> callback) {
				// Children come from the tree read with the top level.
				if (loadConfig != null) {
					List<CatalogData> list = catalogChildren.get(loadConfig);
					callback.onSuccess(list == null ? new ArrayList<CatalogData>() : new ArrayList<CatalogData>(list));
					return;
				}
				CatalogManagementServiceAsync catalogService = GWT.create(CatalogManagementService.class);
				try {
					catalogService.getAllCatalogs(false, delivering(reader, loadConfig, callback));
				} catch (Exception e) {
					callback.onFailure(e);
				}
			}
		};

		BaseTreeLoader<CatalogData> loader = new BaseTreeLoader<CatalogData>(proxy) {
			@Override
			public boolean hasChildren(CatalogData parent) {
				List<CatalogData> list = catalogChildren.get(parent);
				return list != null && !list.isEmpty();
			}
		};
		TreeStore<CatalogData> store = new TreeStore<CatalogData>(loader);
		loader.addLoadListener(new TopLevelLoadListener(listener));
		return store;
	}

	private static List<CatalogData> readCatalogs(JsonTreeReader<List<ModelData>> reader, Object data,
			CatalogData parent, Map<CatalogData, List<CatalogData>> children) {
		List<CatalogData> catalogs = new ArrayList<CatalogData>();
		for (ModelData record : reader.read(null, data)) {
			CatalogData catalog = new CatalogData();
			catalog.set("id", record.get("entryid"));
			catalog.set("name", record.get("entryname"));
			catalog.set("type", record.get("entrytype"));
			if (record.get("entrynid") != null) {
				catalog.set("nid", record.get("entrynid"));
			}
			if (parent != null) {
				catalog.set("parent", parent);
			}
			String type = record.get("entrytype");
			if ("M".equals(type) || "L".equals(type)) {
				children.put(catalog, readCatalogs(reader, record, catalog, children));
			}
			catalogs.add(catalog);
		}
		return catalogs;
	}

	/**
	 * Returns a tree store of all users, Windows users and groups, with no children, read from
	 * user/getAllUserDetails:
	 * {"getAllUserDetails":[{"UserId":1,"Username":"john","EMailId":"john@corp.com","UserType":0}]}.
	 * @param listener notified of each load
	 * @return TreeStore<UserData>, user store
	 */
	public TreeStore<UserData> getUsers(DataLoadListener listener) {
		ModelType modelType = new ModelType();
		modelType.setRoot("getAllUserDetails");
		modelType.addField("name", "Username");
		DataField typeField = new DataField("type", "UserType");
		typeField.setType(Integer.class);
		modelType.addField(typeField);

		JsonReader<List<UserData>> reader = new JsonReader<List<UserData>>(modelType) {
			@Override
			protected Object createReturnData(Object loadConfig, List<ModelData> records, int totalCount) {
				for (ModelData record : records) {
					UserData user = (UserData) record;
					user.set("displayName", UserData.displayName(user.getName(), user.getType()));
				}
				return records;
			}

			@Override
			protected ModelData newModelInstance() {
				return new UserData();
			}
		};

		DataProxy<List<UserData>> proxy = new DataProxy<List<UserData>>() {
			@Override
			public void load(final DataReader<List<UserData>> reader, final Object loadConfig,
					final AsyncCallback<List<UserData>> callback) {
				UserManagementServiceAsync userService = GWT.create(UserManagementService.class);
				try {
					userService.getUserDetails(delivering(reader, loadConfig, callback));
				} catch (Exception e) {
					callback.onFailure(e);
				}
			}
		};

		BaseTreeLoader<UserData> loader = new BaseTreeLoader<UserData>(proxy, reader) {
			@Override
			public boolean hasChildren(UserData parent) {
				return false;
			}
		};
		TreeStore<UserData> store = new TreeStore<UserData>(loader);
		loader.addLoadListener(listener);
		return store;
	}

	/**
	 * Returns a tree store of the profile assignments on a catalog, shown once
	 * {@link ProfileAssignmentTreeStore#setCatalog(int, boolean)} has set the catalog and the store
	 * is loaded. The profiles are read from profile/list:
	 * {"ProfileList":[[{"P_Name":"Admin"}],[{"P_Name":"Viewer"}]]}
	 * and the assignments from permissions/getAssignmentsForCatalog (parameter catalogId):
	 * {"getAssignmentsForCatalog":[{"profileName":"Admin","userName":"john","userType":0}]}.
	 * @param listener notified of the load of the whole tree
	 * @return ProfileAssignmentTreeStore, profile assignment store
	 */
	public ProfileAssignmentTreeStore getProfileAssignmentsForCatalog(DataLoadListener listener) {
		ProfileAssignmentProxy proxy = new ProfileAssignmentProxy();
		BaseTreeLoader<ProfileAssignmentData> loader = new BaseTreeLoader<ProfileAssignmentData>(proxy) {
			@Override
			public boolean hasChildren(ProfileAssignmentData parent) {
				return parent.isProfile();
			}
		};
		ProfileAssignmentTreeStore store = new ProfileAssignmentTreeStore(loader, permissionChanges);
		proxy.store = store;
		loader.addLoadListener(new TopLevelLoadListener(listener));
		return store;
	}

	/**
	 * Loads the profile assignment tree: the profiles and the assignments of the store's catalog
	 * from the server, or from what the store kept of the last load; the users of a profile from
	 * what the store kept.
	 */
	private class ProfileAssignmentProxy implements DataProxy<List<ProfileAssignmentData>> {

		private ProfileAssignmentTreeStore store;

		@Override
		public void load(DataReader<List<ProfileAssignmentData>> unused, Object loadConfig,
				final AsyncCallback<List<ProfileAssignmentData>> callback) {
			if (loadConfig != null) {
				callback.onSuccess(store.createUsers((ProfileAssignmentData) loadConfig));
				return;
			}
			final int catalogId = store.getCatalog();
			if (catalogId < 0) {
				callback.onSuccess(new ArrayList<ProfileAssignmentData>());
				return;
			}
			if (store.isCached(catalogId)) {
				callback.onSuccess(store.createProfiles());
				return;
			}
			loadProfileNames(new AsyncCallback<List<String>>() {
				@Override
				public void onFailure(Throwable caught) {
					callback.onFailure(caught);
				}

				@Override
				public void onSuccess(final List<String> profileNames) {
					loadAssignments(catalogId, new AsyncCallback<List<ModelData>>() {
						@Override
						public void onFailure(Throwable caught) {
							callback.onFailure(caught);
						}

						@Override
						public void onSuccess(List<ModelData> assignments) {
							store.setAssignments(catalogId, profileNames, assignments);
							callback.onSuccess(store.createProfiles());
						}
					});
				}
			});
		}
	}

	private void loadProfileNames(final AsyncCallback<List<String>> callback) {
		final DataReader<List<String>> reader = new DataReader<List<String>>() {
			@Override
			public List<String> read(Object loadConfig, Object data) {
				// Each row is an array with one object per field.
				List<String> profileNames = new ArrayList<String>();
				JSONArray rows = JSONParser.parseStrict((String) data).isObject().get("ProfileList").isArray();
				for (int index = 0; index < rows.size(); index++) {
					JSONObject fields = rows.get(index).isArray().get(0).isObject();
					profileNames.add(fields.get("P_Name").isString().stringValue());
				}
				return profileNames;
			}
		};

		ProfileManagementServiceAsync profileService = GWT.create(ProfileManagementService.class);
		try {
			profileService.getProfileNames(delivering(reader, null, callback));
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	private void loadAssignments(int catalogId, final AsyncCallback<List<ModelData>> callback) {
		ModelType modelType = new ModelType();
		modelType.setRoot("getAssignmentsForCatalog");
		modelType.addField("profileName");
		modelType.addField("userName");
		DataField typeField = new DataField("userType");
		typeField.setType(Integer.class);
		modelType.addField(typeField);
		final JsonReader<List<ModelData>> reader = new JsonReader<List<ModelData>>(modelType);

		PermissionManagementServiceAsync permissionService = GWT.create(PermissionManagementService.class);
		try {
			permissionService.getProfileAssignmentForCatalog(catalogId, delivering(reader, null, callback));
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	/**
	 * Returns a tree store of the catalogs with the profiles that a user holds on each. Each level
	 * is read when it is opened, from permissions/getProfileAssignmentForUserOnCatalog (parameters
	 * userName and catalogId: the catalog whose child catalogs are read, 0 for the top level):
	 * {"getProfileAssignmentForUserOnCatalog":[{"id":2,"name":"Library A","type":"L","pList":["Admin"]}]}.
	 * "pList" holds the profiles assigned to the user on that catalog itself; when it is empty the
	 * catalog inherits its parent's. The pending changes of the user are applied as the uncommitted
	 * lists.
	 * @param listener notified of each load
	 * @param userName name of the user
	 * @return TreeStore<PermissionsForUserOnCatalog>, catalog tree store
	 */
	public TreeStore<PermissionsForUserOnCatalog> getProfileAssignmentsForUser(DataLoadListener listener,
			final String userName) {
		final ModelType modelType = new ModelType();
		modelType.setRoot("getProfileAssignmentForUserOnCatalog");
		DataField idField = new DataField("id");
		idField.setType(Integer.class);
		modelType.addField(idField);
		modelType.addField("name");
		modelType.addField("type");

		JsonReader<List<PermissionsForUserOnCatalog>> reader = new JsonReader<List<PermissionsForUserOnCatalog>>(modelType) {
			// the records as sent, for the profile lists that the reader leaves out
			private JSONArray records;

			@Override
			public List<PermissionsForUserOnCatalog> read(Object loadConfig, Object data) {
				records = JSONParser.parseStrict((String) data).isObject().get(modelType.getRoot()).isArray();
				return super.read(loadConfig, data);
			}

			@Override
			protected Object createReturnData(Object loadConfig, List<ModelData> models, int totalCount) {
				Map<Integer, Set<String>> assigned = new HashMap<Integer, Set<String>>();
				Map<Integer, Set<String>> unassigned = new HashMap<Integer, Set<String>>();
				permissionChanges.getChangesForUser(userName, assigned, unassigned);

				for (int index = 0; index < models.size(); index++) {
					PermissionsForUserOnCatalog catalog = (PermissionsForUserOnCatalog) models.get(index);
					if (loadConfig != null) {
						catalog.set("parent", loadConfig);
					}
					JSONValue profiles = records.get(index).isObject().get(PermissionsForUserOnCatalog.P_LIST);
					if (profiles != null && profiles.isArray() != null) {
						catalog.set(PermissionsForUserOnCatalog.P_LIST, profiles.isArray());
					}
					catalog.updateProfileList(assigned.get(catalog.getCatalogID()),
							unassigned.get(catalog.getCatalogID()));
				}
				return models;
			}

			@Override
			protected ModelData newModelInstance() {
				return new PermissionsForUserOnCatalog();
			}
		};

		DataProxy<List<PermissionsForUserOnCatalog>> proxy = new DataProxy<List<PermissionsForUserOnCatalog>>() {
			@Override
			public void load(final DataReader<List<PermissionsForUserOnCatalog>> reader, final Object loadConfig,
					final AsyncCallback<List<PermissionsForUserOnCatalog>> callback) {
				int catalogId = 0;
				if (loadConfig != null) {
					catalogId = ((PermissionsForUserOnCatalog) loadConfig).getCatalogID();
				}
				PermissionManagementServiceAsync permissionService = GWT.create(PermissionManagementService.class);
				try {
					permissionService.getProfileAssignmentForUser(userName, catalogId, delivering(reader, loadConfig, callback));
				} catch (Exception e) {
					callback.onFailure(e);
				}
			}
		};

		BaseTreeLoader<PermissionsForUserOnCatalog> loader = new BaseTreeLoader<PermissionsForUserOnCatalog>(proxy, reader) {
			@Override
			public boolean hasChildren(PermissionsForUserOnCatalog parent) {
				String type = parent.getCatalogType();
				return "M".equals(type) || "L".equals(type);
			}
		};
		TreeStore<PermissionsForUserOnCatalog> store = new TreeStore<PermissionsForUserOnCatalog>(loader);
		loader.addLoadListener(listener);
		return store;
	}

	/**
	 * A callback for a service call that reads the server's reply and hands the result to the
	 * given callback; a failed call, or a missing or unreadable reply, goes to it as a failure.
	 */
	private static <D> AsyncCallback<String> delivering(final DataReader<D> reader, final Object loadConfig,
			final AsyncCallback<D> callback) {
		return new AsyncCallback<String>() {
			@Override
			public void onFailure(Throwable caught) {
				callback.onFailure(caught);
			}

			@Override
			public void onSuccess(String result) {
				D data;
				try {
					data = reader.read(loadConfig, result);
				} catch (Exception e) {
					if (result == null) {
						callback.onFailure(new ERwinException(StringConstants.INSTANCE.message_errorInvalidServerData()));
					} else {
						callback.onFailure(new ERwinException(StringConstants.INSTANCE.message_errorInvalidServerDataFormat()));
					}
					return;
				}
				callback.onSuccess(data);
			}
		};
	}

	/**
	 * Passes on to a listener only the events of loading the top level of a tree. The lower levels
	 * are then loaded from memory, one after another inside that load, and their events would make
	 * the listener lose the wait box it opened for the top level.
	 */
	private static class TopLevelLoadListener extends LoadListener {

		private final DataLoadListener listener;

		TopLevelLoadListener(DataLoadListener listener) {
			this.listener = listener;
		}

		@Override
		public void loaderBeforeLoad(LoadEvent le) {
			if (le.getConfig() == null) {
				listener.loaderBeforeLoad(le);
			}
		}

		@Override
		public void loaderLoad(LoadEvent le) {
			if (le.getConfig() == null) {
				listener.loaderLoad(le);
			}
		}

		@Override
		public void loaderLoadException(LoadEvent le) {
			if (le.getConfig() == null) {
				listener.loaderLoadException(le);
			}
		}
	}
}
