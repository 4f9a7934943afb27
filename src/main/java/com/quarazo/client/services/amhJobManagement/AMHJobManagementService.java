package com.quarazo.client.services.amhJobManagement;

import com.quarazo.client.exception.ERwinException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * GWT RPC endpoint, resolved against the module base URL. The server servlet mapping must match
 * this path, and AMHJobManagementServiceAsync needs a counterpart for every method here.
 */
@RemoteServiceRelativePath("amhJobManagement")
public interface AMHJobManagementService extends RemoteService {
	
	String getAllJobs() throws ERwinException;
	String getSystems() throws ERwinException;
	String getJobLogs(String id) throws ERwinException;
	/**
	 * Dates, minutes and hours are passed as strings, and every call returns one string.
	 */
	String addJobDetails(String JobName, String description, String system, boolean cycleJob, String startDate, String endDate,
			String startMinute, String hours, boolean sendEmail, String toList, String ccList,	String eMailSubject, String eMailBody, 
			boolean StopSubSequentJobs, boolean runNow) throws ERwinException;
	String deleteJobDetails(String id) throws ERwinException;
	String runJobDetails(String id) throws ERwinException;
	String getJobDetails(String id) throws ERwinException;
	String updateJobDetails(int jobid, String JobName, String description, String system, boolean cycleJob, String startDate,
			String endDate, String startMinute, String hours, boolean sendEmail, String toList, String ccList,
			String eMailSubject, String eMailBody, boolean StopSubSequentJobs,
			boolean runNow) throws ERwinException;
	String cancelJob(String id) throws ERwinException;
	String validateUser(String uname, String catalogName, String catalogrole, String sTransferId, String baseSubjectId, String baseObjectId)
			throws ERwinException;
	String viewCatalogReport(String url) throws ERwinException;
	String writeLogFile(String strLog) throws ERwinException;
}
