/*
 * Async twin of MartOptionService. The getters deliver their String through AsyncCallback<String>;
 * the setters return nothing on the server, so their AsyncCallback<Void> only signals completion
 * or failure.
 */
package com.quarazo.client.services.martOptionCentre;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface MartOptionServiceAsync {

	void getMartOptions(AsyncCallback<String> callback) throws ERwinException;

	void setMartOptions(String optionsToBeAssigned, AsyncCallback<Void> callback)
			throws ERwinException;

	void getMartOption(String option, AsyncCallback<String> callback)
			throws ERwinException;

	void setMartOption(String option, String value, AsyncCallback<Void> callback)
			throws ERwinException;

}
