/*
 * Client-side helper that issues catalog lock and unlock requests through LockManagementService
 * and interprets the string replies. Lock replies hold ";"-separated records of four ","-separated
 * fields, parsed by ParseLockResultInfo. Unlock replies are ","-separated ids, parsed by
 * ParseUnlockResultInfo. Successful unlocks and lock updates dispatch a catalog refresh event,
 * while problems are shown through ExceptionAlert or ERwinMessageBox. LockCatalog reads ancestor
 * catalogs from CatalogManagementModel's tree store, so that store must already hold the catalog
 * and its parents. The instance keeps no state between calls.
 */
package com.quarazo.client.services.catalogmanagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.catalogmanagement.CatalogManagementEntryData;
import com.quarazo.client.mvc.model.catalogmanagement.CatalogManagementModel;
import com.quarazo.client.mvc.model.catalogmanagement.LockObjectDetails;
import com.quarazo.client.mvc.model.catalogmanagement.MMSLockManagerInfo;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

public class MMSLockManager {

	/**
	 * One parsed lock record. A LockId of 0 in the first record is how the callers here detect
	 * that the lock could not be applied.
	 */
	protected class MMSLockResultInfo 
	{
		public Integer LockId;
		public String LockTypeByOthers;
		public String LockTypeExisted;
		public String LockISOExisted;
	
		public MMSLockResultInfo(Integer lockId, String lockTypeByOthers,
						  String lockTypeExisted, String lockISOExisted)
		{
			this.LockId = lockId;
			this.LockTypeByOthers = lockTypeByOthers;
			this.LockTypeExisted = lockTypeExisted;
			this.LockISOExisted = lockISOExisted;
		}
		
		@Override
        public String toString() 
		{
			// Rebuilds the four comma-joined fields in their parsed order.
			return LockId.toString() + "," + LockTypeByOthers + "," + LockTypeExisted
					 + "," + LockISOExisted;
		}
	}
	
	/**
	 * Lets LockCatalog callers learn the outcome. onLockFailed receives either a message string or
	 * the raw server cause.
	 */
	public interface LockCallback{
		void onLockSuccess(String result);
		
		void onLockFailed(String cause);
	}
	
	/**
	 * Sends one unlock request for a comma-separated id list. Positive ids in the reply make it
	 * warn that some other locks could not be released, yet the refresh event is still dispatched.
	 */
	public void unLock(String lockIds)
			{
				LockManagementServiceAsync lockManagementService = GWT.create( LockManagementService.class );
				// A null or empty id list shows the no-lock-selected alert and makes no server
				// call.
				if(lockIds == null)
				{
					ExceptionAlert.alert(StringConstants.INSTANCE.message_errorNoLockSelected());
					return;
				}
				else if(lockIds.length() < 1)
				{
					ExceptionAlert.alert(StringConstants.INSTANCE.message_errorNoLockSelected());
					return;
				}
				lockManagementService.unLock(lockIds, new AsyncCallback<String>() {
					@Override
					public void onFailure(Throwable caught) {
						ExceptionAlert.alert(caught);
					}
					
					@Override
					public void onSuccess(String result) {
						if(result == null)
							{
								ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
							}
							else
							{
								if(result.isEmpty())
								{
									ExceptionAlert.alert(StringConstants.INSTANCE
											.message_errorInvalidServerData());											
								}
								else
								{
									// A reply that is not all integers parses to null, which is
									// reported as a permission failure without refreshing.
									List<Integer> failedIds = ParseUnlockResultInfo(result);
									if ( null == failedIds )
									{
										ERwinMessageBox.alert(
												StringConstants.INSTANCE.productName(),
												StringConstants.INSTANCE.catalog_unlock_fail_due_to_permission(),
												null);
									}
									else
									{
										// Ids of 0 or below are dropped during parsing. For
										// example, a reply of "0" gives an empty list, so no
										// warning is shown and the refresh still runs.
										if ( 0 < failedIds.size())
										{
											ERwinMessageBox
													.alert(StringConstants.INSTANCE.productName(),
															StringConstants.INSTANCE
																	.catalog_unlock_otherlocks_fail_due_to_permission(),
															null);
										}
										Dispatcher dispatcher 	= Dispatcher.get();
										dispatcher.dispatch(CustomEvents.DisplayCatalogManagement_Refresh);
									}
								}
							}
					}
				});
			}
	
	/**
	 * Locks a catalog together with every ancestor up to the mart root in a single request.
	 * sCatalogId must not be null. An empty id, eNoLock, or a catalog or ancestor missing from the
	 * tree store each show an invalid-data alert, call onLockFailed when a callback is given, and
	 * send nothing to the server.
	 */
	public void LockCatalog(String sCatalogId, MMSLockManagerInfo.LockType_e eLockType, LockCallback lockCallback)
			{
				LockManagementServiceAsync lockManagementService = GWT.create( LockManagementService.class );
				
				/* Parameter Validation*/
				if ( sCatalogId.length() < 1 )
				{
					ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());	
					if (lockCallback != null)
					{
						lockCallback.onLockFailed(StringConstants.INSTANCE.message_errorInvalidServerData());
					}
					return;
				}
				
				if ( MMSLockManagerInfo.LockType_e.eNoLock == eLockType)
				{
					ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
					if (lockCallback != null)
					{
						lockCallback.onLockFailed(StringConstants.INSTANCE.message_errorInvalidServerData());
					}
					return;
				}
				
				/*Lock every ancestor catalog of the current catalog as well*/
				CatalogManagementModel catalogTreeModel = CatalogManagementModel.getCatalogManagementModel();
				TreeStore<CatalogManagementEntryData>catalogTreeDataSet = catalogTreeModel.getCatalogManagementDataStore_EntrySet();
				// Looks up the catalog by its "entryid" in the client tree store. This lookup
				// needs the catalog tree to have been loaded first.
				CatalogManagementEntryData currentCatalogIndex = catalogTreeDataSet.findModel("entryid",sCatalogId);
				
				if (currentCatalogIndex == null)
				{
					ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());	
					if (lockCallback != null)
					{
						lockCallback.onLockFailed(StringConstants.INSTANCE.message_errorInvalidServerData());
					}
					return;
				}
				
				String sParentCatalogId = currentCatalogIndex.getContainer();
				
				// Each pass appends one ancestor id and moves to that ancestor's container. For
				// example, with catalog "7" in container "3", and "3" in the mart root, the id
				// sent becomes "7,3". A missing ancestor aborts before anything is locked.
				while(sParentCatalogId.compareTo(String.valueOf(MMSLockManagerInfo.kMartParentId)) != 0) //walk up until the catalog root
				{
					CatalogManagementEntryData parentCatalog =
							catalogTreeDataSet.findModel("entryid", sParentCatalogId);
					
					if(parentCatalog == null )
					{
						ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());	
						if (lockCallback != null)
						{
							lockCallback.onLockFailed(StringConstants.INSTANCE.message_errorInvalidServerData());
						}
						return;
					}
					
					sCatalogId = sCatalogId + "," + parentCatalog.getId();
					sParentCatalogId = parentCatalog.getContainer();
				}
				
				/*convert lock type to APP server lock type string*/
				String sLockCharType = MMSLockManagerInfo.ConvertLockTypeToCharString(eLockType);
				String sApplyLockType = MMSLockManagerInfo.ConvertLockTypeToString(eLockType);
				
				//Request lock from App server
				lockManagementService.lockCatalogs(sCatalogId,
						                            sLockCharType,
						                            MMSLockManagerInfo.IsolationCharLevel.ContIsolation,
						                            String.valueOf(MMSLockManagerInfo.kMaxVersion),
						                            new AsyncCallback<String>() 
						                            {
														@Override
														public void onFailure(Throwable caught) {
															// Uses the exception's message when it is not empty
															// and falls back to toString. The text is then tried
															// as a lock-result reply.
															String cause = !ExceptionAlert.getMessage(caught).isEmpty() ? ExceptionAlert.getMessage(caught) : caught.toString();
															List<MMSLockResultInfo> lockResultSet = ParseLockResultInfo(cause);
								    						
								    						/*Extract and overlay server error message if possible*/
								    						if(null != lockResultSet 
								    								&& lockResultSet.size() != 0 )
								    						{
								    							// Only a first record with LockId 0 shows the
								    							// cannot-apply message. A parseable cause with a
								    							// non-zero first id shows nothing here, though
								    							// onLockFailed still runs.
								    							if(lockResultSet.get(0).LockId.intValue() == 0)
								    							{
								    								String sErrorOnApplyingLock = StringConstants.INSTANCE.message_errorCannotApplyLock();
								    								sErrorOnApplyingLock = sErrorOnApplyingLock.replaceAll("%s", sApplyLockType);
								    					
								    								ERwinMessageBox.alert(StringConstants.INSTANCE.productName(),
								    							 			  sErrorOnApplyingLock,
											    							 null);
								    							}
								    						}
								    						else
								    						{
								    							// A cause that yields no four-field record falls
								    							// back to the generic exception alert.
								    							ExceptionAlert.alert(caught);
								    						}
								    						
								    						if (lockCallback != null)
															{
																lockCallback.onLockFailed(cause);
															}
														}

														@Override
														public void onSuccess(String result) {
															if(result == null)
															{
																ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
																if (lockCallback != null)
																{
																	lockCallback.onLockFailed(StringConstants.INSTANCE.message_errorInvalidServerData());
																}
																return;
															}
															
															// replaceAll substitutes every "%s" in the message
															// with the lock type name.
															String sErrorOnApplyingLock = StringConstants.INSTANCE.message_errorCannotApplyLock();
															sErrorOnApplyingLock = sErrorOnApplyingLock.replaceAll("%s", sApplyLockType);
											
															List<MMSLockResultInfo> lockResultInfoSet = ParseLockResultInfo(result);
															
															// A reply whose first record has LockId 0 counts as
															// a refusal. Any other non-null reply, including an
															// unparseable one, is passed unchanged to
															// onLockSuccess.
															if((lockResultInfoSet != null)
																&&  (lockResultInfoSet.size() > 0) 
																&& ( 0 == lockResultInfoSet.get(0).LockId.intValue()))
															{
																ERwinMessageBox.alert(StringConstants.INSTANCE.productName(),
													    							sErrorOnApplyingLock,
													    							 null);
																if (lockCallback != null)
																{
																	lockCallback.onLockFailed(sErrorOnApplyingLock);
																}
															}
															else
															{
																if (lockCallback != null)
																{
																	lockCallback.onLockSuccess(result);
																}
															}
														}
																							
						                            });
						     
			 }
			 
	
	/**
	 * Same as the three-argument form, but with no callback; failures are only shown to the user.
	 */
	public void LockCatalog(String sCatalogId, MMSLockManagerInfo.LockType_e eLockType)
	{
		LockCatalog(sCatalogId, eLockType, null);
	}

	/**
	 * Takes ";"-separated entries. An entry "id,type" has its lock changed back to that type with
	 * no isolation, and a bare "id" is collected for release. For example, "5,T;9;11" updates lock
	 * 5 to type T and then unlocks "9,11" in one call. An empty input does nothing.
	 */
	public void RestoreLockTypes(String sIdAndTypes)
	{
		if(sIdAndTypes.length() > 0 )
		{
			String sIdsToUnLock = new String();
			String[] arrayIdAndTypes = sIdAndTypes.split(";");
			
			for(String sIdType : arrayIdAndTypes)
			{
				String[] arrayIdType = sIdType.split(",");
				if(arrayIdType.length > 1)
				{
					MMSLockManagerInfo.LockType_e eOldLockType = MMSLockManagerInfo.ConvertStringToLockType(arrayIdType[1]);
					UpdateLock(arrayIdType[0], eOldLockType,MMSLockManagerInfo.IsolationLevel_e.eNoIsolation);
				}
				else
				{
					// Each collected id gets a trailing comma, and the final one is trimmed off
					// before the unlock request is sent.
					sIdsToUnLock = sIdsToUnLock.concat(sIdType);
					sIdsToUnLock = sIdsToUnLock.concat(",");
				}
			}
			
			if(sIdsToUnLock.length() > 0)
			{
				sIdsToUnLock = sIdsToUnLock.substring(0, sIdsToUnLock.length() - 1);
				unLock(sIdsToUnLock);
			}
		}
	}
	
	/**
	 * Sends one updateLock request. The isolation type is set only when eIsolation is not
	 * eNoIsolation, so in that case it stays as the new LockObjectDetails left it.
	 */
	public void UpdateLock(String lockId, MMSLockManagerInfo.LockType_e eLockType, MMSLockManagerInfo.IsolationLevel_e eIsolation)
			{
				LockObjectDetails lockDetail 	= new LockObjectDetails();
				
				lockDetail.setLockId(lockId);
				lockDetail.setLockType(MMSLockManagerInfo.ConvertLockTypeToCharString(eLockType));
				if(eIsolation != MMSLockManagerInfo.IsolationLevel_e.eNoIsolation)
				{
					lockDetail.setLockIsolationType(MMSLockManagerInfo.ConvertIsolationLevelToCharString(eIsolation));
				}
				
				LockManagementServiceAsync lockManagementService = GWT.create( LockManagementService.class );
				lockManagementService.updateLock(lockDetail, new AsyncCallback<String>() {
					
					@Override
					public void onFailure(Throwable caught) {
						ExceptionAlert.alert(caught);
					}
					
					@Override
					public void onSuccess(String result) {
								// Refreshes the catalog view on any successful reply, whatever the
								// string holds.
								Dispatcher dispatcher 	= Dispatcher.get();
								dispatcher.dispatch(CustomEvents.DisplayCatalogManagement_Refresh);
					}
				});
			
			}

	/**
	 * Returns the positive ids from a comma-separated reply. It returns null for a null or empty
	 * input, and also when any piece fails Integer.valueOf. For example, "4,0,9" gives [4, 9], and
	 * "4,x" gives null.
	 */
	public static List<Integer> ParseUnlockResultInfo(String result)
	{
		List<Integer> unlockResultInfoSet = null;
		
		try
		{
			if ((result != null) && (!result.isEmpty()))
			{
				unlockResultInfoSet = new ArrayList<Integer>(); 
				String unlockIds[] = result.split(",");
				
				for ( String unlockId : unlockIds)
				{
					Integer lockId = Integer.valueOf(unlockId);
					if(lockId > 0)
						unlockResultInfoSet.add(lockId);
				}
			}
		}
		catch (Exception e)
		{
			unlockResultInfoSet = null;
		}
		return unlockResultInfoSet;
	}
	
	/**
	 * Returns null for a null or empty input, or when a numeric first field fails to parse.
	 * Segments that do not have exactly four fields are skipped, so "0,a,b,c;junk" yields one
	 * record, while "junk" yields an empty list.
	 */
	public List<MMSLockResultInfo> ParseLockResultInfo(String result)
	{
		List<MMSLockResultInfo> xLockResultInfoSet = null;
		
		if ((result == null) || (result.isEmpty()))
		{
			return xLockResultInfoSet;
		}
		
		try
		{
			xLockResultInfoSet = new ArrayList<MMSLockResultInfo>(); 
			
			String[] sLockResultInfoSet = result.split(";");
			for(String sLockResultInfo : sLockResultInfoSet)
			{
				String fieldItems[] = sLockResultInfo.split(",");
				if(4 == fieldItems.length)
				{
					MMSLockResultInfo lockResultInfo = 
										new MMSLockResultInfo(Integer.valueOf(fieldItems[0]),
												    fieldItems[1],
												    fieldItems[2],
												    fieldItems[3]);
					if(lockResultInfo != null)
					{
						xLockResultInfoSet.add(lockResultInfo);
					}
				}
			}
		}
		catch (Exception e)
		{
			xLockResultInfoSet = null;
		}
		
		return xLockResultInfoSet;
	}
	
	/**
	 * Returns 0 after showing the lock-conflict message when the first parsed record has LockId 0.
	 * It returns 1 when that first id is non-zero and shows nothing. It returns -1 when the cause
	 * gives no records, and in that case the caller decides what to show.
	 */
	public int HandleLockConflict(String cause, String catalogaction){
		
		List<MMSLockResultInfo> lockResultSet = ParseLockResultInfo(cause);
		
		if(null != lockResultSet 
				&& lockResultSet.size() != 0 )
		{
			if(lockResultSet.get(0).LockId.intValue() == 0)
			{
				StringBuilder errmessage = new StringBuilder();
				errmessage.append(StringConstants.INSTANCE.message_failedactionaslockconflict()); 
				// Every match of the action-key text in the message, treated as a regular
				// expression, is replaced with the action name.
				ERwinMessageBox.alert(StringConstants.INSTANCE.productName(),
										errmessage.toString().replaceAll(StringConstants.INSTANCE.message_failedactionkey(), catalogaction),
										null);
				return 0;
			}
			else
			{
				return 1;
			}
		}
		return -1;
	}
	
	/**
	 * Shared failure handler for catalog actions. It shows the lock-conflict message when the
	 * cause is a lock reply and otherwise falls back to the generic exception alert.
	 */
	public static void OnHandleFailure(Throwable caught, String catalogaction)
	{
		MMSLockManager xLockMgr = new MMSLockManager();
		String cause = !ExceptionAlert.getMessage(caught).isEmpty() ? ExceptionAlert.getMessage(caught) : caught.toString();
		int retval = xLockMgr.HandleLockConflict(cause, catalogaction);
		if(-1 == retval)
		{
			ExceptionAlert.alert(caught);
		}
	}
	
	/**
	 * String variant of the failure handler: when the cause is not a lock reply, a non-empty cause
	 * is shown verbatim in a message box, and a null or empty cause shows nothing.
	 */
	public static void OnHandleFailure(String cause, String catalogaction)
	{
		MMSLockManager xLockMgr = new MMSLockManager();
		int retval = xLockMgr.HandleLockConflict(cause, catalogaction);
		if(-1 == retval && cause!=null && !cause.isEmpty())
		{
			ERwinMessageBox.alert(StringConstants.INSTANCE.productName(), cause, null);
		}
	}
}
