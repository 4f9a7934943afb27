/*
 * Exposes job-management calls to the GWT client as a servlet. Each remote method packs its
 * arguments into a string map, then passes the map and the current thread's HTTP request to the
 * shared ServiceManagement instance as a named GET or POST. The reply string goes back to the
 * client unchanged, and any exception on the way is rethrown as ERwinException. writeLogFile is
 * the one local operation: it saves text to a temporary file and returns the file's path.
 */
package com.quarazo.server.amhJobManagement;

import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.services.amhJobManagement.AMHJobManagementService;
import com.quarazo.server.Utils.ServiceManagement;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

public class AMHJobManagementServiceImpl extends RemoteServiceServlet implements AMHJobManagementService
{

    @Override
    public String getAllJobs() throws ERwinException
    {
	// getAllJobs and getSystems take no arguments, so they use the ServiceGET overload without a
	// parameter map.
	String serviceName = "getAllJobs";
	try
	{
	    return ServiceManagement.INSTANCE().ServiceGET(serviceName, getThreadLocalRequest());
	}
	catch (Exception ex)
	{
	    // Wrapping every failure keeps the RPC signature to one checked exception, so the client
	    // handles remote, transport and argument errors the same way.
	    throw new ERwinException(ex);
	}
    }

    @Override
    public String getSystems() throws ERwinException
    {
	String serviceName = "getSystems";
	try
	{
	    return ServiceManagement.INSTANCE().ServiceGET(serviceName, getThreadLocalRequest());
	}
	catch (Exception ex)
	{
	    throw new ERwinException(ex);
	}

    }

    @Override
    public String getJobLogs(String jobId) throws ERwinException
    {
	// The remote service name differs from the method name: logs are fetched by job id under
	// getLogByJobId.
	String serviceName = "getLogByJobId";
	try
	{
	    Map<String, String> params = new HashMap<String, String>();
	    // jobId is put in the map as given; nothing here checks it for null or empty before it is
	    // sent.
	    params.put("jobId", jobId);

	    return ServiceManagement.INSTANCE().ServiceGET(serviceName, params, getThreadLocalRequest());
	}
	catch (Exception ex)
	{
	    throw new ERwinException(ex);
	}
    }

    @Override
    public String addJobDetails(String systemName, String environmentName, String importOption, boolean doVersion, String catalogIds, String jobName, String scheduleJobOn, String jobInterval, boolean notifyMe, String notificationEmail, String ccList, String createdBy, String modifiedBy,
	    boolean exportNSM, boolean exportDV) throws ERwinException
    {
	try
	{
	    String serviceName = "addJob";
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("systemName", systemName);
	    params.put("environmentName", environmentName);
	    params.put("importOption", importOption);
	    // Booleans are sent as the strings "true" or "false" through String.valueOf, e.g.
	    // doVersion = true gives version=true.
	    params.put("version", String.valueOf(doVersion));
	    // The catalog ids travel under the key modelName, so the key sent differs from the
	    // parameter name; updateJobDetails uses the same key.
	    params.put("modelName", catalogIds);
	    params.put("jobName", jobName);
	    params.put("scheduleJobOn", scheduleJobOn);
	    params.put("jobInterval", jobInterval);
	    params.put("notifyMe", String.valueOf(notifyMe));
	    params.put("notificationEmail", notificationEmail);
	    params.put("ccList", ccList);
	    params.put("createdBy", createdBy);
	    params.put("modifiedBy", modifiedBy);
	    params.put("exportNSM", String.valueOf(exportNSM));
	    params.put("exportDV", String.valueOf(exportDV));

	    return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
	}
	catch (Exception ex)
	{
	    throw new ERwinException();
	}

    }

    @Override
    public String deleteJobDetails(String jobId) throws ERwinException
    {
	String serviceName = "deleteJob";
	try
	{
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("jobId", jobId);

	    return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
	}
	catch (Exception ex)
	{
	    throw new ERwinException(ex);
	}

    }

    @Override
    public String runJobDetails(String jobId) throws ERwinException
    {
	String serviceName = "runJobById";
	try
	{
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("jobId", jobId);
	    // runJobById goes through ServiceGET with the id in the map, while deleteJob, cancelJob
	    // and getJobDetails send theirs with ServicePOST.
	    return ServiceManagement.INSTANCE().ServiceGET(serviceName, params, getThreadLocalRequest());
	}
	catch (Exception ex)
	{
	    throw new ERwinException(ex);
	}
    }

    @Override
    public String getJobDetails(String jobId) throws ERwinException
    {
	String serviceName = "getJobDetails";
	try
	{

	    Map<String, String> params = new HashMap<String, String>();
	    params.put("jobId", jobId);

	    // getJobDetails passes only an id yet uses ServicePOST, so switching it to GET would
	    // change the request form the remote endpoint receives.
	    return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());

	}
	catch (Exception ex)
	{
	    throw new ERwinException(ex);
	}

    }

    @Override
    public String updateJobDetails(int jobId, String systemName, String environmentName, String importOption, boolean doVersion, String catalogIds, String jobName, String scheduleJobOn, String jobInterval, boolean notifyMe,
	    String notificationEmail, String ccList, String createdBy, String modifiedBy, boolean exportNSM, boolean exportDV) throws ERwinException
    {
	try
	{
	    String serviceName = "updateJob";
	    Map<String, String> params = new HashMap<String, String>();
	    // The int id becomes a decimal string through concatenation, e.g. 42 gives "42". The
	    // remaining keys match addJobDetails one for one, so the two parameter sets must be
	    // changed together.
	    params.put("jobId", jobId + "");
	    params.put("systemName", systemName);
	    params.put("environmentName", environmentName);
	    params.put("importOption", importOption);
	    params.put("version", String.valueOf(doVersion));
	    params.put("modelName", catalogIds);
	    params.put("jobName", jobName);
	    params.put("scheduleJobOn", scheduleJobOn);
	    params.put("jobInterval", jobInterval);
	    params.put("notifyMe", String.valueOf(notifyMe));
	    params.put("notificationEmail", notificationEmail);
	    params.put("ccList", ccList);
	    params.put("createdBy", createdBy);
	    params.put("modifiedBy", modifiedBy);
	    params.put("exportNSM", String.valueOf(exportNSM));
	    params.put("exportDV", String.valueOf(exportDV));

	    return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
	}
	catch (Exception ex)
	{
	    throw new ERwinException();
	}

    }

    @Override
    public String cancelJob(String jobId) throws ERwinException
    {
	try
	{
	    String serviceName = "cancelJob";
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("jobId", jobId);

	    return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
	}
	catch (Exception ex)
	{
	    throw new ERwinException(ex);
	}
    }

    @Override
    public String validateUser(String userName, String password, String serverName, String port, String applicationName, String protocol) throws ERwinException
    {
	try
	{
	    String serviceName = "validateUser";
	    // All six connection and credential values go into one map for a single validateUser POST.
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("userName", userName);
	    params.put("password", password);
	    params.put("serverName", serverName);
	    params.put("port", port);
	    params.put("applicationName", applicationName);
	    params.put("protocal", protocol);

	    return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
	}
	catch (Exception ex)
	{
	    throw new ERwinException(ex);
	}
    }
    
    @Override
	public String viewCatalogReport(String catalogIds) throws ERwinException 
	{
    	try 
    	{
			String serviceName = "getCatalogReportByIds";
			Map<String, String> params = new HashMap<String, String>();
			// catalogIds is one string passed through unchanged; it is not split or checked here.
			params.put("catalogIds", catalogIds);
			return ServiceManagement.INSTANCE().ServicePOST(serviceName, params, getThreadLocalRequest());
		} 
    	catch (Exception ex) 
		{
			throw new ERwinException(ex);
		}		
	}

    /**
     * Writes the text to a new temporary file and returns its canonical path. Any failure,
     * including a null result, is rethrown as ERwinException.
     */
    @Override
    public String writeLogFile(String result) throws ERwinException
    {
	File tempFile = null;
	String fileName = "";
	try
	{
	    // All double quotes are removed before writing, e.g. "a" "b" including its quotes becomes
	    // a b.
	    String logData = result.replace("\"", "");

	    // createTempFile puts log_report_, a generated part and .log together in the default
	    // temporary directory, so repeated calls get distinct files.
	    tempFile = File.createTempFile("log_report_", ".log");

	    BufferedWriter bw = new BufferedWriter(new FileWriter(tempFile));
	    bw.write(logData);
	    // Closing flushes the buffered text to disk before the path is read.
	    bw.close();
	    fileName = tempFile.getCanonicalPath();
	}
	catch (Exception ex)
	{
	    throw new ERwinException(ex);
	}
	// Reached only on success, so the value returned is the canonical path rather than the initial
	// empty string.
	return fileName;
    }

	

}
