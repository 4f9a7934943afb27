package com.quarazo.client.mvc.model.permissionManagement;

import com.quarazo.client.Utils.DataSubmitListener;
import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.services.permissionManagement.PermissionManagementService;
import com.quarazo.client.services.permissionManagement.PermissionManagementServiceAsync;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.DataField;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.DataReader;
import com.extjs.gxt.ui.client.data.JsonLoadResultReader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelType;
import com.extjs.gxt.ui.client.store.ListStore;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *         This class provides access to the sequence of permission changes that were made. It further
 * allows submitting of changes on a need basis.
 */
public class PermissionChanges {

    // internal store of pending permission changes
    private ListStore<PermissionChangeData> changesStore = null;

    // json keys to load permission change failure status
    private static final String JSON_STATUS = "status";
    private static final String JSON_UNASSIGN = "unassign";
    private static final String JSON_ASSIGN = "assign";
    private static final String JSON_CHANGE = "change";
    private static final String JSON_USER_NAME = "userName";
    private static final String JSON_PROFILE_NAME = "profileName";
    private static final String JSON_CATALOG_ID = "catalogId";
    /**
     * Server error code that makes handleSubmitException read per-change failure statuses from the
     * error text.
     */
    public static final String PERMISSION_SUBMIT_DATA_ERROR = "256";

    /**
     * This class implements a data proxy that can be used to load data into a data store from server string
     */
    class FetchedDataProxy<D> implements DataProxy<D> {
        /**
         * Serves a string already in memory, so a loader can parse it at once without a request.
         */
        private String jsonData;

        /**
         * Creates a new data proxy
         * @param jsonData, data without any parsing whatsoever
         */
        public FetchedDataProxy(String jsonData) {
            this.jsonData = jsonData;
        }

        @SuppressWarnings("unchecked")
        public void load(DataReader<D> reader, Object loadConfig, AsyncCallback<D> callback) {
            D data = null;
            if (reader != null) {
                // With no reader, the raw string is passed through as D, which fits only when D is
                // String.
                data = reader.read(loadConfig, jsonData);
            } else {
                data = (D) jsonData;
            }
            // The callback runs synchronously, before load() returns.
            callback.onSuccess(data);
        }
    }

    /**
     * Creates an empty set of permission changes
     */
    public PermissionChanges() {
        changesStore = new ListStore<PermissionChangeData>();
        // With this comparer, contains() and findModel() match changes by value, which addChange
        // relies on for the inverted copies it builds.
        changesStore.setModelComparer(new PermissionChangeComparer());
    }

    /**
     * This method accepts a change request and adds the proposed changes to the existing set
     * @param changeRequest
     */
    public void addChange(PermissionChangeRequest changeRequest) {
        List<PermissionChangeData> changes = changeRequest.getChanges();

        // For each change
        Iterator<PermissionChangeData> iter = changes.iterator();
        while (iter.hasNext()) {
            PermissionChangeData change = iter.next();
            // A change already pending is ignored, so repeating a request does not stack
            // duplicates.
            if (changesStore.contains(change)) {
                // Do nothing
                continue;
            } else {
                /*
                 * 2 scenarios:
                 * 1. Permission is getting assigned and has been unassigned prior to this.
                 * 2. Reverse.
                 * In both the scenarios, the two changes cancel out and the
                 * inverted change gets removed.
                 */
                PermissionChangeData invertedChange = new PermissionChangeData(
                        !change.isAssigned(), change.getProfile(),
                        change.getUser(), change.getUserType(),
                        change.getCatalogID(), change.getCatalogPath(),
                        change.getCatalogType());
                // Opposite changes cancel out. If "assign P to U on 5" is pending and "unassign P
                // from U on 5" arrives, the pending one is dropped and the new one is not added.
                if (changesStore.contains(invertedChange)) {
                    changesStore.remove(invertedChange);
                } else {
                    changesStore.add(change);
                }
            }
        }
    }

    /**
     * This method returns the list of accumulated permission changes since the last save.
     * @return <code>ListStore<PermissionChangeData></code>, the data list of permission changes
     */
    public ListStore<PermissionChangeData> getChanges() {
        return changesStore;
    }

    /**
     * This method modifies the arguments maps in order to add changes of the user specified as an argument.
     * Maps are indexed by the catalog ID. Entries are in the form: {Integer CatalogID, Set<String> profileNames}
     * @param userName: name of user whose changes we are interested in
     * @param profilesAssigned: list of profiles getting assigned in the currently accumulated changes
     * @param profilesUnassigned: list of profiles getting unassigned in the currently accumulated changes
     */
    public void getChangesForUser(String userName,
            Map<Integer, Set<String>> profilesAssigned,
            Map<Integer, Set<String>> profilesUnassigned) {
        int size = changesStore.getCount();
        Integer catalogId = 0;
        for (int index = 0; index < size; index++) {
            PermissionChangeData changeData = changesStore.getAt(index);
            if (changeData.getUser().equals(userName)) {
                Map<Integer, Set<String>> mapToWorkOn;
                if (changeData.isAssigned()) {
                    mapToWorkOn = profilesAssigned;
                } else {
                    mapToWorkOn = profilesUnassigned;
                }
                catalogId = changeData.getCatalogID();
                // Sets are created on demand. The caller's maps are added to and never cleared.
                // Two assignments of P1 and P2 to the user on catalog 7 give {7: {P1, P2}}.
                if (!mapToWorkOn.containsKey(catalogId)) {
                    mapToWorkOn.put(catalogId, new HashSet<String>());
                }
                mapToWorkOn.get(catalogId).add(changeData.getProfile());
            }
        }
    }

    /**
     * This method is used to check whether or not there is any changes saved currently
     * @return Boolean, true if changes exist, false otherwise
     */
    public boolean hasChanges() {
        return (changesStore.getCount() > 0);
    }

    /**
     * This method checks if any changes in the existing set have encountered and failure
     * @return true, if last submission contains at least one error
     */
    public boolean lastSubmitFailed() {
        // If there is any change which has been failed while commit then status
        // field would have been set. Go through all changes to see whether any
        // change has the status field set. If there is any status field set we
        // return that there has been an error while
        // submitting profile changes
        int count = changesStore.getCount();
        for (int index = 0; index < count; index++) {
            PermissionChangeData change = changesStore.getAt(index);
            // Status is set only by the failure handling after a submit. Any non-empty value
            // counts as a failure, and it stays until the change is removed.
            String status = change.get(JSON_STATUS);
            if (status != null && status.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method removes all accumulated changes
     */
    public void removeChanges() {
        changesStore.removeAll();
    }

    /**
     * This method removes user specified changes
     * @param permissionChangesToBeRemoved: changes to be removed from the current set
     */
    public void removeChanges(List<PermissionChangeData> permissionChangesToBeRemoved) {
        Iterator<PermissionChangeData> iter = permissionChangesToBeRemoved.iterator();

        // go through each change to be removed
        while (iter.hasNext()) {
            PermissionChangeData changeToBeRemoved = iter.next();

            // Check if this change still exists in the list of changes
            // It might not be there.
            // Check if the changes store has this model
            if (changesStore.contains(changeToBeRemoved)) {
                // Remove this change
                changesStore.remove(changeToBeRemoved);
            }
        }
    }

    // escapes characters that would end a quoted JSON string
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // The backslash is escaped first so that the backslashes added for quotes are not doubled:
        // a"b becomes a\"b. Only these two characters are escaped.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
    
    /**
     * This method causes the current set of changes managed by the class to be persisted
     * into database on permission management server.
     * @param listener, listener that receives notifications about the status of the requests
     */
    public void submitChanges(final DataSubmitListener listener) {
    	// The body is built by hand with unquoted keys. One change gives
    	// {updateProfileAssignments:[{catalogId:5,profileName:"P",userName:"U",change:"assign"}]}.
    	String updateJSON = "{updateProfileAssignments:[";
        int changes = changesStore.getCount();
        String catalogId;
        PermissionChangeData change;

        for (int index = 0; index < changes; index++) {
            change = changesStore.getAt(index);
            catalogId = change.getCatalogID().toString();
            // A comma goes before every entry except the first.
            updateJSON = updateJSON +
                    (index == 0 ? "" : ",") + "{" +
                    JSON_CATALOG_ID + ":" + catalogId + "," +
                    JSON_PROFILE_NAME + ":\"" + escapeJson(change.getProfile()) + "\"," +
                    JSON_USER_NAME + ":\"" + escapeJson(change.getUser()) + "\"," +
                    JSON_CHANGE + ":\"" + (change.isAssigned() ? JSON_ASSIGN : JSON_UNASSIGN) + "\"" + "}";
        }

        // An empty store still sends {updateProfileAssignments:[]}.
        updateJSON += "]}";

        // send a request to the backend to submit this data
        try {
        	final PermissionManagementServiceAsync permissionManagementService = GWT
			.create(PermissionManagementService.class);
        	// beforeSubmit is called before the request starts. Exactly one of onSuccess or
        	// onFailure follows.
        	listener.beforeSubmit();
        	permissionManagementService.updateProfileAssignment(updateJSON, new AsyncCallback<String>() {
        		@Override
        		public void onFailure(Throwable caught) {
        			handleSubmitException(caught, listener);
        		}

        		// Pending changes are cleared only on success. After a failure they stay, so
        		// per-change statuses can be written onto them.
        		@Override
        		public void onSuccess(String result) {
        			//submission for permission management was successful
        			changesStore.removeAll();
        			listener.onSuccess();
        		}
        	});
        }
        catch (ERwinException e) {
			// A synchronous ERwinException goes through the same handler as an asynchronous
			// failure.
			handleSubmitException(e, listener);
		}
    }
    
    private void handleSubmitException(Throwable caught, DataSubmitListener listener) {
    	// Only an ERwinException with code PERMISSION_SUBMIT_DATA_ERROR marks individual changes.
    	// Every failure still reaches listener.onFailure.
    	if (caught instanceof ERwinException) {
			//Determine the error code that came back from the server, decide what to fill in the model data
			ERwinException erwExp = (ERwinException)caught;
			String errCode = erwExp.getErrorCode();
			if(errCode.equals(PERMISSION_SUBMIT_DATA_ERROR)){
				// The translated exception text is parsed as JSON with the failed changes under
				// "updateProfileAssignments".
				FetchedDataProxy<String> proxy = new FetchedDataProxy<String>(erwExp.getTranslatedException());
				ModelType type = new ModelType();
				type.setRoot("updateProfileAssignments");
				// Server names are mapped onto the model keys the comparer reads. "change" goes
				// through PermissionChangeData.set() and becomes the TYPE Boolean.
				type.addField("profile", "profileName");
				type.addField("user", "userName");
				type.addField("change", "change");
				type.addField(JSON_STATUS,JSON_STATUS);
				// Typed as Integer so the comparer's intValue() gets an Integer, matching the
				// pending changes.
				DataField typeField = new DataField(PermissionChangeData.CATALOG_ID,PermissionChangeData.CATALOG_ID);
				typeField.setType(Integer.class);
				type.addField(typeField);

				JsonLoadResultReader<ListLoadResult<PermissionChangeData>> reader =
						new JsonLoadResultReader<ListLoadResult<PermissionChangeData>>(type)
				{
					@Override
					protected Object createReturnData(Object loadConfig,
							List<ModelData> records, int totalCount) {
						// Records are built by newModelInstance(), so each one is a
						// PermissionChangeData.
						Object returnData = super.createReturnData(loadConfig, records, totalCount);

						//for all records received back from the server, find the corresponding
						//record on the client level and fill in that the submit has failed

						Iterator<ModelData> iter = records.iterator();
						while(iter.hasNext()){
							PermissionChangeData currentData = (PermissionChangeData)iter.next();
							// Server records are matched to pending changes by assigned flag,
							// profile, user and catalog id. Records with no match are skipped.
							PermissionChangeData clientLevelChange = changesStore.findModel(currentData);
							if(clientLevelChange != null){
								// Copying the status onto the pending change is what makes
								// lastSubmitFailed() return true.
								clientLevelChange.set(JSON_STATUS, currentData.get(JSON_STATUS));
							}
						}
						return returnData;
					}
					@Override
					protected PermissionChangeData newModelInstance() {
						return new PermissionChangeData();
					}
				};

				BaseListLoader<ListLoadResult<PermissionChangeData>> loader =
						new BaseListLoader<ListLoadResult<PermissionChangeData>>(proxy, reader);
				new ListStore<PermissionChangeData>(loader);
				// The proxy answers synchronously, so all statuses are set before
				// listener.onFailure is called below.
				loader.load();
			}
		}
    	//notify the listener that the submission failed
		listener.onFailure(caught);
    }
}
