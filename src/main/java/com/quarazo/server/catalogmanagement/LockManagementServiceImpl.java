/*
 * Passes lock requests from the GWT client to remote lock endpoints through the shared
 * ServiceManagement instance, each as a POST with the current request. lockCatalogs and lockModel
 * add a fixed action type for user locks. updateLock and the object form of unLock flatten a
 * LockObjectDetails through generateParamMaps, while the string form of unLock sends its ids
 * directly as lockId. Failures are rethrown as ERwinException.
 */
package com.quarazo.server.catalogmanagement;

import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.mvc.model.catalogmanagement.LockObjectDetails;
import com.quarazo.client.services.catalogmanagement.LockManagementService;
import com.quarazo.server.Utils.ServerDataConstants;
import com.quarazo.server.Utils.ServiceManagement;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.HashMap;
import java.util.Map;

public class LockManagementServiceImpl extends RemoteServiceServlet implements LockManagementService
{
    @Override
    public String lockCatalogs(String catalogIds, String lockTypes,String isolationType,String versionNumber) throws ERwinException 
    {
	try
	{
	    String serviceName = "lockCatalogs";
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("catalogIds", catalogIds);
	    params.put("lockTypes", lockTypes);
	    params.put("isolationType", isolationType);
	    params.put("versionNumber", versionNumber);
	    // actionType is always the user-lock constant from ServerDataConstants; callers cannot
	    // choose it.
	    params.put("actionType", ServerDataConstants.LOCK_ACTION_TYPE_USER_LOCK);
	    return ServiceManagement.INSTANCE().ServicePOST(serviceName, params,getThreadLocalRequest());
	}
	catch (Exception ex)
	{
	    throw new ERwinException(ex);
	}
    }

    @Override
    public String lockModel(String modelPath,String lockTypes, String versionNumber) throws ERwinException
    {
	try
	{
	    String serviceName = "lockModel";
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("modelPath", modelPath);
	    params.put("lockTypes", lockTypes);
	    params.put("versionNumber", versionNumber);
	    params.put("actionType", ServerDataConstants.LOCK_ACTION_TYPE_USER_LOCK);
	    return ServiceManagement.INSTANCE().ServicePOST(serviceName, params,getThreadLocalRequest());
	}
	catch (Exception ex)
	{
	    throw new ERwinException(ex);
	}
    }
    
    @Override
    public String updateLock(LockObjectDetails lockDetails) throws ERwinException
    {
	try
	{
	    String serviceName = "updateLock";
	    
	    // updateLock and unLock(LockObjectDetails) share this mapping, so any change to it alters
	    // both requests.
	    Map<String, String> params =generateParamMaps(lockDetails); 

	    return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
	}
	catch (Exception ex)
	{
	    throw new ERwinException(ex);
	}
    }

    @Override
    public String unLock(LockObjectDetails lockDetails)throws ERwinException
    {
	try
	{
	    // Uses the same unlock endpoint as the string overload; only the map contents differ.
	    String serviceName = "unlock";
	    
	    Map<String, String> params =generateParamMaps(lockDetails); 

	    return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
	}
	catch (Exception ex)
	{
	    throw new ERwinException(ex);
	}
    }
    
    private Map<String, String> generateParamMaps(LockObjectDetails lockDetails)
    {
	Map<String, String> params = new HashMap<String, String>(); 
	params.put("lockId", lockDetails.getLockId()); 
	// Null ids are sent as "0", e.g. a missing causeId becomes causeId=0; the same holds for
	// lockedObjectId and sessionId.
	params.put("causeId",lockDetails.getCauseId() == null?String.valueOf(0):lockDetails.getCauseId().toString());
	params.put("lockedObjectId",lockDetails.getLockedObjectId() == null?String.valueOf(0):lockDetails.getLockedObjectId().toString());
	params.put("sessionId",lockDetails.getSessionId() == null?String.valueOf(0):lockDetails.getSessionId().toString());
	params.put("lockType", lockDetails.getLockType());
	params.put("lockIsolationType", lockDetails.getLockIsolationType());
	// lockTime has no null guard, so a null value throws here and the calling method wraps it as
	// ERwinException.
	params.put("lockTime", lockDetails.getLockTime().toString());
	// Unlike the other ids, a null userId stays null in the map instead of becoming "0".
	params.put("userId", lockDetails.getUserId() == null?null:lockDetails.getUserId().toString());
	
    	return params;	
    }
    

    @Override
    public String unLock(String ids) throws ERwinException 
    {
	try
	{
	    String serviceName ="unlock";
	    Map<String, String> params = new HashMap<String, String>();
	    // The ids string goes under lockId as one value, and no other lock fields are sent.
	    params.put("lockId", ids);
	    return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
	}
	catch (Exception ex)
	{
	    throw new ERwinException(ex);
	}
    }
}
