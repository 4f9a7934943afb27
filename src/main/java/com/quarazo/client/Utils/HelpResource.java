/*
 * Builds help page paths by appending a fixed page name to one shared base folder. Each path is
 * relative, so it resolves against the address of the page that opens it.
 */
package com.quarazo.client.Utils;

public class HelpResource 
{

	/**
	 * This is the only place the base folder is set, so changing it moves every help link at once.
	 * The trailing slash is needed because callers append bare file names.
	 */
	public static String getHelpBaseURL()
	{
		return "HelpResource/Content/MartOnlineHelp/";
	}
	
	public static String index()
	{
		// For example, this returns HelpResource/Content/MartOnlineHelp/Online_Help.html.
		return getHelpBaseURL() + "Online_Help.html";
	}

    public static String user_management()
    {
    	return getHelpBaseURL() + "manage_users_mart.html";
    }

    public static String catalog_management()
    {
    	return getHelpBaseURL() + "catalog_manager.html";
    }
    
    public static String profile_management()
    {
    	return getHelpBaseURL() + "manage_profiles.html";
    }
    
    public static String permission_management()
    {
    	return getHelpBaseURL() + "assign_permissions_to_a_user.html";
    }
    
    public static String session_management()
    {
    	return getHelpBaseURL() + "manage_sessions.html";
    }
    
    public static String settings_management()
    {
    	return getHelpBaseURL() + "complete_mart_settings.html";
    }
    
    public static String log_management()
    {
    	return getHelpBaseURL() + "manage_logs.html";
    }

    public static String nsm_file_management()
    {
    	return getHelpBaseURL() + "nsm_file_management.html";
    }
    
    public static String configure_di()
    {
    	return getHelpBaseURL() + "configure_di.html";
    }

    public static String dm_connect_di()
    {
    	return getHelpBaseURL() + "dm_connect_di.html";
    }
}
