/*
 * Rejects any username containing an angle bracket, such as "a<b"; null and all other values pass
 * with no message.
 */
package com.quarazo.client.Utils;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Validator;

public class UsernameServerTypeValidator implements Validator 
{
	@Override
	public String validate(Field<?> field, String value) 
	{
		if ( value == null )
		{
			return null;
		}
		
		if ( value.contains("<") || value.contains(">") )
		{
			return StringConstants.INSTANCE.message_errorInvalidServerUsername();
		}
		
		return null;
	}
}
