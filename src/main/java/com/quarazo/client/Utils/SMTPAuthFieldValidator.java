/*
 * Requires a non-blank value only while both its own static flag and TextValidator's flag are on;
 * otherwise every value passes.
 */
package com.quarazo.client.Utils;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Validator;

public class SMTPAuthFieldValidator implements Validator 
{
	/**
	 * The flag is static, so one EnableValidation call affects every instance.
	 */
	static boolean bFieldActive = false;
	
	static public void EnableValidation(boolean bEnable)
	{
		bFieldActive = bEnable;
	}
	
	@Override
	public String validate(Field<?> field, String value) 
	{
		if(bFieldActive == false)
		{
			return null;
		}
		
		if(TextValidator.IsActive()==false)
		{
			return null;
		}
		
		if(value.trim().isEmpty()== false)
		{
			return null; 
		}
		
		return StringConstants.INSTANCE.message_errorFieldIsMandatory();
		
	}

}
