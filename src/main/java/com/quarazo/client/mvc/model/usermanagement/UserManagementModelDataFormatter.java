/*
 * Turns user field values into display text. Username values are treated as comma-separated
 * name=value paths and rewritten as a slash path in reverse order. UserType codes become localized
 * type labels, and any other value is shown through toString. A single instance is created through
 * GWT.create.
 */
package com.quarazo.client.mvc.model.usermanagement;

import com.quarazo.client.Utils.DataConstants;
import com.quarazo.client.Utils.StringConstants;
import com.google.gwt.core.client.GWT;

public class UserManagementModelDataFormatter {
	
	public static final UserManagementModelDataFormatter INSTANCE = GWT.create(UserManagementModelDataFormatter.class);

	public UserManagementModelDataFormatter() {
	}
	public String getUserFormattedName(Object record, String property) {
    	// The record must be a String for "Username" and a Double for "UserType"; any other type
    	// makes the cast throw ClassCastException.
    	if(property == "Username"){
    		return getUserFormattedGroupName((String)record);
    	}
    	else if(property == "UserType"){
    		return getUserTypeFormattedName(((Double)record).intValue());
    	}
    	else{
    	     return record.toString();
    	}
    }
	
	
	/**
	 * Walks the comma tokens from last to first and appends each value with a leading slash, e.g.
	 * "CN=Bob,OU=Sales,DC=corp" gives "/corp/Sales/Bob".
	 */
	public String getUserFormattedGroupName(String distinguishedName) {
    	
		String sReturnString =  new String();
		
		try{
	    	String appendCarriedForward =  new String();
	    	String[] commaTokens = distinguishedName.split(",");
	    	for (int index = commaTokens.length - 1; index >= 0; --index)
	    	{
	    		String[] equalTokens = commaTokens[index].split("=");
	    		if (equalTokens.length == 2)
	    		{
	    			sReturnString = sReturnString + "/";
	    			sReturnString = sReturnString + equalTokens[1];
	    			sReturnString = sReturnString + appendCarriedForward;
	    			appendCarriedForward = "";
	    		}
	    		else if (equalTokens.length == 1)
	    		{
	    			// A token without "=" is held, with its comma, and attached after the next
	    			// name=value token handled; e.g. "CN=Smith,John,OU=X" gives "/X/Smith,John".
	    			appendCarriedForward =  commaTokens[index] + appendCarriedForward;
	    			appendCarriedForward =  "," + appendCarriedForward;
	    		}
	    		else
	    		{
	    			String equalString = new String();
	        		// A token with several "=" keeps everything after the first one, rejoined with
	        		// "=", so "CN=a=b" contributes "/a=b".
	        		for (int tokenIndex = 1; tokenIndex < equalTokens.length; ++tokenIndex)
	        		{
	        			if (!equalString.isEmpty())
	        				equalString = equalString + "=";
	        			equalString = equalString + equalTokens[tokenIndex];
	        		}
	    			sReturnString = sReturnString + "/";
	    			sReturnString = sReturnString + equalString;
	    			sReturnString = sReturnString + appendCarriedForward;
	    			appendCarriedForward = "";
	    		}
	    	}
        }
		catch(Exception e){}
    	// Falls back to the input when nothing was produced, e.g. "admin" comes back as "admin"; a
    	// null input throws in split, is swallowed above and comes back as null.
    	if (sReturnString.isEmpty())
    		sReturnString = distinguishedName;
    	
    	return sReturnString;
    }
	
	private String getUserTypeFormattedName(Integer userType) {
		  // Codes other than the Windows and group constants, including unknown ones, are all
		  // labelled as the server user type.
		  if(userType.intValue() == DataConstants.USERTYPE_WINDOWS.doubleValue())
			  return StringConstants.INSTANCE.windowsUserType();
		  else if(userType.intValue() == DataConstants.USERTYPE_GROUP.doubleValue())
			  return StringConstants.INSTANCE.groupUserType();
		  else
			  return StringConstants.INSTANCE.serverUserType();
	}
}
