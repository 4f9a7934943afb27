package com.quarazo.client.Utils;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Validator;
import com.google.gwt.regexp.shared.RegExp;

/**
 * Checks that the field holds one e-mail address of the form name@domain.tld, such as
 * abc@xyz.com.
 */
public class EmailValidator implements Validator {

	private static final RegExp EMAIL_PATTERN = RegExp
			.compile("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * Returns null if the value is valid, or a String describing the error if
	 * invalid.
	 */
	@Override
	public String validate(Field<?> field, String value) {
		if (value == null || !EMAIL_PATTERN.test(value.trim())) {
			return StringConstants.INSTANCE.message_errorInvalidEmailAddress();
		}
		return null;
	}
}
