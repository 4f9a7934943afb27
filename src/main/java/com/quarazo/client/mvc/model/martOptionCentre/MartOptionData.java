/*
 * Holds option values as model properties keyed by option key, plus one reserved property holding
 * the set of keys marked as edited. Marks are added one key at a time and dropped all at once, and
 * the copy constructor carries both values and marks across.
 */
package com.quarazo.client.mvc.model.martOptionCentre;

import com.extjs.gxt.ui.client.core.FastSet;
import com.extjs.gxt.ui.client.data.BaseModel;

import java.util.Set;

/**
 * Model for MartOptionModel MVC. Holds the option key/value pairs and the set of changed keys
 * 
 */

public class MartOptionData extends BaseModel
{
	
	public MartOptionData()
	{
		
	}
	
	/**
	 * The changed set is replaced with a fresh copy after the properties are copied, so later
	 * marks on either object do not show up in the other's set.
	 */
	public MartOptionData(MartOptionData optionData)
	{
		setProperties(optionData.getProperties());
		Set<String> changed = optionData.getIsChanged();
		if(changed != null)
		{
			FastSet copy = new FastSet();
			copy.addAll(changed);
			set(M_CHANGED, copy);
		}
	}
	
	/**
	 * The set is created on the first mark; marking a key twice stores it once.
	 */
	public void setIsChanged(String isChanged)
	{
		Object value = getIsChanged();
		if(value == null)
			value = new FastSet();
		((Set<String>) value).add(isChanged);
		set(M_CHANGED, value);
	}

	/**
	 * Returns null until a key is marked, and again after removeChangedState.
	 */
	public Set<String> getIsChanged()
	{
		return (Set<String>) get(M_CHANGED);
	}

	public void removeChangedState()
	{
		remove(M_CHANGED);
	}

	//attribute constants-declared here directly since we dont expect it to vary
	public static final String M_KEY = "O_Key";
	/**
	 * These name the key and value fields of each option entry in the server JSON.
	 */
	public static final String M_VALUE = "O_Value";
	public static final String M_CHANGED = "OPTION_CHANGED";
	
	//Option keys
	public static final String USE_DEFAULT_PASSWORD = "USE_DEFAULT_PASSWORD";
	public static final String DEFAULT_PASSWORD = "DEFAULT_PASSWORD";	
	public static final String USE_SMTP_SETTINGS = "USE_SMTP_SETTINGS";
	public static final String SMTP_HOST_NAME = "SMTP_HOST_NAME";	
	public static final String ADMIN_EMAIL = "ADMIN_EMAIL";
	public static final String SMTP_PORT_NUMBER = "SMTP_PORT_NUMBER";	
	public static final String SMTP_AUTHENTICATED = "SMTP_AUTHENTICATED";
	public static final String SMTP_USER_NAME = "SMTP_USER_NAME";	
	public static final String SMTP_PASSWORD = "SMTP_PASSWORD";
	public static final String NO_REPLY_EMAIL = "NO_REPLY_EMAIL";	
	public static final String USER_SESSION_TIMEOUT = "USER_SESSION_TIMEOUT";
	/**
	 * Holds a profile id, not a name.
	 */
	public static final String PROFILE_OF_CREATOR = "ProfileOfCreator";	
	public static final String USE_SMTP_TLS = "USE_SMTP_TLS";
	
	//AMH Server Settings
	public static final String AMH_SERVER_NAME = "AMH_SERVER_NAME";
	public static final String AMH_PORT = "AMH_PORT";
	public static final String AMH_APPLICATION_NAME = "AMH_APPLICATION_NAME";
	public static final String AMH_ENABLE_SSL = "AMH_ENABLE_SSL";
	public static final String AMH_USER_NAME = "AMH_USER_NAME";
	public static final String AMH_PASSWORD = "AMH_PASSWORD";
	
}
