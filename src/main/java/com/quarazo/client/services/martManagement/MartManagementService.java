package com.quarazo.client.services.martManagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * This service is designed for Mart management
 */
@RemoteServiceRelativePath("martmanagement")
public interface MartManagementService extends RemoteService {

	/**
	 * deletes the mart
	 * 
	 * @throws ERwinException
	 */
	void deleteMart() throws ERwinException;

	/**
	 * checks is mart initialized
	 * 
	 * @return
	 * @throws ERwinException
	 */
	String isMartInitialized() throws ERwinException;

	/**
	 * Gets the Mart Database Type Details
	 * 
	 * @return
	 * @throws ERwinException
	 */
	String getMartDBMSType() throws ERwinException;

	/**
	 * Returns the mart roles that match the given filter text
	 * 
	 * @param wildCard
	 *            filter text
	 * @return
	 * @throws ERwinException
	 */
	String getMartRoles(String wildCard) throws ERwinException;

	/**
	 * Returns the Tablespaces
	 * 
	 * @param wildCard
	 *            filter text
	 * 
	 * @return String
	 * @throws ERwinException
	 */
	String getTablespaces(String wildCard) throws ERwinException;

	/**
	 * initiate the configuration in the given db settings
	 * 
	 * @param username
	 * @param password
	 * @param emailId
	 * @param martRole
	 * @param tableTablespace
	 * @param indexTablespace
	 * 
	 * @throws ERwinException
	 */
	void initializeMart(String username, String password, String emailId,
			String martRole, String tableTablespace, String indexTablespace)
			throws ERwinException;

}
