/*
 * Callback-based mirror of AMHJobManagementService that client code actually calls. GWT RPC
 * requires each method here to match a service method by name and parameter list, with one
 * AsyncCallback appended last and a void return. A signature that drifts from the service
 * interface makes GWT.create fail. Each reply string, or a thrown ERwinException, is delivered
 * later to the callback's onSuccess or onFailure.
 */
package com.quarazo.client.services.amhJobManagement;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface AMHJobManagementServiceAsync {
	
	void getAllJobs(AsyncCallback<String> callback);
	void getSystems(AsyncCallback<String> callback);
	void getJobLogs(String id,AsyncCallback<String> callback);
	void addJobDetails(String systemName, String environmentName, String importOption, boolean doVersion, String catalogIds,
			String jobName, String scheduleJobOn, String jobInterval, boolean notifyMe, String notificationEmail, String ccList,
			String createdBy, String modifiedBy, boolean exportNSM, boolean exportDV, AsyncCallback<String> callback);
	
	void deleteJobDetails(String id,AsyncCallback<String> callback);
	void runJobDetails(String id,AsyncCallback<String> callback);
	void getJobDetails(String id,AsyncCallback<String> callback);
	/**
	 * Keep this parameter order identical to the service's updateJobDetails, because GWT matches
	 * the two methods by their signatures.
	 */
	void updateJobDetails(int jobId, String systemName, String environmentName, String importOption, boolean doVersion,
			String catalogIds, String jobName, String scheduleJobOn, String jobInterval, boolean notifyMe, String notificationEmail,
			String ccList, String createdBy, String modifiedBy, boolean exportNSM, boolean exportDV, AsyncCallback<String> callback);
	
	void cancelJob(String id,AsyncCallback<String> callback);
	void validateUser(String userName, String password, String serverName, String port, String applicationName,
			String protocol, AsyncCallback<String> callback);
	
	void viewCatalogReport(String catalogIds, AsyncCallback<String> callback);
	void writeLogFile(String strLog, AsyncCallback<String> callback);

}
