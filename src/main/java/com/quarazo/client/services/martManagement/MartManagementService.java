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
	 * Returns the replication roles for the given replication option
	 * 
	 * @param replicationOption
	 * @return
	 * @throws ERwinException
	 */
	String getMartRoles(String replicationOption) throws ERwinException;

	/**
	 * Returns the Tablespaces
	 * 
	 * @param dbSituation
	 *            db situation
	 * 
	 * @return String
	 * @throws ERwinException
	 */
	String getTablespaces(String dbSituation) throws ERwinException;

	/**
	 * initiate the configuration in the given db settings
	 * 
	 * @param dbscript
	 * @param host
	 * @param instancename
	 * @param dbowner
	 * @param password
	 * @param username
	 * 
	 * @throws ERwinException
	 */
	void initializeMart(String dbscript, String host, String instancename,
			String dbowner, String password, String username)
			throws ERwinException;

}
