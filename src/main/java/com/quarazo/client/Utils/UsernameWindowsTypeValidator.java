package com.quarazo.client.Utils;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Validator;

public class UsernameWindowsTypeValidator implements Validator 
{
	@Override
	public String validate(Field<?> field, String value) 
	{
		if ( value == null )
		{
			return null;
		}
		
		// A backslash needs text on both sides, e.g. "a\b", and angle brackets are rejected. Null
		// passes.
		if ( !value.contains("\\") || value.startsWith("\\") || value.endsWith("\\") || value.contains("<") || value.contains(">") )
		{
			return StringConstants.INSTANCE.message_errorInvalidWindowsUsername();
		}
		
		return null;
	}
}
