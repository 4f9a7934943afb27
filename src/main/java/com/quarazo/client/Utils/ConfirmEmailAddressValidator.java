package com.quarazo.client.Utils;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Validator;

/**
 * Compares the field to the specified mapped field to
 * ensure that they have the same value. Useful for field
 * confirmation.
 */
public class ConfirmEmailAddressValidator implements Validator {

	/**
	 * The field whose value this one must repeat, such as the first email entry.
	 */
	private Field<?> mappedField = null;

	/**
	 * Creates a new validator.
	 * 
	 * @param field
	 *            the field to map against
	 */
	public ConfirmEmailAddressValidator(Field<?> field) {
		mappedField = field;
	}

	/**
	 * Returns null if the value is valid, or a String describing the error if
	 * invalid.
	 * 
	 * @param field
	 *            the field validating the value
	 * @param value
	 *            the value of the field
	 * @return null if the value is valid, or a string describing the error
	 */
	@Override
	public String validate(Field<?> field, String value) {
		// The value is re-read on every validation, so later edits to the first field are seen. A
		// non-String value throws ClassCastException.
		String emailAddress = (String) mappedField.getValue();
		if (emailAddress == null || emailAddress.compareTo(value) != 0) {
			return StringConstants.INSTANCE.message_errorEmailAddressMismatch();
		}
		return null;
	}
}
