package com.quarazo.client.Utils;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Validator;

/**
 * Compares the field to the specified mapped field to
 * ensure that they have the same value. Useful for field
 * confirmation.
 */
public class ConfirmPasswordValidator implements Validator {

	private Field<?> mappedField = null;
	
	/** 
	 * Creates a new validator.
	 *
	 * @param field the field to map against
	 */
	public ConfirmPasswordValidator(Field<?> field) {
		// The validator keeps the field itself, not its value, so it compares against the current
		// entry.
		mappedField = field;
	}

	/**
	 * Returns null if the value is valid, or a String describing the
	 * error if invalid.
	 * 
	 * @param field the field validating the value
	 * @param value the value of the field
	 * @return null if the value is valid, or a string describing the error
	 */
	@Override
	public String validate(Field<?> field, String value) {
		// A non-String value in the mapped field throws ClassCastException.
		String password = (String) mappedField.getValue();
		// Exact, case-sensitive comparison. A null first field always reports a mismatch, even
		// when this field is empty too.
		if (password == null || password.compareTo(value) != 0) {
			return StringConstants.INSTANCE.message_errorPasswordMismatch();
		}
		return null;
	}
}
