package com.quarazo.client.services.amhJobManagement;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Async twin of AMHJobManagementService. Each method must take the same parameter types in the
 * same order, plus a trailing AsyncCallback, and return void.
 */
public interface AMHJobManagementServiceAsync {
	
	void getAllJobs(AsyncCallback<String> callback);
	void getSystems(AsyncCallback<String> callback);
	void getJobLogs(String id,AsyncCallback<String> callback);
	void addJobDetails(String jobName, String description, String system, boolean cycleJob, String startDate,
			String endDate, String startMinute, String hours, boolean sendEmail, String toList, String ccList,
			String eMailSubject, String eMailBody, boolean stopSubSequentJobs, boolean runNow, AsyncCallback<String> callback);
	
	void deleteJobDetails(String id,AsyncCallback<String> callback);
	void runJobDetails(String id,AsyncCallback<String> callback);
	void getJobDetails(String id,AsyncCallback<String> callback);
	/**
	 * jobId is an int here, unlike the String ids taken by the other calls.
	 */
	void updateJobDetails(int jobId, String jobName, String description, String system, boolean cycleJob,
			String startDate, String endDate, String startMinute, String hours, boolean sendEmail, String toList,
			String ccList, String eMailSubject, String eMailBody, boolean stopSubSequentJobs, boolean runNow, AsyncCallback<String> callback);
	
	void cancelJob(String id,AsyncCallback<String> callback);
	void validateUser(String uname, String profile, String catalogName, String catalogLoc, String DBServer,
			String DBName, AsyncCallback<String> callback);
	
	void viewCatalogReport(String url, AsyncCallback<String> callback);
	void writeLogFile(String strLog, AsyncCallback<String> callback);

}
