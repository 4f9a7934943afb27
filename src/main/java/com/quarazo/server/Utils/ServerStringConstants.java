/*
 * A GWT Constants interface whose INSTANCE, made by GWT.create, returns user-facing error texts;
 * each method yields its DefaultStringValue text unless a localized properties file overrides it.
 */
package com.quarazo.server.Utils;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Constants;

public interface ServerStringConstants extends Constants {
	public static final ServerStringConstants INSTANCE = (ServerStringConstants) GWT.create(ServerStringConstants.class);

	@DefaultStringValue("Failed to connect to server")
	String message_failedConnect();

	@DefaultStringValue("Invalid data format from server")
	String message_errorServerDataFormat();
	
	@DefaultStringValue("Encountered error while trying read an invalid session.")
	String message_errorSessionInvalid();

	@DefaultStringValue("Wrong action type!")
	String message_wrongActionType();


}
