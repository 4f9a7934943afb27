package com.quarazo.client.services.logManagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * This service is designed for Log management operations
 */

@RemoteServiceRelativePath("logManagement")
public interface LogManagementService extends RemoteService {

	/**
	 * clearlogs - Deletes all the logs
	 */
	String clearlogs() throws ERwinException;

	/**
	 * deleteLogs-Deletes the logs based on given sDate and eDate filters
	 * 
	 * @param sDate
	 *            Start Date
	 * @param eDate
	 *            End Date
	 */

	String deleteLogs(String sDate, String eDate) throws ERwinException;

}
