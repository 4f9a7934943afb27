/*
 * Declares the GWT RPC contract for the job-management servlet mounted at "amhJobManagement"
 * relative to the module base URL. Covers listing jobs, systems and job logs, creating, updating,
 * running, cancelling and deleting jobs, validating a user against a server, catalog reports and
 * writing log text. Clients never call this interface directly: GWT.create on it yields a proxy
 * typed as the matching async interface. Server failures reach the client as ERwinException.
 */
package com.quarazo.client.services.amhJobManagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("amhJobManagement")
public interface AMHJobManagementService extends RemoteService {
	
	String getAllJobs() throws ERwinException;
	String getSystems() throws ERwinException;
	String getJobLogs(String id) throws ERwinException;
	/**
	 * Every call returns one string.
	 */
	String addJobDetails(String systemName, String environmentName, String importOption, boolean doVersion, String catalogIds, String jobName,
			String scheduleJobOn, String jobInterval, boolean notifyMe, String notificationEmail, String ccList,	String createdBy, String modifiedBy, 
			boolean exportNSM, boolean exportDV) throws ERwinException;
	String deleteJobDetails(String id) throws ERwinException;
	String runJobDetails(String id) throws ERwinException;
	String getJobDetails(String id) throws ERwinException;
	/**
	 * Unlike the other job calls, which take the id as a String, this one takes the job id as an
	 * int. The parameters that follow keep the same order as in addJobDetails.
	 */
	String updateJobDetails(int jobId, String systemName, String environmentName, String importOption, boolean doVersion, String catalogIds,
			String jobName, String scheduleJobOn, String jobInterval, boolean notifyMe, String notificationEmail, String ccList,
			String createdBy, String modifiedBy, boolean exportNSM,
			boolean exportDV) throws ERwinException;
	String cancelJob(String id) throws ERwinException;
	String validateUser(String userName, String password, String serverName, String port, String applicationName, String protocol)
			throws ERwinException;
	String viewCatalogReport(String catalogIds) throws ERwinException;
	String writeLogFile(String strLog) throws ERwinException;
}
