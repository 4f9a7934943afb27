/*
 * Static helpers for the session management screen call the session service asynchronously and
 * report every outcome as a CustomEvents event through the Dispatcher, carrying the server's JSON
 * string on success. RetrieveSessionResponse and RetrieveLockResponse turn such JSON into stores,
 * using the model types built here, whose root, record and field names must match the key
 * constants below. Session nodes form a tree in which only user nodes are expanded, while locks
 * form a flat list.
 */
package com.quarazo.client.mvc.model.sessionmanagement;

import com.quarazo.client.Utils.JSONListParser;
import com.quarazo.client.Utils.JsonTreeParser;
import com.quarazo.client.Utils.TreeNodeBuilderI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.services.sessionManagement.SessionManagementService;
import com.quarazo.client.services.sessionManagement.SessionManagementServiceAsync;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class SessionManagementModel  {

	/**
	 * Created through GWT.create, though every member shown is static and needs no instance.
	 */
	public static final  SessionManagementModel INSTANCE = GWT.create(SessionManagementModel.class);
	
	/**
	 * Node property keys, used both as JSON field names in BuildSessionResponseModelType and as
	 * lookup keys in SessionDetails.
	 */
	public static final String Session_TreeNodeProperty_Owner 	= "owner";
	public static final String Session_TreeNodeProperty_Details = "details";
	public static final String Session_TreeNodeProperty_Type 	= "type";
	public static final String Session_TreeNodeProperty_Id 		= "id";
	public static final String Session_TreeNodeProperty_Host 	= "host";
	public static final String Session_TreeNodeProperty_UserName = "username";
	
	/**
	 * The two roots select the session tree or the lock list in a response; "children" is the
	 * record name for both and the field that nests child nodes.
	 */
	public static final String Session_TreeRootToken  	 		= "getJSONSessions";
	public static final String Session_LocksToken  	 			= "getJSONLocks";
	public static final String Session_TreeChildToken  	 		= "children";
	
	/**
	 * Values of the type property: user nodes are the only ones the tree parser descends into, and
	 * session nodes are the only ones SessionDetails splits into start time and status.
	 */
	public static final String Session_TreeNodeValue_Type_User		= "user";
	public static final String Session_TreeNodeValue_Type_Session	= "session";
	public static final String Session_TreeNodeValue_Type_Model		= "model";
	
	/**
	 * JSON field names of a lock record; name, path and type are copied under display labels by
	 * BuildLockResponseModelType.
	 */
	public static final String Session_LockProperty_LockId 		= "lockid";
	public static final String Session_LockProperty_LockType 	= "locktype";
	public static final String Session_LockProperty_LockISO 	= "lockISO";
	public static final String Session_LockProperty_CatalogId 	= "catalogid";
	public static final String Session_LockProperty_CatalogType = "catalogtype";
	public static final String Session_LockProperty_CatalogName	= "catalogname";
	public static final String Session_LockProperty_CatalogPath	= "catalogpath";

	
	/**
	 * Same value as the code IsSessionValid returns for a zero or negative id.
	 */
	public static final int  s_knSessionValue_InvalidSessionId 	= 0;

	
	/**
	 * Returns 1 for a positive integer id, 0 for zero or a negative one and -1 for null, empty or
	 * unparsable text: "42" gives 1, "-3" gives 0, "abc" gives -1, and "3000000000" overflows int
	 * and also gives -1.
	 */
	public static int IsSessionValid(String id) {

		int  nVerifyResult = -1;

		// An empty session_id is always invalid
		if( null != id && !id.isEmpty() ) {
		
			try {
				// Value less or equal to zero is an invalid session_id
				int nCurSessionId = Integer.parseInt(id);
	
				// Now set the return code
				if( nCurSessionId > 0 ) {
					nVerifyResult = 1;
				}
				else {
				
					nVerifyResult = 0;
				}
			
			} catch (Exception e){
				nVerifyResult = -1;
			}
			
		}
		return nVerifyResult;
	}
	
	

	/**
	 * Parses the session JSON into a forest and replaces the store's contents with it; nothing is
	 * stored when store is null. The root and child tokens handed to the parser are the ones
	 * BuildSessionResponseModelType sets, so a type from that method fits here.
	 */
	public static void RetrieveSessionResponse(final TreeStore<SessionDetails> store, String sJSONResponse,  ModelType modeltype) {

		// Creates each node and, when a parent is given, links it in both directions so the tree
		// can be walked down and up; a null parent yields a root node.
		TreeNodeBuilderI<SessionDetails> treeNodeBuilder = new TreeNodeBuilderI<SessionDetails>(){
			
			@Override
			public SessionDetails BuildTreeNode(SessionDetails wParentTreeNode){
				
				SessionDetails wChildNode = new SessionDetails();
				if (null != wParentTreeNode) {
					 wParentTreeNode.add(wChildNode);
					 wChildNode.setParent(wParentTreeNode);
				}
				
				return wChildNode; 
			}
		};
		
		
		JsonTreeParser<SessionDetails> jsonParser = new JsonTreeParser<SessionDetails>(
				sJSONResponse,
				Session_TreeRootToken,
				Session_TreeChildToken,
				modeltype,
				treeNodeBuilder){
					
					// Only user nodes carry child sessions
					@Override
					protected boolean hasChildren(ModelData wData){
						
						String sNodeType = wData.get(Session_TreeNodeProperty_Type);
						if ((!sNodeType.isEmpty())  && (sNodeType.equalsIgnoreCase(Session_TreeNodeValue_Type_User))){
							return true;
						} else {
							return false;
						}
					}
		};
		
		if (null != store) {
			
			
			// Clearing first makes a reload replace the tree instead of appending to it; the true
			// flag also adds each root's children.
			store.removeAll();
			store.add(jsonParser.GetForest(), true);
		}
			
	}

	/**
	 * Maps each property to the JSON field of the same name; the children field is kept so nested
	 * node lists stay on each record.
	 */
	public static ModelType BuildSessionResponseModelType() {
		ModelType type = new ModelType();
		type.setRecordName(Session_TreeChildToken);
		type.setRoot(Session_TreeRootToken);
		type.addField(Session_TreeNodeProperty_Id, Session_TreeNodeProperty_Id);
		type.addField(Session_TreeNodeProperty_Type, Session_TreeNodeProperty_Type);
		type.addField(Session_TreeNodeProperty_Details, Session_TreeNodeProperty_Details);
	    type.addField(Session_TreeNodeProperty_Owner, Session_TreeNodeProperty_Owner);
	    type.addField(Session_TreeNodeProperty_Host, Session_TreeNodeProperty_Host);
	    type.addField(Session_TreeNodeProperty_UserName, Session_TreeNodeProperty_UserName);
	    type.addField(Session_TreeChildToken, Session_TreeChildToken);
		return type;
	}
	

	/**
	 * Parses the lock JSON into a flat list store; the builder ignores its parent argument and
	 * returns a new empty SessionLockDetails for each record.
	 */
	public static ListStore<SessionLockDetails> RetrieveLockResponse(String sJSONResponse){
		
		ModelType modeltype = BuildLockResponseModelType();
		TreeNodeBuilderI<SessionLockDetails> lockBuilder = new TreeNodeBuilderI<SessionLockDetails>(){
			
			@Override
			public SessionLockDetails BuildTreeNode(SessionLockDetails wParentTreeNode){
				
				return new SessionLockDetails();
			}
			
		};
		JSONListParser<SessionLockDetails> wLockParser = new JSONListParser<>(sJSONResponse,modeltype, lockBuilder);
		return wLockParser.getListStore();
	}
	
	/**
	 * Identifiers keep their JSON names, while name, path, type and isolation are also copied
	 * under display labels, so lockISO ends up under both "lockISO" and "Lock Isolation".
	 */
	public static ModelType BuildLockResponseModelType() {
		ModelType type = new ModelType();
		type.setRecordName(Session_TreeChildToken);
		type.setRoot(Session_LocksToken);
		type.addField(Session_LockProperty_LockId, Session_LockProperty_LockId);
		type.addField(Session_LockProperty_LockISO, Session_LockProperty_LockISO);
		type.addField(Session_LockProperty_CatalogId, Session_LockProperty_CatalogId);
		type.addField(Session_LockProperty_CatalogType, Session_LockProperty_CatalogType);
		type.addField("Catalog Name", Session_LockProperty_CatalogName);
		type.addField("Catalog Path", Session_LockProperty_CatalogPath);
		type.addField("Lock Type", Session_LockProperty_LockType);
		type.addField("Lock Isolation", Session_LockProperty_LockISO);
	
		type.addField(Session_TreeChildToken, Session_TreeChildToken);
		
		return type;

	}
	
	/**
	 * A network failure dispatches SessionManagement_NetworkError with the cause; a null reply
	 * dispatches SessionManagement_LoadError, and a non-null one
	 * SessionManagement_LoadDetailsComplete carrying the JSON. An exception thrown while sending
	 * also maps to LoadError.
	 */
	public static void LoadAllSessionDetails(){
		
		SessionManagementServiceAsync service = GWT.create(SessionManagementService.class);
		
		try {
			service.getAllSessions(new AsyncCallback<String>() {
				@Override
				public void onFailure(Throwable caught) {
					Dispatcher.get().dispatch(CustomEvents.SessionManagement_NetworkError, caught);
					
				}

				@Override
				public void onSuccess(String result) {
					
					if (null != result)
					{
						Dispatcher.get().dispatch(new AppEvent(CustomEvents.SessionManagement_LoadDetailsComplete, result));
					}
					else{
						Dispatcher.get().dispatch(CustomEvents.SessionManagement_LoadError);
					
					}
					
				}
				
				
			});
		} catch (Exception e) {
			Dispatcher.get().dispatch(CustomEvents.SessionManagement_LoadError, e);
			
		}
	}
	
	/**
	 * Any reply, whatever its content, triggers a refresh event; both failure paths, including an
	 * exception while sending, report a network error.
	 */
	public static void DeleteSession(final String sessionid){
		
		SessionManagementServiceAsync service = GWT.create(SessionManagementService.class);
		try {
			
			service.deletesession(sessionid, new AsyncCallback<String>(){

				@Override
				public void onFailure(Throwable caught) {
					Dispatcher.get().dispatch(CustomEvents.SessionManagement_NetworkError, caught);
					
				}

				@Override
				public void onSuccess(String result) {
					
						Dispatcher.get().dispatch(CustomEvents.DisplaySessionManagementRefresh);
						
						
				}
				
				});
			
			
		} catch (Exception e) {
			Dispatcher.get().dispatch(CustomEvents.SessionManagement_NetworkError,e);
			
		}
	}

	/**
	 * Follows the same event mapping as LoadAllSessionDetails, but completes with
	 * SessionManagement_LoadLocksComplete, the same event LoadLocksForUser uses, so listeners
	 * cannot tell the two apart by event type.
	 */
	public static void LoadLocksForSession(String sessionid){
		
		
		SessionManagementServiceAsync service = GWT.create(SessionManagementService.class);
		try {
			
			
			service.getLocksForSession(sessionid,new AsyncCallback<String>(){

				@Override
				public void onFailure(Throwable caught) {
					
					Dispatcher.get().dispatch(CustomEvents.SessionManagement_NetworkError,caught);
					
				}

				@Override
				public void onSuccess(String result) {
					
					if (null != result)
					{
						Dispatcher.get().dispatch(new AppEvent(CustomEvents.SessionManagement_LoadLocksComplete, result));
					}
					else{
						Dispatcher.get().dispatch(CustomEvents.SessionManagement_LoadError);
					
					}
					
				}});
		} catch (Exception e) {
			Dispatcher.get().dispatch(CustomEvents.SessionManagement_LoadError, e);
		}
	}
	
	/**
	 * Differs from LoadLocksForSession only in the service call, which takes a user id.
	 */
	public static void LoadLocksForUser(String userId){
		
		
		SessionManagementServiceAsync service = GWT.create(SessionManagementService.class);
		try {
			
			
			service.getLocksForUser(userId,new AsyncCallback<String>(){

				@Override
				public void onFailure(Throwable caught) {
					
					Dispatcher.get().dispatch(CustomEvents.SessionManagement_NetworkError,caught);
					
				}

				@Override
				public void onSuccess(String result) {
					
					if (null != result)
					{
						Dispatcher.get().dispatch(new AppEvent(CustomEvents.SessionManagement_LoadLocksComplete, result));
					}
					else{
						Dispatcher.get().dispatch(CustomEvents.SessionManagement_LoadError);
					
					}
					
				}});
		} catch (Exception e) {
			Dispatcher.get().dispatch(CustomEvents.SessionManagement_LoadError, e);
		}
	}
	
	
/**
 * Dispatches SessionManagement_SelectionChange in every case: with the logon session id on
 * success, and with no data on failure or on an exception while sending, so listeners must handle
 * a missing id.
 */
public static void getCurrentSessionId(){
		
		SessionManagementServiceAsync service = GWT.create(SessionManagementService.class);
		try {
			service.getlogonsessionid(new AsyncCallback<String>() {

				@Override
				public void onFailure(Throwable caught) {
					Dispatcher.get().dispatch(CustomEvents.SessionManagement_SelectionChange);
					
					
				}

				@Override
				public void onSuccess(String result) {
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.SessionManagement_SelectionChange,result));
					
					
				}}
					);
		} catch (Exception e) {
			Dispatcher.get().dispatch(CustomEvents.SessionManagement_SelectionChange);
		}
	
	}
}
