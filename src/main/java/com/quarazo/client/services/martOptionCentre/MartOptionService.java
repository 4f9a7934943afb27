package com.quarazo.client.services.martOptionCentre;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * This service is designed for Mart Option Centre operations
 */
@RemoteServiceRelativePath("martOptionCentre")
public interface MartOptionService extends RemoteService {

	/**
	 * gets the Mart Options
	 * 
	 * @return optionsAssigned(String)
	 * @throws ERwinException
	 */

	String getMartOptions() throws ERwinException;

	/**
	 * sets the Mart Options
	 * 
	 * @param optionsToBeAssigned
	 * @throws ERwinException
	 */
	void setMartOptions(String optionsToBeAssigned) throws ERwinException;

	/**
	 * gets the Specific Mart Option
	 * 
	 * @param option
	 * @return
	 * @throws ERwinException
	 */
	String getMartOption(String option) throws ERwinException;

	/**
	 * sets the Specific Mart Option
	 * 
	 * @param option
	 * @param value
	 * @throws ERwinException
	 */
	void setMartOption(String option, String value) throws ERwinException;

}
