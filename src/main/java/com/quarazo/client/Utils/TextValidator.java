/*
 * Mandatory-field check switched on and off globally through a static flag, which
 * SMTPAuthFieldValidator also reads through IsActive.
 */
package com.quarazo.client.Utils;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Validator;

public class TextValidator implements Validator 
{
	static boolean bFieldActive = false;
	
	static public void EnableValidation(boolean bEnable)
	{
		bFieldActive = bEnable;
	}
	
	static public boolean IsActive()
	{
		return bFieldActive;
	}
	
	@Override
	public String validate(Field<?> field, String value) 
	{
		if(bFieldActive == false)
		{
			return null;
		}
		
		// Whitespace-only values count as empty, so "  " returns the error message.
		if(value.trim().isEmpty()== false)
		{
			return null; 
		}
		
		return StringConstants.INSTANCE.message_errorFieldIsMandatory();
	}

}
