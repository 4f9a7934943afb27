/*
 * Keeps the client-side catalog state as three lazily created GXT stores on one shared instance: a
 * tree of catalog entries, a list of locks for an entry, and a list of hidden versions. Each store
 * is filled from asynchronous service calls that return JSON strings, and results and errors are
 * reported by dispatching AppEvents. A full load or a search clears all stores and rebuilds the
 * tree from a parsed forest. The tree's own loader also fetches one level of children at a time,
 * moves hidden entries into the hidden-version store and sorts peers, while loadCatalogEntry
 * merges one changed entry into the tree already shown. Copy and cut record an entry in a
 * clipboard; paste checks it against the tree, sends the copy or move request, and on success
 * reloads the returned entry through loadCatalogEntry.
 */
package com.quarazo.client.mvc.model.catalogmanagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.JsonTreeParser;
import com.quarazo.client.Utils.JsonTreeReader;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.Utils.TreeNodeBuilderI;
import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.services.catalogmanagement.CatalogManagementService;
import com.quarazo.client.services.catalogmanagement.CatalogManagementServiceAsync;
import com.quarazo.client.services.catalogmanagement.MMSLockManager;
import com.extjs.gxt.ui.client.data.BaseTreeLoader;
import com.extjs.gxt.ui.client.data.DataField;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelType;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.data.TreeLoader;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All state lives in instance fields, but the static helpers reach the tree through
 * getCatalogManagementModel(), so the code works with the shared instance.
 */
public class CatalogManagementModel
{
    
    /**
     * One CatalogManagementLockData per lock row; LoadAllLocksForCatalogEntry empties it before
     * each load and fills it through loadJSONForCatalogLocks.
     */
    private ListStore<CatalogManagementLockData> m_wCatalogManagementDataStore_Locks = null;
    /**
     * Tree shown to the user; it is used by full loads, searches, lazy child loads, single-entry
     * merges and the paste checks, so all of them see the same nodes.
     */
    private TreeStore<CatalogManagementEntryData> m_wCatalogManagementDataStore_EntrySet = null;
    /**
     * Entries whose entryishidden is "Y" are kept here instead of in the tree; FilterListStore
     * adds them at most once per entryid.
     */
    private ListStore<CatalogManagementEntryData> m_wCatalogManagementDataStore_HiddenVersions= null;
    /**
     * Starts as an empty string; onLoadSuccess compares loaded ids with it, and the lock-load
     * completion event carries it.
     */
    private String  m_wSelectedEntryIdInitialized = "";

    /**
     * Get GetCatalogManagementModel instance
     */
    private static CatalogManagementModel wCatalogManagementModelInst = null;
    /**
     * Creates the instance on first call and returns that same object afterwards, so every caller
     * and every static helper shares the same stores.
     */
    public static CatalogManagementModel getCatalogManagementModel()
    {
        if (null == wCatalogManagementModelInst)
        {
            wCatalogManagementModelInst = new CatalogManagementModel();
        }
        return wCatalogManagementModelInst;
    }
    /**
     * Protected, so callers outside the package and its subclasses get the instance through
     * getCatalogManagementModel instead of constructing their own.
     */
    protected CatalogManagementModel()
    {
    }
    
    /**
     * Get data model
     */
    public ListStore<CatalogManagementLockData> getCatalogManagementDataStore_Lock()
    {
        // Each store getter creates its store on first use, so callers never receive null and
        // clear() can run before any data has been loaded.
        if (null == m_wCatalogManagementDataStore_Locks)
        {
            m_wCatalogManagementDataStore_Locks = new ListStore<CatalogManagementLockData>();
        }
        return m_wCatalogManagementDataStore_Locks;
    }
    public TreeStore<CatalogManagementEntryData> getCatalogManagementDataStore_EntrySet()
    {
        if (null == m_wCatalogManagementDataStore_EntrySet)
        {
            // createCatalogTreeStore attaches a server-backed loader to the new store; it is built
            // only once here, so every later call returns the store with that loader.
            m_wCatalogManagementDataStore_EntrySet = createCatalogTreeStore();
        }
        return m_wCatalogManagementDataStore_EntrySet;
    }
    public ListStore<CatalogManagementEntryData> getHiddenVersions()
    {
        if (null == m_wCatalogManagementDataStore_HiddenVersions)
        {
            m_wCatalogManagementDataStore_HiddenVersions = new ListStore<CatalogManagementEntryData>();
        }
        return m_wCatalogManagementDataStore_HiddenVersions;
    }
    /**
     * selected entry
     */
    public void setSelectedEntryId(String sEntryId)
    {
        // The id is stored as given; a null id never matches in onLoadSuccess, because there the
        // loaded entry's id is the receiver of equals.
        m_wSelectedEntryIdInitialized = sEntryId;
    }
    public String getSelectedEntryId()
    {
        return m_wSelectedEntryIdInitialized;
    }
    
    /**
     * Clear info of this model
     */
    public final void clear()
    {
        // Goes through the getters, so a store not yet created is created empty; both the full
        // load and the search call this before parsing the new result.
        getCatalogManagementDataStore_Lock().removeAll();
        getCatalogManagementDataStore_EntrySet().removeAll();
        getHiddenVersions().removeAll();
    }
    
    /**
     * Load catalog data from server
     */
    public void LoadAllCatalogs() 
    {
        // Get service instance
        final CatalogManagementServiceAsync catalogManagementService = GWT.create(CatalogManagementService.class);
        
        // This try only covers issuing the call; a failed server call arrives in onFailure
        // instead.
        try
        {
            // Issue JSON-RPC call to get entry content.
            catalogManagementService.getAllCatalogs(true, new AsyncCallback<String>() 
            {
              // Default failure handler
                public void onFailure(Throwable caught) 
                {
                    // The Throwable itself is sent as event data, while the other error paths send
                    // a message string.
                    Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogIndexError, caught));
                }
                public void onSuccess(String result) 
                {
                    // Stores are emptied before the result is checked, so a null result leaves an
                    // empty tree along with the error event.
                    clear();
                    if (result == null)
                    {
                        Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogIndexError, StringConstants.INSTANCE.message_errorServerUnknown()));
                    }
                    else
                    {
                        ModelType modelType = getCatalogModelType();
                        // The root names the JSON key that holds the entries in this response.
                        modelType.setRoot("getAllCatalogs");
                        loadJSONForAllCatalogs("getAllCatalogs", result, modelType);
                    }
                }});
        } 
        catch(Exception e) 
        {
            // GetExceptionMessage with a null Throwable wraps e in an ERwinException to get its
            // translated text.
            Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogIndexError, GetExceptionMessage(null, e)));
        }
    }
    
    /**
     * Copies every entry in the batch whose entryishidden is exactly "Y" into the hidden-version
     * store; a null or empty list does nothing.
     */
    private void FilterListStore(ListStore<CatalogManagementEntryData> list){
    	if(list != null && list.getCount()>0){
    		List<CatalogManagementEntryData> hiddenVersions = list.findModels("entryishidden", "Y");
    		ListStore<CatalogManagementEntryData> hiddenVersionsStore = this.getHiddenVersions();
    		if(hiddenVersions != null){
	    		for(CatalogManagementEntryData entry : hiddenVersions){
		    		 // Entries already stored under the same entryid are skipped, so reloading the
		    		 // same level several times adds no duplicates.
		    		 CatalogManagementEntryData existmodel = hiddenVersionsStore.findModel("entryid", entry.getId());
		    		 if(existmodel == null){
		    			 hiddenVersionsStore.add(entry);
		    		 }
	    		}
    		}
    	}
    }
    
    public TreeStore<CatalogManagementEntryData> createCatalogTreeStore()
    {
      final CatalogManagementServiceAsync catalogManagementService = GWT.create(CatalogManagementService.class);
      RpcProxy<String> proxy = new RpcProxy<String>() 
      {
        @Override
        protected void load(Object loadConfig, AsyncCallback<String> callback) 
        {
            try
            {
                // "0" is sent when the loader has no config, which is the case for the top level;
                // otherwise the parent entry's own id is sent.
                String parentId = "0";
                if (loadConfig != null) 
                {
                    CatalogManagementEntryData model = (CatalogManagementEntryData) loadConfig;
                    parentId = (model).getId();
                }
                // The callback receives the raw JSON string, which the reader below turns into
                // entries.
                catalogManagementService.getChildCatalogs(parentId, callback);
            }
            catch(ERwinException e)
            {
            }
        }
      
      };

      ModelType modelType = getCatalogModelType();
        // Child responses carry their entries under the "getChildCatalogs" key.
        modelType.setRoot("getChildCatalogs");
        JsonTreeReader<List<CatalogManagementEntryData>> reader = new JsonTreeReader<List<CatalogManagementEntryData>>(modelType)
        {
            @Override
            protected Object createReturnData(Object loadConfig,
                    List<ModelData> records, int totalCount)
            {
                // parentModel is null for a top-level load; below it is only used after loadConfig
                // has been checked for null.
                CatalogManagementEntryData parentModel = (CatalogManagementEntryData) loadConfig;
                Iterator<ModelData> iter = records.iterator();
                
                // Collects the hidden entries of this batch; they still get the display fields
                // below and are only dropped from the records after the loop.
                ListStore<CatalogManagementEntryData> list = new ListStore<CatalogManagementEntryData>();
                while(iter.hasNext()){
                    CatalogManagementEntryData data = (CatalogManagementEntryData) iter.next();
                    // isCatalogHidden compares entryishidden with "Y" ignoring case, so "y" also
                    // counts as hidden here.
                    if(isCatalogHidden(data)){
                    	list.add(data);
                    }
                    // entryname keeps the raw name and entrydisplay holds an HTML-escaped copy for
                    // rendering.
                    String displayName = escapeStringForXML(data.getName());
                    data.set("entrydisplay", displayName);
                    String createdon = data.get("entrycreatedon");
                    // A value that ConvertTimeFormat cannot parse comes back unchanged.
                    String sFmtTime = ConvertTimeFormat(createdon);
                    data.set("entrycreatedon",sFmtTime);
                    // Links a child to the parent whose expansion loaded it, but only when the
                    // entry's container equals that parent's id.
                    if (loadConfig != null && parentModel.getId().equals(data.getContainer()))
                        data.set("parent", parentModel);
                }
                
                // Hidden entries of this batch are recorded before they are removed from the
                // records.
                FilterListStore(list);
                // The reported total drops by the number of hidden entries, so it still matches
                // the records left; for example 7 returned with 2 hidden gives 5.
                totalCount = totalCount - list.getCount();
                for(CatalogManagementEntryData hiddenVersion : list.getModels()){
                	// Removal uses the same object instances that were added to the list, so each
                	// hidden entry leaves the records exactly once.
                	records.remove(hiddenVersion);
                }
                // Peers are ordered by comparePeerNode; loadCatalogEntry uses the same comparison
                // to find insert positions, so merged entries land in this order.
                Collections.sort(records, new Comparator<ModelData>(){
                    @Override
                    public int compare(ModelData m1, ModelData m2) {
                        CatalogManagementEntryData left = (CatalogManagementEntryData) m1;  
                        CatalogManagementEntryData right = (CatalogManagementEntryData) m2;
                            try {
                                return left.comparePeerNode(right);
                            } catch (ERwinException e) {
                                e.printStackTrace();
                            }  
                        // When comparePeerNode throws, the left entry is treated as smaller, and
                        // the exception is only printed.
                        return -1;  
                    }});
                // The base reader builds the loader result from the filtered, sorted records and
                // the adjusted total.
                return super.createReturnData(loadConfig, records, totalCount);
            }

        @Override
        protected CatalogManagementEntryData newModelInstance() {
            // The reader creates CatalogManagementEntryData instances, which is what the casts in
            // createReturnData and in the proxy rely on.
            return new CatalogManagementEntryData();
        }};
    
      TreeLoader<CatalogManagementEntryData> loader = 
              new BaseTreeLoader<CatalogManagementEntryData>(proxy, reader) 
              {
          
                // Only types "V" and "K" count as leaves, compared ignoring case; any other type
                // gets an expand control before its children are loaded.
                @Override
                public boolean hasChildren(CatalogManagementEntryData parent) 
                {
                    return ( false == ("V").equalsIgnoreCase(parent.getType()) 
                            && false == ("K").equalsIgnoreCase(parent.getType()));
                }
                @Override
                protected void onLoadSuccess(Object loadConfig,
                        List<CatalogManagementEntryData> result)
                {
                    // The base handler runs first, so the children are already in the store when
                    // the completion event goes out.
                    super.onLoadSuccess(loadConfig, result);
                    // LoadCatalogIndexComplete is dispatched at most once per batch, and only when
                    // the batch contains the selected id; break stops at the first match.
                    for(CatalogManagementEntryData entry : result){
                    	if(entry.getId().equals(getSelectedEntryId())){
                    		AppEvent loadCatalog = new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogIndexComplete);
                            Dispatcher dispatcher = Dispatcher.get();
                            dispatcher.dispatch(loadCatalog);
                            break;
                    	}
                    }
                }
                
                @Override
                protected void onLoadFailure(Object loadConfig, Throwable t)
                {
                    // The base handler runs first to finish the failed load, then the error is
                    // shown to the user.
                    super.onLoadFailure(loadConfig, t);
                    ExceptionAlert.alert(t);
                }
          
          };
      
      // The store is bound to the loader, so each loadChildren call on that loader fills this
      // store.
      return new TreeStore<CatalogManagementEntryData>(loader);
  }
    /**
     * Returns a new ModelType on every call, so callers can change its root without affecting each
     * other; its root defaults to "getAllCatalogs".
     */
    private ModelType getCatalogModelType()
    {
        ModelType modelType = new ModelType();
        modelType.setRoot("getAllCatalogs");
        
        // Every field maps to a JSON key of the same name; loadCatalogEntry and
        // loadJSONForCatalogEntry walk these fields by index in this order.
        modelType.addField("entryid", "entryid");
        modelType.addField("entryparent", "entryparent");
        modelType.addField("entrytype", "entrytype");
        modelType.addField("entryname", "entryname");
        modelType.addField("entrydescription", "entrydescription");
        modelType.addField("entryishidden", "entryishidden");
        modelType.addField("entrycreatedon", "entrycreatedon");
        modelType.addField("entrycreatedby", "entrycreatedby");
        modelType.addField("entryversion", "entryversion");
        modelType.addField("entrydisplay", "entrydisplay");
        modelType.addField("entryisversioning", "entryisversioning");
        modelType.addField("entryschemasignature", "entryschemasignature");
        
        return modelType;
    }
    
    /**
     * Fetches one entry after a change and merges it into the shown tree: in-place update, removal
     * when it became hidden, move to a new place, or insert as new; it then dispatches
     * DisplayCatalogManagement_Refresh with the id to select.
     */
    public void loadCatalogEntry(String id)
    {
        // Get service instance
        final CatalogManagementServiceAsync catalogManagementService = GWT.create(CatalogManagementService.class);

        try
        {
            // Issue JSON-RPC call to get entry content.
            catalogManagementService.getCatalogEntry(id, new AsyncCallback<String>() 
            {
                // Default failure handler
                  public void onFailure(Throwable caught) 
                  {
                    Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogDetailsError, caught));
                  }
                  public void onSuccess(String result) 
                  {
                    try 
                    {
                        // A null result produces an error event and no refresh event.
                        if (result == null)
                        {
                            Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogDetailsError, StringConstants.INSTANCE.message_errorServerUnknown()));
                        }
                        else
                        {
                            ModelType modelType = getCatalogModelType();
                            modelType.setRoot("getCatalog");
                            // Only the first parsed entry is used below.
                            ListStore<CatalogManagementEntryData> entries = loadJSONForCatalogEntry("getCatalog", result, modelType);
                            String catalogId = "0";//select the root node when the change (add,update,delete) does not relate to the selected node
                            if(entries.getCount() > 0){
                                CatalogManagementEntryData newEntry = entries.getModels().get(0);
                              catalogId = newEntry.getId();
                              // updateEntry is the node already in the tree with the same id, and
                              // parent is the node whose id equals the new entry's container;
                              // either may be null when it is not loaded.
                              CatalogManagementEntryData updateEntry = CatalogManagementModel.this.getCatalogManagementDataStore_EntrySet().findModel("entryid", catalogId);
                              CatalogManagementEntryData parent = CatalogManagementModel.this.getCatalogManagementDataStore_EntrySet().findModel("entryid", newEntry.getContainer());
                              //like update
                              if(updateEntry != null){
                                  Integer nMapIndex = 0;
                                  int nMapCount = modelType.getFieldCount();
                                  // An entry that became hidden goes to the hidden-version store,
                                  // leaves the tree, and the refresh then selects its container.
                                  if(CatalogManagementModel.this.isCatalogHidden(newEntry)){
                                	  ListStore<CatalogManagementEntryData> versionlist = new ListStore<CatalogManagementEntryData>();
                                	  versionlist.add(newEntry);
                                	  FilterListStore(versionlist);
                                	  CatalogManagementModel.this.getCatalogManagementDataStore_EntrySet().remove(updateEntry);
                                	  catalogId = newEntry.getContainer();
                                      }
                                  else if(newEntry.getContainer().compareTo(updateEntry.getContainer()) == 0 && updateEntry.getName().compareToIgnoreCase(newEntry.getName()) == 0){
                                    while(nMapIndex < nMapCount)
                                    {
                                      DataField field = modelType.getField(nMapIndex);
                                      // The map falls back to the field name; in
                                      // getCatalogModelType both are always the same.
                                      String map = (field.getMap() != null) ? field.getMap() : field.getName();
                                      // Every field is read as a String and copied over, so a
                                      // field missing from the new entry becomes null on the tree
                                      // node.
                                      String value = newEntry.get(map);
                                      updateEntry.set(map, value);
                                      nMapIndex = nMapIndex+1;
                                    }
                                    //update store
                                    CatalogManagementModel.this.getCatalogManagementDataStore_EntrySet().update(updateEntry);
                                    // When the entry reports entryisversioning "N" and its type is
                                    // "D" or "T", every tree node whose entryparent equals this
                                    // entry's id is removed.
                                    if((updateEntry.getIsVersioning().equalsIgnoreCase("N")) && (updateEntry.getType().equalsIgnoreCase("D") ||
                                    		   updateEntry.getType().equalsIgnoreCase("T")))
                                    {
                                    	List<CatalogManagementEntryData> versionEntry = CatalogManagementModel.this.getCatalogManagementDataStore_EntrySet().findModels("entryparent", updateEntry.getId());
                                    	for(CatalogManagementEntryData xEntry : versionEntry)
                                    	{
                                    		CatalogManagementModel.this.getCatalogManagementDataStore_EntrySet().remove(xEntry);
                                    	}
                                    }
                                  }
                                  else{
                                      //remove old entry
                                      CatalogManagementModel.this.getCatalogManagementDataStore_EntrySet().remove(updateEntry);
                                      //add new entry to new place
                                      List<CatalogManagementEntryData> children = CatalogManagementModel.this.getCatalogManagementDataStore_EntrySet().getChildren(parent);
                                      // The new position is the index of the first child that
                                      // compares greater than the new entry; for example, if the
                                      // first two children compare less or equal and the third
                                      // greater, index is 2.
                                      int index = 0;
                                      if(children != null){
                                          for(CatalogManagementEntryData entry : children){
                                              if(entry.comparePeerNode(newEntry) > 0){
                                                  break;
                                              }
                                              index += 1;
                                          }
                                      }
                                      // If the new container is not in the tree, the top level is
                                      // reloaded through the loader instead of inserting.
                                      if(parent!= null){
                                          // The last argument false stops the store from also
                                          // inserting the entry's own children.
                                          CatalogManagementModel.this.getCatalogManagementDataStore_EntrySet().insert(parent, newEntry, index, false);
                                      }else{
                                          CatalogManagementModel.this.getCatalogManagementDataStore_EntrySet().getLoader().loadChildren(null);
                                      }
                                  }
                              }else{
                            	  // Entry not in the tree: any copy in the hidden-version store is
                            	  // dropped, then the entry is inserted under its container if
                            	  // that container is loaded.
                            	  CatalogManagementEntryData hiddenentry = CatalogManagementModel.this.getHiddenVersions().findModel("entryid", newEntry.getId());
                            	  if(hiddenentry != null){
                            		  CatalogManagementModel.this.getHiddenVersions().remove(hiddenentry);
                            	  }
                            	  
                            	  if(parent!= null){
                            		  List<CatalogManagementEntryData> children = CatalogManagementModel.this.getCatalogManagementDataStore_EntrySet().getChildren(parent);
                                      // Same ordered insert position as in the move branch above.
                                      int index = 0;
                                      for(CatalogManagementEntryData entry : children){
                                          if(entry.comparePeerNode(newEntry) > 0){
                                              break;
                                          }
                                          index += 1;
                                      }
                                      CatalogManagementModel.this.getCatalogManagementDataStore_EntrySet().insert(parent, newEntry, index, false);
                                  }
                              }
                            }
                            // catalogId is "0" when no entry came back, the entry's own id in most
                            // cases, or its container when the entry became hidden.
                            Dispatcher.get().dispatch(new AppEvent(CustomEvents.DisplayCatalogManagement_Refresh, catalogId));
                        }
                    } 
                    catch(Exception e) 
                    {
                        // Any exception while parsing or merging is reported as a details error,
                        // and no refresh event follows.
                        Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogDetailsError, GetExceptionMessage(null, e)));
                    }
                  }});
            
        } 
        catch(Exception e) 
        {
            Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogDetailsError, GetExceptionMessage(null, e)));
        }
    }
    
    /**
     * True when entryishidden equals "Y" ignoring case.
     */
    public boolean isCatalogHidden(CatalogManagementEntryData newEntry){
    	return newEntry.getIsHidden().compareToIgnoreCase("Y") == 0;
    }
    
    /**
     * Load lock data of a catalog entry from server
     */
    public void LoadAllLocksForCatalogEntry(String id) 
    {
        // Get service instance
        final CatalogManagementServiceAsync catalogManagementService = GWT.create(CatalogManagementService.class);
        
        // Only exceptions raised while issuing the call reach the outer catch; server failures go
        // to onFailure.
        try
        {
            // Issue JSON-RPC call to get all locks information.
            catalogManagementService.getCatalogLock(id, new AsyncCallback<String>() 
            {
              // Default failure handler
                public void onFailure(Throwable caught) 
                {
                    // The lock list is emptied on failure so that locks of an earlier entry do not
                    // stay visible.
                    getCatalogManagementDataStore_Lock().removeAll();
                    Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogLocksError, caught));
                }
                public void onSuccess(String result) 
                {
          try
          {
              // Emptied before the null check, so an error leaves an empty list.
              getCatalogManagementDataStore_Lock().removeAll();
                        if (result == null)
                        {
                            Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogLocksError, StringConstants.INSTANCE.message_errorServerUnknown()));
                        }
                        else
                        {
                            // Field order matters here: loadJSONForCatalogLocks reads the i-th
                            // object of a lock row with the i-th field, so the server's row layout
                            // must follow this order.
                            ModelType modelType = new ModelType();
                            modelType.setRoot("getCatalogLocks");
                            modelType.addField("LockId", "LockId");
                            modelType.addField("Session", "Session");
                            modelType.addField("Lock", "Lock");
                            modelType.addField("Time", "Time");
                            modelType.addField("SessionId", "SessionId");
                            
                            // The rows are appended into the lock store that was emptied above.
                            loadJSONForCatalogLocks("getCatalogLocks", result, modelType);
                            
                            // The completion event carries the selected entry id, not the id
                            // passed to this method.
                            String catalogId = CatalogManagementModel.this.getSelectedEntryId();
                            Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogLocksComplete, catalogId));
                        }
          }
          catch(Exception e)
          {
              Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogLocksError, GetExceptionMessage(null, e)));
          }
                }});
            
        } 
        catch(Exception e) 
        {
            Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogLocksError, GetExceptionMessage(null, e)));
        }
    }  
    
    /**
     * Parses a whole forest with JsonTreeParser, using "children" as the child key and
     * treeNodeBuilder to create linked nodes, then puts the first tree into the tree store and
     * announces it with LoadSearchResult.
     */
    private void loadJSONForAllCatalogs(final String rootToken, final String jsonString, final ModelType modelType)
    {
        // Types that the parser treats as able to hold children, compared ignoring case.
        String []   s_catalogParentTypeCollection = {"M", "L", "D", "T"};
        
      TreeNodeBuilderI<CatalogManagementEntryData> treeNodeBuilder = new TreeNodeBuilderI<CatalogManagementEntryData>()
      {
          public CatalogManagementEntryData BuildTreeNode(CatalogManagementEntryData wParentTreeNode)
          {
              // Each new node is linked both ways, added to the parent's children and given the
              // parent, whenever a parent exists.
              CatalogManagementEntryData   wChildNode = new CatalogManagementEntryData();
              if (wParentTreeNode != null)
              {
                  wParentTreeNode.add(wChildNode);
                  wChildNode.setParent(wParentTreeNode);
              }
              return wChildNode;
          }
          
      };
      
      JsonTreeParser<CatalogManagementEntryData>   jsonParser = new JsonTreeParser<CatalogManagementEntryData>(jsonString, rootToken,
              "children", modelType, treeNodeBuilder)
      {
          // True only when entrytype matches one of the four parent types; a missing type matches
          // none.
          protected boolean hasChildren(ModelData wData)
          {
              String sEntryType = wData.get("entrytype");
              for(String sCatalogParentType: s_catalogParentTypeCollection)
              {
                  if (sCatalogParentType.equalsIgnoreCase(sEntryType))
                  {
                      return true;
                  }
              }
              return false;
          }
          // Every property is first stored as received; entryname then also sets an escaped
          // entrydisplay, and entrycreatedon is overwritten with its reformatted text.
          protected void settreenodeproperty(CatalogManagementEntryData    treenode, String key, String value)
          {
              super.settreenodeproperty(treenode, key, value);
              if (key.equalsIgnoreCase("entryname"))
              {
                  // An empty name is copied as is; escapeStringForXML would also return it
                  // unchanged, so both branches give the same value.
                  if (false == value.isEmpty())
                  {
                      String xFilterValue = escapeStringForXML(value);
                      super.settreenodeproperty(treenode, "entrydisplay", xFilterValue);
                  }
                  else
                  {
                      super.settreenodeproperty(treenode, "entrydisplay", value);
                  }
              }
              else if (key.equalsIgnoreCase("entrycreatedon"))
              {
                  String sFmtTime = ConvertTimeFormat(value);
                  super.settreenodeproperty(treenode, "entrycreatedon", sFmtTime);
              }
          }
      };
      
      // Only the first tree of the forest is used; an empty forest adds nothing and dispatches no
      // event.
      CatalogManagementEntryData  rootNode = (jsonParser.GetForest().size() == 0)? null: jsonParser.GetForest().get(0);
      if (rootNode != null)
      {
          TreeStore<CatalogManagementEntryData>    store = getCatalogManagementDataStore_EntrySet();
          // The second argument true adds the root together with all of its descendants at the top
          // level.
          store.add(rootNode, true); 
          AppEvent catalogSearchEvent = new AppEvent(CustomEvents.CatalogManagementEvent_LoadSearchResult);
          Dispatcher.get().dispatch(catalogSearchEvent);
      }
    }
   
    /**
     * Parses strictly and returns null when the response is not an object or the root key does not
     * hold an array; otherwise it builds one entry per object element.
     */
    private ListStore<CatalogManagementEntryData> loadJSONForCatalogEntry(final String rootToken, final String jsonString, final ModelType modelType)
    {
        ListStore<CatalogManagementEntryData>   wEntryInfoStore = new ListStore<CatalogManagementEntryData>();
        
        JSONObject  jsonRoot = JSONParser.parseStrict(jsonString).isObject();
        if (jsonRoot == null)   return null;
        
        // The entries are read from the key named by the model type's root, here "getCatalog".
        JSONArray   jsonData = jsonRoot.get(modelType.getRoot()).isArray();
        if (jsonData == null) return null;
        
        int         nDataLen = jsonData.size();
        int         nIndex = 0;
        while(nIndex < nDataLen)
        {
            JSONObject jsonCatalogItem = (JSONObject)jsonData.get(nIndex);
            if (jsonCatalogItem != null)
            {
                int nMapIndex = 0;
                int nMapCount = modelType.getFieldCount();
                
                CatalogManagementEntryData  wCatalogEntryInfo = new CatalogManagementEntryData();
                while(nMapIndex < nMapCount)
                {
                    DataField field = modelType.getField(nMapIndex);
                    String name = field.getName();
                    String map = (field.getMap() != null) ? field.getMap() : field.getName();
                    
                    // A field absent from the object stays unset on the entry.
                    JSONValue jsonPropertyValue = jsonCatalogItem.get(map);
                    if (jsonPropertyValue != null)
                    {
                        // isString gives null for non-string values; in the general branch below
                        // such a value is stored as "".
                        JSONString value = jsonPropertyValue.isString();
                        if (name.equalsIgnoreCase("entrycreatedon"))
                        {
                            // Dates get the same reformatting as in tree loads, so merged entries
                            // look like loaded ones.
                            String sFmtTime = ConvertTimeFormat(value.stringValue());
                            wCatalogEntryInfo.set(name, sFmtTime);
                        }
                        else if (name.equalsIgnoreCase("entryname"))
                        {
                            wCatalogEntryInfo.set(name, value.stringValue());
                            
                            // Like the tree paths, the raw name stays in entryname and the escaped
                            // copy goes into entrydisplay.
                            String xFilterValue = escapeStringForXML(value.stringValue());
                            wCatalogEntryInfo.set("entrydisplay", xFilterValue);
                        }
                        else
                        {
                            wCatalogEntryInfo.set(name, ((value == null) ? "" : value.stringValue()));
                        }
                    }
                    
                    nMapIndex = nMapIndex + 1;
                }
                
                wEntryInfoStore.add(wCatalogEntryInfo);
                
            }
            nIndex = nIndex + 1;
        }
        
        return wEntryInfoStore;
    }
    /**
     * Each element of the root array is itself an array of one-property objects read by position:
     * element i is looked up with the i-th field's key; each such row becomes one lock in the lock
     * store.
     */
    private void loadJSONForCatalogLocks(final String rootToken, final String jsonString, final ModelType modelType)
    {
          // Gets the store through the shared instance, which is the same store this instance
          // exposes.
          ListStore<CatalogManagementLockData>   wCatalogLockSet = CatalogManagementModel.getCatalogManagementModel().getCatalogManagementDataStore_Lock();
    
          JSONObject  jsonRoot = JSONParser.parseStrict(jsonString).isObject();
          if (jsonRoot == null)   return ;
          
          JSONArray   jsonData = jsonRoot.get(modelType.getRoot()).isArray();
          if (jsonData == null) return;
          
          int         nDataLen = jsonData.size();
          int         nIndex = 0;
          while(nIndex < nDataLen)
          {
              // Elements that are not arrays are skipped.
              JSONArray    jsonCatalogItem = jsonData.get(nIndex).isArray();
              if (jsonCatalogItem != null)
              { 
                  CatalogManagementLockData  wCatalogEntryLock = new CatalogManagementLockData();
                  int   nMapCount = modelType.getFieldCount();
                  // Collects the text "Session - SessionId" for display in the Session column.
                  String    sUserSession = "";
                  
                  int   nMapIndex = 0;
                  while(nMapIndex < nMapCount)
                  {
                      // Positions without an object are skipped, and that field stays unset.
                      JSONObject  jsonPropertyItem = jsonCatalogItem.get(nMapIndex).isObject();
                      if (jsonPropertyItem != null)
                      {
                          DataField field = modelType.getField(nMapIndex);
                          String name = field.getName();
                          String map = (field.getMap() != null) ? field.getMap() : field.getName();
                          
                          JSONValue jsonPropertyValue = jsonPropertyItem.get(map);
                          if (jsonPropertyValue != null)
                          {
                              JSONString value = jsonPropertyValue.isString();
                              // Lock times are reformatted with ConvertTimeFormat like catalog
                              // dates.
                              if (name.equalsIgnoreCase("Time"))
                              {
                                  String sFmtTime = ConvertTimeFormat(value.stringValue());
                                  wCatalogEntryLock.set(name, sFmtTime);
                              }
                              else
                              {
                                  if (name.equalsIgnoreCase("Session"))
                                  {
                                      // Appends the Session value followed by " - "; the SessionId
                                      // is added after it because SessionId comes later in the
                                      // field order.
                                      sUserSession = sUserSession + value.stringValue();
                                      sUserSession = sUserSession + " - ";
                                  }
                                  else if (name.equalsIgnoreCase("SessionId"))
                                  {
                                      // The index is advanced here because continue skips the
                                      // increment at the end of the loop; without it the loop
                                      // would not move on.
                                      sUserSession = sUserSession + value.stringValue();
                                      wCatalogEntryLock.set(name, value.stringValue());
                                      nMapIndex  = nMapIndex + 1;
                                      continue;
                                  }
                                  wCatalogEntryLock.set(name, ((value == null) ? "" : value.stringValue()));
                              }
                          }
                      }
                      
                      nMapIndex  = nMapIndex + 1;
                  }
                  
                  // When SessionId is a positive number, Session is replaced by the combined text;
                  // for example Session "abc" and SessionId "42" give "abc - 42", while a
                  // SessionId of 0 keeps "abc".
                  if (wCatalogEntryLock.get("SessionId") != null)
                  {
                      // A SessionId that is not an integer throws NumberFormatException, which
                      // onSuccess reports as a lock-load error.
                      Integer     session_id = Integer.valueOf(wCatalogEntryLock.get("SessionId").toString());
                      if (session_id > 0)
                      {
                          wCatalogEntryLock.set("Session", sUserSession);
                      }
                  }
                  wCatalogLockSet.add(wCatalogEntryLock);
              }
              nIndex = nIndex + 1;
          }
    }
  
    /**
     * Finds the first "year-month-day" date and the first "hour:minute" clock in the text and
     * returns "month/day/year hour:minute AM|PM"; any exception, including no match, returns the
     * input unchanged.
     */
    public static String ConvertTimeFormat(final String sOriginal)
    {
        try
        {
            // The date needs a four-digit year and one- or two-digit month and day; the clock
            // takes one- or two-digit hour and minute, so seconds are ignored.
            RegExp      []regSyntax = {RegExp.compile("(\\d{4}-\\d{1,2}-\\d{1,2}\\b)"), RegExp.compile("(\\b\\d{1,2}:\\d{1,2})")};
            MatchResult regResult_date = regSyntax[0].exec(sOriginal);
            String      sDate = regResult_date.getGroup(1);
        
            // The first and last '-' split year, month and day; parsing them as integers drops
            // leading zeros, so a month written "03" prints as 3.
            int []      nSep_Index = {sDate.indexOf("-"), sDate.lastIndexOf("-")};
            Integer []  nNewDateFmt = {  new Integer(Integer.parseInt(sDate.substring(0, nSep_Index[0]))), 
                                new Integer(Integer.parseInt(sDate.substring(nSep_Index[0]+1, nSep_Index[1]))), 
                                new Integer(Integer.parseInt(sDate.substring(nSep_Index[1]+1)))
            };
            
            MatchResult regResult_clock = regSyntax[1].exec(sOriginal);
            String      sClock = regResult_clock.getGroup(1);
            int         nSep_Index_Clock = sClock.indexOf(":");
            
            Integer     nHour = new Integer(Integer.parseInt(sClock.substring(0, nSep_Index_Clock)));
            StringBuilder    sNewTimeFmt = new StringBuilder();
            sNewTimeFmt.append(nNewDateFmt[1]);
            sNewTimeFmt.append("/");
            sNewTimeFmt.append(nNewDateFmt[2]);
            sNewTimeFmt.append("/");
            sNewTimeFmt.append(nNewDateFmt[0]);
            sNewTimeFmt.append(" ");
            // Hours 13 to 23 lose 12, hour 0 becomes 12, and 1 to 12 stay; for example 14 gives 2,
            // 0 gives 12 and 12 stays 12.
            if (nHour > 12)
            {
                sNewTimeFmt.append(nHour-12);
            }
            else
            {
                sNewTimeFmt.append(nHour == 0 ? 12 : nHour);
            }
            sNewTimeFmt.append(":");
            // Minutes are copied as text, so "07" keeps its leading zero.
            sNewTimeFmt.append(sClock.substring(nSep_Index_Clock+1));
            sNewTimeFmt.append(" ");
            // 12 and later are PM, so 12 gives PM and 0 gives AM.
            if (nHour >= 12)
            {
                sNewTimeFmt.append("PM");
            }
            else
            {
                sNewTimeFmt.append("AM");
            }
    
            return sNewTimeFmt.toString();
        }
        catch(Exception e)
        {
            ;
        }
    
        // Reached only when a step above threw, such as a null input or a missing date or clock
        // match.
        return sOriginal;
    }
    
    /**
     * Copy & Paste & Cut
     * 
     */
    public void        CatalogProcessEvent_Copy(final CatalogManagementEntryData wEntryIndex)
    {
        // Only types that VerifyCatalogEntryCanbeMovedOrCopied accepts are copied; for any other
        // entry the clipboard keeps its earlier content.
        boolean     bCanBeCopied = VerifyCatalogEntryCanbeMovedOrCopied(wEntryIndex);
        if (false == bCanBeCopied)  return;
        CatalogManagementClipboardI   wCatalogClipboard = CatalogManagementClipboard.getCatalogClipboard();
        wCatalogClipboard.Clear();
        wCatalogClipboard.SetStatus("D");  // D: copy, M: move
        // The stored container is what paste compares against a move target.
        wCatalogClipboard.SetEntry("CatalogEntryId", wEntryIndex.getId());
        wCatalogClipboard.SetEntry("CatalogEntryType", wEntryIndex.getType());
        wCatalogClipboard.SetEntry("CatalogEntryContainer", wEntryIndex.getContainer());
    }
    public void        CatalogProcessEvent_Cut(final CatalogManagementEntryData    model)
    {
        // Same type check as copy; a rejected entry leaves the clipboard unchanged.
        boolean     bCanBeMoved = VerifyCatalogEntryCanbeMovedOrCopied(model);
        if (false == bCanBeMoved)  return;
        CatalogManagementClipboardI   wCatalogClipboard = CatalogManagementClipboard.getCatalogClipboard();
        wCatalogClipboard.Clear();
        // Paste reads this status to choose between the copy and the move checks and sends it to
        // the server.
        wCatalogClipboard.SetStatus("M");
        wCatalogClipboard.SetEntry("CatalogEntryId", model.getId());
        wCatalogClipboard.SetEntry("CatalogEntryType", model.getType());
        wCatalogClipboard.SetEntry("CatalogEntryContainer", model.getContainer());
    }
    public void        CatalogProcessEvent_Paste(final String sEntryId)
    {
        CatalogManagementClipboardI   wCatalogClipboard = CatalogManagementClipboard.getCatalogClipboard();
        CatalogManagementEntryData  wSourceEntry = null;
        CatalogManagementEntryData  wTargetEntry = null;
        String      sStatus = wCatalogClipboard.GetStatus();
        String      sSourceId = wCatalogClipboard.GetEntryValue("CatalogEntryId");
        final CatalogManagementModel dataModel = CatalogManagementModel.getCatalogManagementModel();
        // Scans every node in the tree store for the clipboard source id and the target id,
        // ignoring case; either stays null when that node is not loaded.
        for(CatalogManagementEntryData wItem: dataModel.getCatalogManagementDataStore_EntrySet().getModels())
        {
            if (wItem.getId().equalsIgnoreCase(sSourceId))
            {
                wSourceEntry = wItem;
            }
            if (wItem.getId().equalsIgnoreCase(sEntryId))
            {
                wTargetEntry = wItem;
            }
        }
        
        //check whether the action is valid
        boolean     bVerify = VerifyCatalogPasteBehaviorIsValid(sStatus, wSourceEntry, wTargetEntry);
        // An invalid paste refreshes the clipboard and sends no request.
        if (false == bVerify)
        {
            wCatalogClipboard.Refresh();
            return;
        }
        
        // The target id is added before FormatToRequest serializes the clipboard for the request.
        wCatalogClipboard.SetEntry("CatalogTargetEntryId", sEntryId);
        final CatalogManagementServiceAsync catalogManagementService = GWT.create(CatalogManagementService.class);
        try
        {
            // Issue JSON-RPC call to copy or move the entry.
            catalogManagementService.CatalogCopyAndMove(sStatus, CatalogManagementClipboard.FormatToRequest(wCatalogClipboard), new AsyncCallback<String>() 
            {
              // Default failure handler
                public void onFailure(Throwable caught) 
                {
                    // The clipboard is refreshed on both outcomes before the result is handled.
                    wCatalogClipboard.Refresh();
                    MMSLockManager.OnHandleFailure(caught, StringConstants.INSTANCE.message_catalogaction_editcatalog());
                }
                public void onSuccess(String result) 
                {
                    wCatalogClipboard.Refresh();
                    // A positive id is reloaded and merged into the tree, 0 means the operation
                    // was refused because of a lock, and a negative value produces no action.
                    int  nRetEntryId = CatalogActionIsValid(result);
                    if( nRetEntryId > 0)
                    {
                        loadCatalogEntry(String.valueOf(nRetEntryId));
                    }
                    else if (nRetEntryId == 0)
                    {
                        ERwinMessageBox.alert(StringConstants.INSTANCE.productName(), StringConstants.INSTANCE.catalog_operation_fail_due_to_conflicting_lock(), null);
                    }
                }});
        } 
        catch(Exception e) 
        {
            Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogDetailsError, GetExceptionMessage(null, e)));
        }
    }
    
    /**
     * Reads the value of a "Response" key, matched ignoring case, as a string holding an integer;
     * for example {"Response":"57"} gives 57.
     */
    public static int CatalogActionIsValid(final String JSONResponse)
    {
        int  nRetEntryId = -1;
        String      sKey;
        JSONValue   val;
        
        try
        {
            JSONObject  jsonRoot = JSONParser.parseStrict(JSONResponse).isObject();
            
            
            Iterator<String> iter = jsonRoot.keySet().iterator();
            while(iter.hasNext())
            {
                sKey = iter.next();
                // Key matching ignores case, and the loop stops at the first matching key.
                if (sKey.equalsIgnoreCase("Response"))
                {
                    val = jsonRoot.get(sKey); 
                    if (val != null)
                    {
                        nRetEntryId = Integer.parseInt(val.isString().stringValue());
                    }
        
                    break;
                }
            }
        }
        catch(Exception e)
        {
            // Unparseable JSON, a non-object root, a non-string value or non-numeric text all end
            // here and give -1, which paste ignores.
            nRetEntryId = -1;
        }
        
        return nRetEntryId; 
    }
    
    public static boolean VerifyCatalogPasteBehaviorIsValid(final String sStatus, final CatalogManagementEntryData wSource,
                                            final CatalogManagementEntryData wTarget)
    {
        // The clipboard supplies the container recorded at cut time for the move check below.
        CatalogManagementClipboardI   wCatalogClipboard = CatalogManagementClipboard.getCatalogClipboard();
        // D is a copy and M is a move. Both require an M or L target, a target different from the
        // source, and a target outside the source's subtree; a source no longer in the tree (after
        // a reload) is left to the mart to check.
        if (sStatus.equalsIgnoreCase("D"))
        {
            if (false == wTarget.getType().equalsIgnoreCase("M")
                && false == wTarget.getType().equalsIgnoreCase("L"))
            {
                ExceptionAlert.alert(StringConstants.INSTANCE.catalog_copycutpaste_warning_invalidtargettype());
                return  false;
            }
            if (wSource != null && wSource.getId().equalsIgnoreCase(wTarget.getId()))
            {
                ExceptionAlert.alert(StringConstants.INSTANCE.catalog_copycutpaste_warning_sametarget());
                return false;
            }
            if (wSource != null && VerifyCatalogEntryIsChild(wSource, wTarget))
            {
                ExceptionAlert.alert(StringConstants.INSTANCE.catalog_copycutpaste_warning_childtarget());
                return false;
            }
            
            return true;
        }
        else if (sStatus.equalsIgnoreCase("M"))
        {
            // A move onto the entry's current container would not change anything, so it is
            // rejected before the other checks.
            String      sContainerId = wCatalogClipboard.GetEntryValue("CatalogEntryContainer");
            String      sTargetEntryId = wTarget.getId();
            if (sContainerId.equalsIgnoreCase(sTargetEntryId))
            {
                ExceptionAlert.alert(StringConstants.INSTANCE.catalog_copycutpaste_warning_cuttoparent());
                return  false;
            }
            if (false == wTarget.getType().equalsIgnoreCase("M")
                && false == wTarget.getType().equalsIgnoreCase("L"))
            {
                ExceptionAlert.alert(StringConstants.INSTANCE.catalog_copycutpaste_warning_invalidtargettype());
                return  false;
            }
            if (wSource != null && wSource.getId().equalsIgnoreCase(wTarget.getId()))
            {
                ExceptionAlert.alert(StringConstants.INSTANCE.catalog_copycutpaste_warning_sametarget());
                return false;
            }
            if (wSource != null && VerifyCatalogEntryIsChild(wSource, wTarget))
            {
                ExceptionAlert.alert(StringConstants.INSTANCE.catalog_copycutpaste_warning_childtarget());
                return false;
            }
            
            return true;
        }
        else
        {
            // Any status other than "D" or "M" is rejected without an alert.
            return false;
        }   
    }
    
    
    /**
     * An id of "1" is handled first: a source "1" counts as containing every target, and a target
     * "1" is never inside a source; otherwise the source's loaded descendants are searched for the
     * target id.
     */
    public static boolean VerifyCatalogEntryIsChild(final CatalogManagementEntryData wSource, final CatalogManagementEntryData wTarget)
    {
        if (wSource.getId().equalsIgnoreCase("1"))  return true;
        if (wTarget.getId().equalsIgnoreCase("1"))  return false;
        
        TreeStore<CatalogManagementEntryData>   wStore = CatalogManagementModel.getCatalogManagementModel().getCatalogManagementDataStore_EntrySet();
        // The deep flag true returns all descendants in the store, not only direct children, so
        // only nodes already loaded are checked.
        List<CatalogManagementEntryData>    wAllChildItems = wStore.getChildren(wSource, true);
        for(CatalogManagementEntryData    wChildItem: wAllChildItems)
        {
            if (wChildItem.getId().equalsIgnoreCase(wTarget.getId()))
            {
                return true;
            }
        }
        
        return false;
    }
    
    
    /**
     * Entry types that copy and cut accept, compared ignoring case.
     */
    private static String []    g_sValidEntryType_MovedAndCopied = new String[] {"L", "D", "T"};
    public static boolean VerifyCatalogEntryCanbeMovedOrCopied(final CatalogManagementEntryData    model)
    {
        // A null entry, such as no selection, cannot be copied or moved.
        if (model == null)  return false;
        for(String sValidType: g_sValidEntryType_MovedAndCopied)
        {
            if (sValidType.equalsIgnoreCase(model.getType()))
            {
                return true;
            }
        }
        
        return false;
    }
    
    
    /**
     * Create, delete and update catalog entry
     * 
     */
    public void        CreateCatalog(Map<String, String> xEntryProperties, AsyncCallback<String> callback)
    {
        // Create, delete and update all send an action verb with a property map to CatalogAction;
        // the caller's callback handles the reply, and only an exception while issuing the call
        // shows a generic error here.
        final CatalogManagementServiceAsync catalogManagementService = GWT.create(CatalogManagementService.class);
        try
        {
            catalogManagementService.CatalogAction("create", xEntryProperties, callback);
        } 
        catch(Exception e) 
        {
            ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
        }
    }
    public void        DeleteCatalog(String sCatalogId, AsyncCallback<String> callback)
    {
        final CatalogManagementServiceAsync catalogManagementService = GWT.create(CatalogManagementService.class);
        try
        {
            Map<String, String>     xEntryProperties = new HashMap<String, String>();
            // Delete sends only the "id" property.
            xEntryProperties.put("id", sCatalogId);
            catalogManagementService.CatalogAction("delete", xEntryProperties, callback);
        } 
        catch(Exception e) 
        {
            ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
        }
    }
    public void        UpdateCatalog(Map<String, String> xEntryProperties, AsyncCallback<String> callback)
    {
        final CatalogManagementServiceAsync catalogManagementService = GWT.create(CatalogManagementService.class);
        try
        {
            catalogManagementService.CatalogAction("update", xEntryProperties, callback);
        } 
        catch(Exception e) 
        {
            ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
        }
    }
    
    public String escapeStringForXML(final String value)
    {
        // An empty string is returned unchanged; otherwise each character is escaped on its own.
        if (value.isEmpty())    return value;
        
        StringBuilder   xFilterValue = new StringBuilder();
        for(char ch: value.toCharArray())
        {
            // Spaces become &nbsp;, so runs of spaces are not collapsed when the name is rendered
            // as HTML.
            if (ch == ' ')
            {
                xFilterValue.append("&nbsp;");
            }
            else if (ch == '&')
            {
                // Every '&' is escaped, so text that already holds an entity is escaped again; for
                // example "&lt;" becomes "&amp;lt;".
                xFilterValue.append("&amp;");
            }
            else if (ch == '<')
            {
                xFilterValue.append("&lt;");
            }
            else if (ch == '>')
            {
                xFilterValue.append("&gt;");
            }
            else if (ch == '"')
            {
                xFilterValue.append("&quot;");
            }
            else if (ch == '\'')
            {
                xFilterValue.append("&#39;");
            }
            else
            {
                // All other characters pass through, so "a <b>" becomes "a&nbsp;&lt;b&gt;".
                xFilterValue.append(ch);
            }
        }
        
        return xFilterValue.toString();
    }
    
    public static String GetExceptionMessage(final Throwable caught, final Exception e)
    {
        // A Throwable takes precedence over an Exception; when both are null the result is null.
        if (caught != null)
        {
            return ExceptionAlert.getMessage(caught);
        }
        else if (e != null)
        {
            ERwinException exception = new ERwinException(e);
            return exception.getTranslatedException();
        }
        
        return null;
    }
    
    /**
     * Search in Server.
     * @param filterString
     */
	public void searchInServer(String filterString) {
		 // Get service instance
        final CatalogManagementServiceAsync catalogManagementService = GWT.create(CatalogManagementService.class);
        
        // Only exceptions raised while issuing the search call reach the outer catch.
        try
        {
            // Issue JSON-RPC call to search catalogs.
            catalogManagementService.searchCatalogs(filterString, new AsyncCallback<String>() 
            {
              // Default failure handler
                public void onFailure(Throwable caught) 
                {
                    Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogIndexError, caught));
                }
                public void onSuccess(String result) 
                {
                    // Like a full load, the stores are cleared before the result is checked, so
                    // the search result replaces the whole tree.
                    clear();
                    if (result == null)
                    {
                        Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogIndexError, StringConstants.INSTANCE.message_errorServerUnknown()));
                    }
                    else
                    {
                        ModelType modelType = getCatalogModelType();
                        modelType.setRoot("getAllCatalogs");
                        // Uses the same field set as a full load but passes "searchCatalogs" as
                        // the parser's root token; a non-empty result also triggers
                        // LoadSearchResult.
                        loadJSONForAllCatalogs("searchCatalogs", result, modelType);
                    }
                }});
        } 
        catch(Exception e) 
        {
            Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LoadCatalogIndexError, GetExceptionMessage(null, e)));
        }
		
	}
}
