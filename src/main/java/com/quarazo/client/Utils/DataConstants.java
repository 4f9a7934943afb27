/*
 * Holds the string keys, flag codes, separators, patterns, length bounds and labels shared across
 * the client as compile-time constants, so the code that writes a field and the code that reads it
 * use one spelling. Most values are short key strings. A few are single-letter codes, Y/N flags,
 * regular expressions or boxed numbers. Two nested classes group CSS text and toolbar item ids.
 * Nothing here holds state; loading the class only boxes the Double, Integer and Character values.
 */
package com.quarazo.client.Utils;

public class DataConstants {
	
	public static final String STRING_DUMMY = "Dummy";

	/**
	 * Key strings compare case-sensitively, so "UserId" and "userid" would name different entries
	 * in any map keyed by them.
	 */
	public static final String STRING_USERID = "UserId";

	public static final String STRING_USERNAME = "Username";

	public static final String STRING_EMAILID = "EMailId";

	public static final String STRING_USERTYPE = "UserType";
	
	public static final String ORACLE = "ORACLE";

	public static final String STRING_MART_ROLE = "MartRole";

	public static final String STRING_TABLESPACE = "Tablespace";
	
	public static final String STRING_TABLE_TABLESPACE = "TableTablespace";
	
	public static final String STRING_INDEX_TABLESPACE = "IndexTablespace";

	public static final String STRING_GROUP_DN = "GroupDN";

	public static final String STRING_GROUP_UFN = "GroupUFN";

	public static final String STRING_WILDCHAR = "Wildchar";

	/**
	 * Keys with the P_ prefix form one group, and each member differs from the others only after
	 * the prefix.
	 */
	public static final String STRING_PROFILE_NAME = "P_Name";
	
	public static final String STRING_PROFILE_ISNEW = "P_IsNew";
	
	public static final String STRING_PROFILE_CLONE = "P_Clone";
	
	public static final String STRING_PROFILE_ID = "P_Id";
	
	public static final String STRING_PROFILE_DESCRIPTION = "P_Desc";

	/**
	 * User types are boxed Double codes 0, 1 and 2. Compare them with equals or doubleValue,
	 * because == on Double objects tests identity, so new Double(1) == USERTYPE_WINDOWS is false.
	 */
	public static final Double USERTYPE_SERVER = new Double(0);

	public static final Double USERTYPE_WINDOWS = new Double(1);

	public static final Double USERTYPE_GROUP = new Double(2);

	public static final String STRING_ACCESS_NAME = "A_Name";

	public static final String STRING_SECURABLE_NAME = "S_Name";

	public static final String STRING_AVAILABLEACTIONS = "AvailableActions";

	public static final String STRING_SECURABLELIST = "SecurableList";

	public static final String STRING_DISPLAY_NAME = "Name";

	public static final String STRING_TREE_NODE_IS_LEAF = "Is_Leaf";
	
	/**
	 * Three lookaheads require at least one digit, one lowercase and one uppercase ASCII letter,
	 * then .{6,130} allows 6 to 130 characters other than line terminators. Matched against a
	 * whole string, "abc123" fails for lack of an uppercase letter, "Abc123" passes at exactly 6
	 * characters, and a 131-character string fails.
	 */
	public static final String STRING_PASSWORD_PATTERN = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{6,130})";

	/**
	 * Has the same text "LockId" as STRING_CATALOG_LOCKID, so either constant names one and the
	 * same key.
	 */
	public static final String STRING_CATALOG_SESSIONID = "LockId";

	public static final String STRING_CATALOG_SESSION_ID = "SessionId";
	
	public static final String STRING_CATALOG_SESSION = "Session";

	public static final String STRING_CATALOG_LOCKTYPE = "Lock";

	public static final String STRING_CATALOG_LOCKTIME = "Time";

	public static final String STRING_CATALOG_LOCKID = "LockId";

	public static final String STRING_CATALOG_ENTRY_NAME = "entryname";

	public static final String STRING_CATALOG_ENTRY_TYPE = "entrytype";

	public static final String STRING_CATALOG_ENTRY_ID = "entryid";

	public static final String STRING_CATALOG_ENTRY_PARENT = "entryparent";

	public static final String STRING_CATALOG_ENTRY_CREATEDBY = "entrycreatedby";

	public static final String STRING_CATALOG_ENTRY_CREATEDON = "entrycreatedon";

	public static final String STRING_CATALOG_ENTRY_MODIFIED = "entrymodified";

	public static final String STRING_CATALOG_ENTRY_DESCRIPTION = "entrydescription";

	public static final String STRING_CATALOG_ENTRY_ISHIDDEN = "entryishidden";

	public static final String STRING_CATALOG_ENTRY_STATUS = "entrystatus";

	public static final String STRING_CATALOG_ENTRY_VERSIONNO = "entryversion";

	public static final String STRING_CATALOG_ENTRY_TREEDISPLAY = "entrydisplay";

	public static final String STRING_CATALOG_ENTRY_ISVERSIONING = "entryisversioning";

	public static final String STRING_CATALOG_ENTRY_SCHEMASIGNATURE = "entryschemasignature";

	public static final String STRING_CATALOG_JSONTOKEN_GETALLCATALOGS = "getAllCatalogs";

	public static final String STRING_CATALOG_JSONTOKEN_GETCATALOG = "getCatalog";

	public static final String STRING_CATALOG_JSONTOKEN_GETCHILDCATALOGS = "getChildCatalogs";

	public static final String STRING_CATALOG_JSONTOKEN_SEARCHCATALOGS = "searchCatalogs";

	public static final String STRING_CATALOG_JSONTOKEN_GETCATALOGLock = "getCatalogLocks";

	public static final String STRING_CATALOG_JSONTOKEN_TREECHILDREN = "children";

	/**
	 * Clipboard status codes are single letters, "D" for copy and "M" for cut. The same letters
	 * are also entry-type codes below ("M" mart, "D" model), so the key a letter is stored under
	 * is what tells the two meanings apart.
	 */
	public static final String STRING_CATALOG_CLIPBOARD_STATUS_COPY = "D";

	public static final String STRING_CATALOG_CLIPBOARD_STATUS_CUT = "M";

	public static final String STRING_CATALOG_CLIPBOARD_STATUS_UNKNOWN = "Unknown";

	public static final String STRING_CATALOG_CLIPBOARD_ENTRY_EntryId = "CatalogEntryId";

	public static final String STRING_CATALOG_CLIPBOARD_ENTRY_EntryType = "CatalogEntryType";

	public static final String STRING_CATALOG_CLIPBOARD_ENTRY_EntryContainer = "CatalogEntryContainer";

	public static final String STRING_CATALOG_CLIPBOARD_ENTRY_TargetEntryId = "CatalogTargetEntryId";

	/**
	 * Entry types are one-letter upper-case strings, so a lower-case "m" matches none of them.
	 */
	public static final String STRING_CATALOG_ENTRYTYPE_MART = "M";

	public static final String STRING_CATALOG_ENTRYTYPE_LIBRARY = "L";

	public static final String STRING_CATALOG_ENTRYTYPE_MODEL = "D";

	public static final String STRING_CATALOG_ENTRYTYPE_TEMPLATE = "T";

	public static final String STRING_CATALOG_ENTRYTYPE_DELTAVERSION = "V";

	public static final String STRING_CATALOG_ENTRYTYPE_NAMEDVERSION = "K";

	/**
	 * "Create Library" and "Unhide Version" also appear verbatim in ToolbarConstants, so editing
	 * one copy leaves the other unchanged.
	 */
	public static final String STRING_CATALOG_CONTEXTMENU_CREATE = "Create Library";

	public static final String STRING_CATALOG_CONTEXTMENU_RENAME = "Rename";

	public static final String STRING_CATALOG_CONTEXTMENU_DELETE = "Delete";

	public static final String STRING_CATALOG_CONTEXTMENU_COPY = "Copy";

	public static final String STRING_CATALOG_CONTEXTMENU_CUT = "Cut";

	public static final String STRING_CATALOG_CONTEXTMENU_PASTE = "Paste";

	public static final String STRING_CATALOG_CONTEXTMENU_HIDE = "Hide";

	public static final String STRING_CATALOG_CONTEXTMENU_UNHIDE = "Unhide Version";

	public static final String STRING_CATALOG_CONTEXTMENU_MARK = "Mark Version";

	public static final String STRING_CATALOG_RESPONSE_SINGLERET = "Response";

	public static final String STRING_CATALOGNAME_ENTRYNAME = "C_Name";

	public static final String STRING_CATALOGNAME_DESCRIPTION = "C_Desc";

	/**
	 * Pieces for splitting and joining timestamps: "-" as the legacy date separator, "/" as the
	 * current one, ":" between clock fields, a space between date and clock, and "." before
	 * milliseconds.
	 */
	public static final String STRING_CATALOG_DATESEPERATOR_LEGACY_TERM = "-";

	public static final String STRING_CATALOG_DATESEPERATOR_TERM = "/";

	public static final String STRING_CATALOG_CLOCKSEPERATOR_TERM = ":";

	public static final String STRING_CATALOG_CLOCKPOSTFIX_TERM = "PM";

	public static final String STRING_CATALOG_CLOCKPREFIX_TERM = "AM";

	public static final String STRING_CATALOG_CLOCKDATESEPERATOR = " ";

	public static final String STRING_CATALOG_CLOCKMILSECONDS_TERM = ".";

	/**
	 * Captures four digits, a hyphen, one or two digits, a hyphen and one or two digits ending at
	 * a word boundary, so padded and unpadded month and day fields both match.
	 */
	public static final String STRING_CATALOG_REGSYNTAX_GETDATE = "(\\d{4}-\\d{1,2}-\\d{1,2}\\b)";

	/**
	 * Captures one or two digits, a colon and one or two digits, starting at a word boundary.
	 * "9:05" and "10:5" match, but "123:45" yields nothing because no boundary precedes "23".
	 */
	public static final String STRING_CATALOG_REGSYNTAX_GETCLOCK = "(\\b\\d{1,2}:\\d{1,2})";

	public static final String STRING_CATALOG_APPEVENTKEY_ENTRYID = "EntryId";

	public static final String STRING_CATALOG_APPEVENTKEY_DATAPANEL = "DataPanel";

	public static final String STRING_CATALOG_MANAGEMENT_PARAMETER_ACTIONTYPE = "actionType";

	public static final String STRING_CATALOG_MANAGEMENT_PARAMETER_ID = "id";

	public static final String STRING_CATALOG_MANAGEMENT_PARAMETER_NAME = "name";

	public static final String STRING_CATALOG_MANAGEMENT_PARAMETER_CONTAINER = "containerId";

	public static final String STRING_CATALOG_MANAGEMENT_PARAMETER_TYPE = "type";

	public static final String STRING_CATALOG_MANAGEMENT_PARAMETER_DESCRIPTION = "description";

	public static final String STRING_CATALOG_MANAGEMENT_PARAMETER_ISHIDDEN = "isHidden";

	public static final String STRING_CATALOG_MANAGEMENT_PARAMETER_VERSION = "version";

	public static final String STRING_CATALOG_MANAGEMENT_PARAMETER_LONGID = "longId";

	public static final String STRING_CATALOG_MANAGEMENT_PARAMETER_ISVERSIONING = "isVersioning";

	public static final String STRING_CATALOG_MANAGEMENT_PARAMETER_SCHEMASIGNATURE = "schemaSignature";

	public static final String STRING_CATALOG_ACTION_TYPE_CREATE = "create";

	public static final String STRING_CATALOG_ACTION_TYPE_UPDATE = "update";

	public static final String STRING_CATALOG_ACTION_TYPE_DELETE = "delete";

	/**
	 * Hidden and versioning flags are the strings "Y" and "N" rather than booleans, so a test must
	 * compare against these exact upper-case letters.
	 */
	public static final String STRING_CATALOG_HIDDEN = "Y";

	public static final String STRING_CATALOG_NOTHIDDEN = "N";

	public static final String STRING_CATALOG_EMPTYSTRING = "";

	/**
	 * The default version is the string "0", not a number, so it must be parsed before any
	 * arithmetic.
	 */
	public static final String STRING_CATALOG_DEFAULTVERSION = "0";

	/**
	 * Length bounds in characters: a description may hold up to 4000 and a name up to 255, so a
	 * 256-character name is one over.
	 */
	public static final Integer INTEGER_CATALOG_DESCRIPTION_MAX_LENGTH = 4000;

	public static final Integer INTEGER_CATALOG_NAME_MAX_LENGTH = 255; 

	public static final String STRING_CATALOG_VERSIONING = "Y";

	public static final String STRING_CATALOG_NOT_VERSIONING = "N";

	/**
	 * Id/type lists are flattened as pairs joined by "," and separated by ";". Entries 12 of type
	 * M and 34 of type L become "12,M;34,L", and splitting on ";" first, then ",", recovers them.
	 */
	public static final String STRING_SEPERATOR_BETWEEN_IDTYPEPAIR = ";";

	public static final String STRING_SEPERATOR_BETWEEN_ID_AND_TYPE = ",";

	public static final String STRING_EVENT_DATA_NEXT_EVENT = "NextEvent";

	public static final String STRING_EVENT_DATA_THIS_EVENT_PARAM = "ThisEventParam";

	public static final String STRING_EVENT_BUTTON_ID = "EventButtonId";

	public static final String STRING_LEFT_BRACKETS = "(";

	public static final String STRING_RIGHT_BRACKETS = ")";

	public static final String STRING_SPACE = " ";

	public static final String STRING_CATALOG_ID_STRING = "catalog_id_string";

	/**
	 * Holds the char with code 65, which is 'A', autoboxed to Character. Adding an offset to its
	 * charValue gives later letters, so 65 + 2 is 'C'.
	 */
	public static final Character Character_A = 65;

	/**
	 * The upper-case OPTION_ strings that follow are the key texts themselves, so changing a value
	 * stops it matching entries stored under the old text.
	 */
	public static final String OPTION_KEY = "O_Key";

	public static final String OPTION_VALUE = "O_Value";

	public static final String STRING_OPTION_IS_CHANGED = "OPTION_CHANGED";

	public static final String OPTION_CREATOR_PROFILE = "ProfileOfCreator";

	public static final String OPTION_PROFILE_MODELER = "Modeler";

	public static final String OPTION_PROFILE_NONE = "None";

	/**
	 * Each mail setting (server, port, user, password, authentication flag, TLS flag) sits under
	 * its own key and must be read separately.
	 */
	public static final String OPTION_USE_DEFAULT_PASSWORD = "USE_DEFAULT_PASSWORD";

	public static final String OPTION_DEFAULT_PASSWORD = "DEFAULT_PASSWORD";

	public static final String OPTION_USE_SMTP_SETTINGS = "USE_SMTP_SETTINGS";

	public static final String OPTION_SMTP_SERVER_NAME = "SMTP_HOST_NAME";

	public static final String OPTION_ADMIN_EMAIL_NAME = "ADMIN_EMAIL";

	public static final String OPTION_SMTP_PORT_NUMBER = "SMTP_PORT_NUMBER";

	public static final String OPTION_SMTP_USER_NAME = "SMTP_USER_NAME";

	public static final String OPTION_SMTP_PASSWORD = "SMTP_PASSWORD";

	public static final String OPTION_SMTP_AUTHENTICATED = "SMTP_AUTHENTICATED";

	public static final String OPTION_NOREPLY_EMAIL_NAME = "NO_REPLY_EMAIL";

	public static final String OPTION_USE_SMTP_TLS = "USE_SMTP_TLS";

	public static final String OPTION_USER_SESSION_TIME_OUT = "USER_SESSION_TIMEOUT";

	public static final String UI_FIELD_SERVER_NAME = "ADMIN_SERVERNAME";

	public static final String UI_FIELD_PORT_NUMBER = "ADMIN_PORTNO";

	public static final String UI_FIELD_APPLICATION_NAME = "ADMIN_APPNAME";

	public static final String UI_FIELD_USE_IIS = "ADMIN_USEIIS";

	public static final String UI_FIELD_USE_IIS_PORTNO = "ADMIN_USEIIS_PORTNO";

	public static final String OPTION_MART_SERVER_SSL = "MARTSERVER_USESSL"; 

	public static final String OPTION_AMH_SERVER_NAME = "AMH_SERVER_NAME";

	public static final String OPTION_AMH_PORT = "AMH_PORT";

	public static final String OPTION_AMH_APPLICATION_NAME = "AMH_APPLICATION_NAME";

	public static final String OPTION_AMH_ENABLE_SSL = "AMH_ENABLE_SSL";

	public static final String OPTION_AMH_USER_NAME = "AMH_USER_NAME";

	public static final String OPTION_AMH_PASSWORD = "AMH_PASSWORD";

	public static final String OPTION_AMH_TIMEOUT = "AMH_TIMEOUT";

	/**
	 * Pieces for building service addresses. The service path already carries slashes on both
	 * sides, so appending it after a port needs no extra slash.
	 */
	public static final String PATH_FORWARD_SLASH = "/";

	public static final String PATH_COLON = ":";

	public static final String PATH_HTTP_ADDRESS = "http://";

	public static final String PATH_HTTPS_ADDRESS = "https://";

	public static final String PATH_SERVICE_ADDRESS = "/service/";
	
	/**
	 * STRING_EXPORT_NSM and STRING_JOB_Export_NSM hold the same text, as do STRING_EXPORT_DV and
	 * STRING_JOB_Export_DV, so each pair names one field.
	 */
	public static final String STRING_JOB_NAME = "jobName";

	public static final String STRING_LAST_SCH_RUN_DATE_TIME = "lastRunTime";

	public static final String STRING_NEXT_SCH_RUN_DATE_TIME = "nextRunTime";

	public static final String STRING_JOB_STATE = "jobState";

	public static final String STRING_CREATED_BY = "createdBy";

	public static final String STRING_CREATED_DATE_TIME = "createdDateTime";

	public static final String STRING_MODIFIED_BY = "modifiedBy";

	public static final String STRING_MODIFIED_DATE_TIME = "modifiedDateTime";

	public static final String STRING_LAST_RUN_JOB_STATUS = "lastRunJobStatus";

	public static final String STRING_EXPORT_NSM = "exportNSM";

	public static final String STRING_EXPORT_DV = "exportDV";

	public static final String STRING_JOB_LOG_VIEW = "jobLogView";

	public static final String STRING_JOB_ID = "jobId";

	public static final String STRING_JOB_SYSTEM_NAME = "systemName";

	public static final String STRING_JOB_ENV_NAME = "environmentName";

	public static final String STRING_JOB_IMPORT_OPTION = "importOption";

	public static final String STRING_JOB_Export_NSM = "exportNSM";

	public static final String STRING_JOB_Export_DV = "exportDV";

	public static final String STRING_JOB_DO_VERSION = "doVersion";

	public static final String STRING_JOB_CATALOG_IDS = "catalogIds";

	public static final String STRING_JOB_ON="scheduleJobOn";

	public static final String STRING_JOB_INTERVAL="jobInterval";

	public static final String STRING_JOB_DO_NOTIFY="notifyMe";

	public static final String STRING_JOB_NOTIFICATION_EMAIL="notificationEmail";

	public static final String STRING_JOB_CC_LIST="ccList";
	
	public static final String STRING_CATALOG_NAME = "catalogName";

	public static final String STRING_CATALOG_PATH = "catalogPath";

	public static final String STRING_EMPTY = "";
	
	public static final String STRING_NSM_FILE_NAME="fileName";

	public static final String STRING_NSM_FILE_ID="id";

	public static final String STRING_NSM_FILE_PATH="absoluteFilePath";

	public static final String STRING_NSM_NAME = "name";
	
	public static final String STRING_NSM_FILE_BINARY="fileBinary";

	public static final String STRING_NSM_CATALOG_IDS="catalogIds";

	public static final String STRING_NSM_CATALOG_NAME="catalogName";

	public static final String STRING_NSM_MODIFIED_BY="modifiedBy";

	public static final String STRING_NSM_MODIFIED_ON="modifiedOn";

	public static final String STRING_NSM_WORD="word";

	public static final String STRING_NSM_ABBREVIATION="abbreviation";

	public static final String STRING_NSM_ALT_ABBREVIATION="altAbbreviation";

	public static final String STRING_NSM_P="p";

	public static final String STRING_NSM_M1="m1";

	public static final String STRING_NSM_M2="m2";

	public static final String STRING_NSM_C="c";

	public static final String STRING_NSM_DEFINITION="definition";


	/**
	 * These inner classes are not static, yet they can hold static final String fields because
	 * each is a compile-time constant. They are read as
	 * DataConstants.CatalogCSSStyle.DataPanelStyle without any instance.
	 */
	public class CatalogCSSStyle {

		/**
		 * Inline CSS declarations joined at compile time: a white background and a one-pixel solid
		 * border, with no semicolon after the border rule.
		 */
		public static final String DataPanelStyle = "background-color: white;"
				+ " border: 1px solid #A0A0A0";
	}
	
	public class ToolbarConstants {

		/**
		 * "Create Library" and "Unhide Version" match the context-menu texts, while the delete and
		 * hide items read "Delete Catalog" and "Hide Version" rather than the menu's "Delete" and
		 * "Hide".
		 */
		public static final String ITEM_ID_CREATE_ENTRY = "Create Library";

		public static final String ITEM_ID_MARK_VERSION = "Mark Version";

		public static final String ITEM_ID_DELETE_ENTRY = "Delete Catalog";

		public static final String ITEM_ID_HIDE_VERSION = "Hide Version";

		public static final String ITEM_ID_UNHIDE_VERSION = "Unhide Version";

		public static final String ITEM_ID_UN_LOCK = "Unlock";

		public static final String ITEM_ID_EXISTENCE_LOCK = "Existence Lock";

		public static final String ITEM_ID_SHARED_LOCK = "Shared Lock";

		public static final String ITEM_ID_UPDATE_LOCK = "Update Lock";

		public static final String ITEM_ID_EXCLUSIVE_LOCK = "Exclusive Lock";

		public static final String ITEM_ID_REFRESH = "Refresh";

	}

}
