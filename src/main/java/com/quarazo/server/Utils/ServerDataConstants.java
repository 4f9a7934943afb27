/*
 * String constants for calls to the remote service: endpoint names appended to the base service
 * path, the request parameter keys sent with them, and a few fixed values such as the charset name
 * used to encode those parameters.
 */
package com.quarazo.server.Utils;

public class ServerDataConstants {

	public final static String SERVICE_LOCK_CATALOGS = "lockCatalogs";
	public final static String SERVICE_UPDATE_LOCK = "updateLock";
	public final static String SERVICE_LOCK_MODEL = "lockModel";
	public final static String SERVICE_UNLOCK = "unlock";
	/**
	 * The catalog endpoints contain a slash, so appending one to the base path from getServerPath
	 * gives a nested path ending in /service/catalog/create.
	 */
	public final static String SERVICE_CATALOG_CREATE = "catalog/create";
	public final static String SERVICE_CATALOG_UPDATE = "catalog/update";
	public final static String SERVICE_CATALOG_DELETE = "catalog/delete";
	public final static String SERVICE_PARAM_CATALOG_IDS = "catalogIds";
	public final static String SERVICE_PARAM_LOCK_TYPES = "lockTypes";
	public final static String SERVICE_PARAM_ISOLATION_TYPE = "isolationType";
	public final static String SERVICE_PARAM_VERSION_NUMBER = "versionNumber";
	public final static String SERVICE_PARAM_MODEL_PATH = "modelPath";
	public final static String SERVICE_PARAM_LOCK_ID = "lockId";
	public final static String SERVICE_PARAM_CAUSE_ID = "causeId";
	public final static String SERVICE_PARAM_LOCK_OBJECT_ID = "lockedObjectId";
	public final static String SERVICE_PARAM_SESSION_ID = "sessionId";
	public final static String SERVICE_PARAM_LOCK_TYPE = "lockType";
	public final static String SERVICE_PARAM_LOCK_ISO_TYPE = "lockIsolationType"; 
	public final static String SERVICE_PARAM_LOCK_TIME = "lockTime";
	public final static String SERVICE_PARAM_USER_ID = "userId";
	public final static String SERVICE_PARAM_IS_HIDDEN = "isHidden";
	/**
	 * The catalog id key is the bare "id", while the other keys name their subject, such as
	 * "catalogIds" and "lockId".
	 */
	public final static String SERVICE_PARAM_CATALOG_ID = "id";
	public final static String SERVICE_PARAM_ACTION_TYPE = "actionType";
	public final static String SERVICE_PARAM_YES = "Y";
	public final static String SERVICE_PARAM_ACTION_UPDATE = "update";
	public final static String SERVICE_PARAM_LONGID = "longId";
	public final static String LOCK_ACTION_TYPE_USER_LOCK = "1";
	public final static String VERSION_STRING_CURRENT_WEB_ADMIN = "9.95";
	/**
	 * ServiceManagement passes this both to URLEncoder.encode and to String.getBytes as a charset
	 * name, so it must be a name Java recognises.
	 */
	public final static String UTF8 = "UTF-8";
}
