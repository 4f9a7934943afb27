/*
 * Rejects profile names containing / ? $ ' # & a backslash or a double quote; a null value passes.
 */
package com.quarazo.client.Utils;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Validator;

public class ProfileNameValidator implements Validator
{
	@Override
	public String validate(Field<?> field, String value)
	{
		if (value == null)
		{
			return null;
		}
		
		/*
		 * invalid chars = "/","\","$","'","?","#","&","\""
		 * using regex patterns and matches().  
		 */
		String invalidChar = "^.*[/?\\$'\\\\#&\"].*$";  
		// matches() needs the whole string to match, hence the .* on both sides; for example "a#b"
		// is rejected.
		boolean invalid = value.matches(invalidChar);  
		
		if(invalid == false)
		{
			return null;
		}
		
		return StringConstants.INSTANCE.message_errorInvalidProfileName();
	}
}
