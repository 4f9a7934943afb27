/*
 * Client-side model for a job management screen: it issues asynchronous RPC calls to the job
 * management and authentication services and reports the outcome of each call by dispatching an
 * AppEvent through the GXT Dispatcher. The job grid's ListStore is built lazily by
 * getJobManagementList and then shared by the add, modify, delete, cancel and reload paths, which
 * update it in place. The report store is built by getReportList and reloaded by loadReportList.
 * Plain values (systems, user name, job logs, row count, download file) are written by callbacks
 * and read through getters, so callers should read them only after the matching completion event
 * has fired.
 */
package com.quarazo.client.mvc.model.amhJobManagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.exception.ExceptionType;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.services.amhJobManagement.AMHJobManagementService;
import com.quarazo.client.services.amhJobManagement.AMHJobManagementServiceAsync;
import com.quarazo.client.services.authentication.AuthenticationService;
import com.quarazo.client.services.authentication.AuthenticationServiceAsync;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.DataReader;
import com.extjs.gxt.ui.client.data.JsonLoadResultReader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Info;
import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

public class AMHJobManagementModel {

	/**
	 * Grid store for jobs, created on the first getJobManagementList call; the load, add, modify,
	 * delete and cancel paths all dereference it, so getJobManagementList must run before any of
	 * them.
	 */
	ListStore<ModelData> jobManagementDataStore;
	/**
	 * Report store, replaced by a new instance on every getReportList call; loadReportList reloads
	 * whichever instance was created last.
	 */
	ListStore<ModelData> reportDataStore;
	
	/**
	 * Value returned by the writeLogFile service call, valid after
	 * AMHJobManagementViewLogDownloadComplete has fired.
	 */
	private String downloadFile = null;
	
	/* Systems list returned by getSystems */
	List<String> systems;
	
	/**
	 * Session user name; it stays null until the getSessionUsername request issued by
	 * getUsernameItemProxy succeeds.
	 */
	private String userName = null;
	
	private String jobLogs;
	
	/**
	 * Report count taken from the "getCount" key of the last non-blank viewCatalogReport reply; a
	 * blank reply leaves the previous value in place.
	 */
	private String count;
	
	public void deleteJobManagementItem(ModelData jm){
		deleteJobManagementItemProxy(jm);
	}
	
	/**
	 * Sends every job in the list in one run request; see runJobManagementItemProxy for how the
	 * ids are joined.
	 */
	public void runJobManagementItem(List<ModelData> jm){
		runJobManagementItemProxy(jm);
	}
	
	public void cancelJobManagementItem(ModelData jm){
		cancelJobManagementItemProxy(jm);
	}
	
	public void addJobManagementItem(ModelData jm){
		addJobManagementItemProxy(jm);
	}
	
	/**
	 * Both requests are issued without waiting for each other, so the update is sent whether or
	 * not the user name reply has arrived, and userName may still hold its previous value while
	 * the update is in flight.
	 */
	public void modifyJobManagementItem(ModelData jm){
		getUsernameItemProxy();
		modifyJobManagementItemProxy(jm);
	}

	public void loadjobManagementList(){
		loadJobManagementProxy();
	}
	
	/**
	 * Returns the list built by the last successful getSystemsItemProxy reply, or null if no reply
	 * has arrived yet; the same list object is handed out, not a copy.
	 */
	public List<String> loadSystemsList(){
		return systems;
	}
	
	public String getUserName(){
		return userName;
	}
	
	public void getJobLogsItem(ModelData jm){
		getJobLogsItemProxy(jm);
	}
	
	public String getJobLogs(){
		return jobLogs;
	}
	
	public String getDownloadFile(){
		return downloadFile;
	}
	
	/**
	 * Requires getReportList to have created reportDataStore first.
	 */
	private void loadReportProxy() {
		reportDataStore.getLoader().load();
	}
	
	public void loadReportList(){
		loadReportProxy();
	}
	
	public String getCount(){
		return count;
	}
	
	/**
	 * Builds the store only on the first call and returns the same instance afterwards, so
	 * repeated calls never replace the proxy, reader or loader; loading happens later, through
	 * loadjobManagementList.
	 */
	@SuppressWarnings("unchecked")
	public ListStore<ModelData> getJobManagementList(){
		if(jobManagementDataStore==null){
			DataProxy<List<ModelData>> proxy = new DataProxy<List<ModelData>>() {

				public void load(
						final DataReader<List<ModelData>> reader,
						Object loadConfig,
						AsyncCallback<List<ModelData>> callback) {
					// A service proxy is created on each load, so every reload issues a fresh
					// getAllJobs request.
					final AMHJobManagementServiceAsync jobManagementService = GWT
							.create(AMHJobManagementService.class);
					try {
						jobManagementService.getAllJobs(new AsyncCallback<String>() {

							@Override
							public void onFailure(Throwable caught) {
								// The completion event is sent before the store is cleared and the
								// alert is shown, so listeners run while the old rows are still
								// present.
								final Dispatcher dispatcher = Dispatcher.get();
								dispatcher.dispatch(new AppEvent(CustomEvents.AMHJobManagementDataLoadComplete));
								if(jobManagementDataStore!=null)
								{
									jobManagementDataStore.removeAll();
								}
								ExceptionAlert.alert(caught);
							}

							@Override
							public void onSuccess(String result) {
								// Old rows are cleared before the reply is checked, so a null
								// reply leaves the grid empty.
								jobManagementDataStore.removeAll();

								if (result == null) {
									ExceptionAlert
											.alert(StringConstants.INSTANCE
													.message_errorInvalidServerData());
								} else {

									// The reader parses the JSON text using the ModelType below,
									// taking records from the "getAllJobs" array and copying each
									// listed field under the same name.
									final ListLoadResult<ModelData> loadResult = (ListLoadResult<ModelData>) reader
											.read(loadConfig, result);
									final List<ModelData> list = loadResult
											.getData();
									// Handing the list to the loader's callback is what fills
									// jobManagementDataStore; on a null reply the callback is
									// never invoked.
									callback.onSuccess(list);
								}
								final Dispatcher dispatcher = Dispatcher.get();
								dispatcher.dispatch(new AppEvent(CustomEvents.AMHJobManagementDataLoadComplete));
							}

						});
					} catch (final Exception e) {
						ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
						Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementDataLoadComplete));
					}
				}
			};			
		
			// Every field maps to a JSON key of the same name, and a field left off this list is
			// dropped from the loaded records.
			ModelType modelType = new ModelType();
			modelType.setRoot("getAllJobs");
			modelType.addField("systemName", "systemName");
			modelType.addField("environmentName", "environmentName");
			modelType.addField("importOption", "importOption");
			modelType.addField("doVersion", "doVersion");
			modelType.addField("catalogIds", "catalogIds");
			modelType.addField("scheduleJobOn", "scheduleJobOn");
			modelType.addField("jobInterval", "jobInterval");
			modelType.addField("notifyMe", "notifyMe");
			modelType.addField("notificationEmail", "notificationEmail");
			modelType.addField("ccList", "ccList");
			modelType.addField("jobId", "jobId");
			modelType.addField("jobName", "jobName");
			modelType.addField("lastRunTime", "lastRunTime");
			modelType.addField("nextRunTime", "nextRunTime");
			modelType.addField("jobState", "jobState");
			modelType.addField("createdBy", "createdBy");
			modelType.addField("createdDateTime", "createdDateTime");
			modelType.addField("modifiedBy", "modifiedBy");
			modelType.addField("modifiedDateTime", "modifiedDateTime");
			modelType.addField("jobLogView", "jobLogView");
			modelType.addField("lastRunJobStatus", "lastRunJobStatus");
			modelType.addField("exportNSM", "exportNSM");
			modelType.addField("exportDV", "exportDV");
			JsonLoadResultReader<ListLoadResult<ModelData>> reader = new JsonLoadResultReader<ListLoadResult<ModelData>>(
					modelType);

			BaseListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(
					proxy, reader);

			// The store owns the loader, which is why the other methods reach it through
			// jobManagementDataStore.getLoader().
			jobManagementDataStore = new ListStore<ModelData>(loader);
		}
		return jobManagementDataStore;
	}
	
	@SuppressWarnings("unchecked")
	private void loadJobManagementProxy(){
		// Throws if getJobManagementList has not yet created the store.
		jobManagementDataStore.getLoader().load();
	}
	
	@SuppressWarnings({ "unchecked", "deprecation" })
	private void addJobManagementItemProxy(final ModelData item) {
		final DataProxy<List<ModelData>> proxy = new DataProxy<List<ModelData>>() {

			public void load(final DataReader<List<ModelData>> reader,
					Object loadConfig,
					final AsyncCallback<List<ModelData>> callback) {
				final AMHJobManagementServiceAsync jobManagementService = GWT
						.create(AMHJobManagementService.class);
				try {
					// The boolean flags are read as text: only "true" (in any letter case) gives
					// true, and any other value gives false, but a missing key throws before the
					// request is sent.
					jobManagementService.addJobDetails(
							(String) item.get("systemName"),
							(String) item.get("environmentName"),
							(String) item.get("importOption"),
							Boolean.parseBoolean(item.get("doVersion").toString()),
							(String) item.get("catalogIds"),
							(String) item.get("jobName"),
							(String) item.get("scheduleJobOn"),
							(String) item.get("jobInterval"),
							Boolean.parseBoolean(item.get("notifyMe").toString()),
							(String) item.get("notificationEmail"),
							(String) item.get("ccList"),
							(String) item.get("createdBy"),
							(String) item.get("modifiedBy"),
							Boolean.parseBoolean(item.get("exportNSM").toString()),
							Boolean.parseBoolean(item.get("exportDV").toString()),
							new AsyncCallback<String>() {

								@Override
								public void onFailure(Throwable caught) {
									ExceptionAlert.alert(caught);
									Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementAddJobSaveComplete));
								}

								@Override
								public void onSuccess(String result) {
									if (result == null) {
										ExceptionAlert
												.alert(StringConstants.INSTANCE
														.message_errorInvalidServerData());
									} else {
										String finalResult = "";

										// The reply carries the new job as a single object under
										// "addJob", while the reader expects an array under its
										// root. The object is therefore wrapped into a one-element
										// array: {"addJob":{...}} becomes {"addJob":[{...}]}.
										if (result != null
												&& !result
														.trim()
														.equalsIgnoreCase("")) {
											
											JSONObject resultInJSONObj = (JSONObject) JSONParser
													.parseStrict(result);
											JSONArray jsonArray = new JSONArray();
																							
											jsonArray.set(0, resultInJSONObj.get("addJob"));
											
											finalResult = "{\"addJob\":"
											+ jsonArray.toString() + "}";
										}										

										// A blank reply leaves finalResult as "", which the reader
										// is given unchanged.
										ListLoadResult<ModelData> loadResult = (ListLoadResult<ModelData>) reader
												.read(loadConfig, finalResult);
										List<ModelData> list = loadResult.getData();
										if(list!=null)	{
											// Index 0 puts the new job at the top of the grid
											// without a full reload.
											jobManagementDataStore.insert(list, 0);
										}
										Info.display(
												StringConstants.INSTANCE.addJob(),
												StringConstants.INSTANCE.message_addJobSuccess(),"");
									}
									Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementAddJobSaveComplete));
								}
							});
				} catch (Exception e) {
					ExceptionAlert.alert(StringConstants.INSTANCE
							.message_errorServerUnknown());
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementAddJobSaveComplete));
				}
			}
		};

		ModelType modelType = new ModelType();
		modelType.setRoot("addJob");
		modelType.addField("lastRunJobStatus", "lastRunJobStatus");
		modelType.addField("exportDV", "exportDV");
		modelType.addField("systemName", "systemName");
		modelType.addField("environmentName", "environmentName");
		modelType.addField("importOption", "importOption");
		modelType.addField("catalogIds", "catalogIds");
		modelType.addField("doVersion", "doVersion");
		modelType.addField("scheduleJobOn", "scheduleJobOn");
		modelType.addField("jobInterval", "jobInterval");
		modelType.addField("notifyMe", "notifyMe");
		modelType.addField("notificationEmail", "notificationEmail");
		modelType.addField("ccList", "ccList");
		modelType.addField("jobId", "jobId");
		modelType.addField("jobName", "jobName");
		modelType.addField("lastRunTime", "lastRunTime");
		modelType.addField("nextRunTime", "nextRunTime");
		modelType.addField("jobState", "jobState");
		modelType.addField("createdBy", "createdBy");
		modelType.addField("createdDateTime", "createdDateTime");
		modelType.addField("modifiedBy", "modifiedBy");
		modelType.addField("modifiedDateTime", "modifiedDateTime");
		modelType.addField("jobLogView", "jobLogView");
		modelType.addField("exportNSM", "exportNSM");
		JsonLoadResultReader<ListLoadResult<ModelData>> reader = new JsonLoadResultReader<ListLoadResult<ModelData>>(
				modelType);

		final BaseListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(
				proxy, reader);

		// Calling load runs the proxy above, which is what actually sends addJobDetails.
		loader.load();
	}	
	
	/**
	 * Deletes one job on the server and, only once the server confirms, removes that same record
	 * object from the grid store.
	 */
	private void deleteJobManagementItemProxy(final ModelData item) {

		final AMHJobManagementServiceAsync jobManagementService = GWT
				.create(AMHJobManagementService.class);
		try {
			// A numeric jobId held as a double prints as "12.0"; removing ".0" sends "12". Note
			// that every occurrence of ".0" in the text is removed, not only a trailing one.
			jobManagementService.deleteJobDetails(item.get("jobId").toString() != null ? item.get("jobId").toString().replace(".0", "") : "0",
					new AsyncCallback<String>() {

						@Override
						public void onFailure(Throwable caught) {
							ExceptionAlert.alert(caught);
							Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementError));
						}

						@Override
						public void onSuccess(String object) {
							// The record is removed by object identity, so it must be the same
							// ModelData that sits in the store.
							jobManagementDataStore.remove(item);
							Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementDeleteJobComplete));
						}
					});
		} catch (final Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE
					.message_errorServerUnknown());
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementError));
		}
	}
	
	@SuppressWarnings("unchecked")
	private void runJobManagementItemProxy(final List<ModelData> items) {

		final AMHJobManagementServiceAsync jobManagementService = GWT
				.create(AMHJobManagementService.class);
		try {
			String jobids = "";
			
			// Ids are joined with commas and no trailing separator: jobIds 3.0 and 7.0 give "3,7",
			// and an empty list sends "".
			for (int i = 0; i < items.size(); i++){
				jobids = jobids + (items.get(i).get("jobId").toString() != null ? items.get(i).get("jobId").toString().replace(".0", "") : "0");
				jobids = jobids + ((i+1) == items.size()? "" : ",");
			}
			
			jobManagementService.runJobDetails(jobids, new AsyncCallback<String>() {

				@Override
				public void onFailure(Throwable caught) {
					ExceptionAlert.alert(caught);
					Dispatcher.get().dispatch(
							new AppEvent(CustomEvents.AMHJobManagementError));
				}

				@Override
				public void onSuccess(String object) {
					// Both events carry the raw server reply as their data, with the run-complete
					// event dispatched first.
					Dispatcher.get().dispatch(
							new AppEvent(CustomEvents.AMHJobManagementRunJobComplete,
									object));
					
					Dispatcher.get().dispatch(
							new AppEvent(CustomEvents.DisplayAMHJobManagement,
									object));					
				}
			});
		} catch (final Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE
					.message_errorServerUnknown());
			Dispatcher.get().dispatch(
					new AppEvent(CustomEvents.AMHJobManagementError));
		}
	}
	
	@SuppressWarnings({ "unchecked", "deprecation" })
	private void modifyJobManagementItemProxy(final ModelData item) {
		final DataProxy<List<ModelData>> proxy = new DataProxy<List<ModelData>>() {

			public void load(final DataReader<List<ModelData>> reader,
					Object loadConfig,
					final AsyncCallback<List<ModelData>> callback) {
				final AMHJobManagementServiceAsync jobManagementService = GWT
						.create(AMHJobManagementService.class);
				try {
					// Here the id is sent as an int, so "12.0" becomes "12" and parses to 12; any
					// text that is still not an integer after stripping ".0" throws
					// NumberFormatException, which lands in the catch below.
					jobManagementService.updateJobDetails(
							item.get("jobId").toString() != null ? Integer.parseInt(item.get("jobId").toString().replace(".0", "")) : 0,
							(String) item.get("systemName"),
							(String) item.get("environmentName"),
							(String) item.get("importOption"),
							Boolean.parseBoolean(item.get("doVersion").toString()),
							(String) item.get("catalogIds"),
							(String) item.get("jobName"),
							(String) item.get("scheduleJobOn"),
							(String) item.get("jobInterval"),
							Boolean.parseBoolean(item.get("notifyMe").toString()),
							(String) item.get("notificationEmail"),
							(String) item.get("ccList"),
							(String) item.get("createdBy"),
							(String) item.get("modifiedBy"),
							Boolean.parseBoolean(item.get("exportNSM").toString()),
							Boolean.parseBoolean(item.get("exportDV").toString()),
							new AsyncCallback<String>() {

								@Override
								public void onFailure(Throwable caught) {
									ExceptionAlert.alert(caught);
									// Reverts any uncommitted edits made to store records, so the
									// grid shows the values it had before the failed save.
									jobManagementDataStore.rejectChanges();
									Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementManageJobSaveComplete));
								}

								@Override
								public void onSuccess(String result) {

									String finalResult = "";

									if (result != null
											&& !result
													.trim()
													.equalsIgnoreCase("")) {
										
										JSONObject resultInJSONObj = (JSONObject) JSONParser
												.parseStrict(result);
										JSONArray jsonArray = new JSONArray();
																						
										jsonArray.set(0, resultInJSONObj.get("updateJob"));
										
										finalResult = "{\"updateJob\":"
										+ jsonArray.toString() + "}";
									}										

									ListLoadResult<ModelData> loadResult = (ListLoadResult<ModelData>) reader
											.read(loadConfig, finalResult);
									List<ModelData> list = loadResult.getData();
									if(list!=null)	{
										// The reply record replaces the matching row, and then the
										// whole list is reloaded from getAllJobs, so the final
										// grid content comes from that reload.
										jobManagementDataStore.update(list.get(0));
										jobManagementDataStore.getLoader().load();
									}
									// Commits pending record edits so they no longer show as
									// modified.
									jobManagementDataStore.commitChanges();
									Info.display(
											StringConstants.INSTANCE.updateJob(),
											StringConstants.INSTANCE.message_updateJobSuccess(),"");
									Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementManageJobSaveComplete));
								}
							});

				} catch (Exception e) {
					ExceptionAlert.alert(StringConstants.INSTANCE
							.message_errorServerUnknown());
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementManageJobSaveComplete));
				}
			}
		};

		ModelType modelType = new ModelType();
		modelType.setRoot("updateJob");
		modelType.addField("systemName", "systemName");
		modelType.addField("environmentName", "environmentName");
		modelType.addField("importOption", "importOption");
		modelType.addField("catalogIds", "catalogIds");
		modelType.addField("doVersion", "doVersion");
		modelType.addField("scheduleJobOn", "scheduleJobOn");
		modelType.addField("jobInterval", "jobInterval");
		modelType.addField("notifyMe", "notifyMe");
		modelType.addField("notificationEmail", "notificationEmail");
		modelType.addField("ccList", "ccList");
		modelType.addField("jobId", "jobId");
		modelType.addField("jobName", "jobName");
		modelType.addField("lastRunTime", "lastRunTime");
		modelType.addField("nextRunTime", "nextRunTime");
		modelType.addField("jobState", "jobState");
		modelType.addField("createdBy", "createdBy");
		modelType.addField("createdDateTime", "createdDateTime");
		modelType.addField("modifiedBy", "modifiedBy");
		modelType.addField("modifiedDateTime", "modifiedDateTime");
		modelType.addField("jobLogView", "jobLogView");
		modelType.addField("exportNSM", "exportNSM");
		JsonLoadResultReader<ListLoadResult<ModelData>> reader = new JsonLoadResultReader<ListLoadResult<ModelData>>(
				modelType);

		final BaseListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(
				proxy, reader);

		loader.load();
	}
	
	/**
	 * Fetches the system names into a new list and then fires AMHJobManagementLoadSystemsComplete;
	 * loadSystemsList returns that list.
	 */
	public void getSystemsItemProxy(){

		final AMHJobManagementServiceAsync jobManagementService = GWT
				.create(AMHJobManagementService.class);
		try {
			jobManagementService.getSystems(new AsyncCallback<String>() {

				@Override
				public void onFailure(Throwable caught) {
					// An ERwinException with error code "403" ends the failure handler silently:
					// no message box is shown and no event is dispatched.
					if (caught instanceof ERwinException) {
						ERwinException exception = (ERwinException) caught;
						String errorcode = exception.getErrorCode();
						if (errorcode != null && errorcode.equals("403")) {
							return;
						}
					}
					ERwinMessageBox
							.alert("Error", "Please check your DI configuration. And ensure that erwin Data Intelligence Suite server is available.", null);
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementError));
				}

				@Override
				public void onSuccess(String result) {
					// A fresh list is assigned before parsing, so a blank reply yields an empty
					// list rather than keeping the previous systems.
					systems = new ArrayList<String>();
	
					if (result != null
							&& !result
									.trim()
									.equalsIgnoreCase("")) {
						
						JSONObject jsonObject = (JSONObject) JSONParser
								.parseStrict(result);
						JSONArray jsonArray = (JSONArray) jsonObject.get("getSystems");
										
						for (int a = 0; a < jsonArray.size(); a++)
						{
							// The toString of a JSON string value includes its surrounding quotes;
							// removing every double quote leaves the bare name.
							systems.add(jsonArray.get(a).toString().replace("\"", ""));
						}
					}	
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementLoadSystemsComplete)); 					
				}
			});
		} catch (Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE
					.message_errorServerUnknown());
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementError));
		}
	}
		
	@SuppressWarnings("unused")
	private void getJobDetailsItemProxy(final ModelData item) {

		final AMHJobManagementServiceAsync jobManagementService = GWT
				.create(AMHJobManagementService.class);
		try {
			jobManagementService.getJobDetails((String) item
					.get("jobId"),
					new AsyncCallback<String>() {

						@Override
						public void onFailure(Throwable caught) {
							ExceptionAlert.alert(caught);
							Dispatcher.get().dispatch(
									new AppEvent(CustomEvents.AMHJobManagementError));
						}

						@Override
						public void onSuccess(String result) {
							jobManagementDataStore.removeAll();

							if (result == null) {
								ExceptionAlert
										.alert(StringConstants.INSTANCE
												.message_errorInvalidServerData());
							}
							final Dispatcher dispatcher = Dispatcher.get();
							dispatcher
									.dispatch(new AppEvent(
											CustomEvents.AMHJobManagementDataLoadComplete));
						}
					});
		} catch (final Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE
					.message_errorServerUnknown());
			Dispatcher.get().dispatch(
					new AppEvent(CustomEvents.AMHJobManagementError));
		}
	}
	
	/**
	 * Stores the session user name in userName; success dispatches no event, so callers have no
	 * signal for when the value is set.
	 */
	public void getUsernameItemProxy(){
		
		final AuthenticationServiceAsync authenticationService = GWT
				.create(AuthenticationService.class);

		try {			
			authenticationService
					.getSessionUsername(new AsyncCallback<String>() {

						@Override
						public void onFailure(Throwable caught) {
							// Any failure is reported as access denied, whatever the cause
							// actually was.
							ExceptionAlert.alert(new ERwinException(
									ExceptionType.EXCEPTION_ACCESS_DENIED));
							Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementError));
						}

						@Override
						public void onSuccess(String result) {
							userName = result;
						}
					});
		} catch (Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE
					.message_errorServerUnknown());
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementError));
		}		
	}
		
	/**
	 * Cancels one job and, once the server confirms, reloads the whole grid so the job's new state
	 * comes from the server.
	 */
	private void cancelJobManagementItemProxy(final ModelData item) {

		final AMHJobManagementServiceAsync jobManagementService = GWT
				.create(AMHJobManagementService.class);
		try {
			jobManagementService.cancelJob(item.get("jobId").toString() != null ? item.get("jobId").toString().replace(".0", "") : "0",
					new AsyncCallback<String>() {
						@Override
						public void onFailure(Throwable caught) {
							ExceptionAlert.alert(caught);
							Dispatcher.get().dispatch(
									new AppEvent(CustomEvents.AMHJobManagementError));
						}

						@Override
						public void onSuccess(String object) {
							jobManagementDataStore.getLoader().load();
							Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementCancelJobComplete));
						}
					});
		} catch (final Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE
					.message_errorServerUnknown());
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementError));
		}
	}
	
	/**
	 * Fetches the log text for one job, converting its id the same way as the delete path.
	 */
	private void getJobLogsItemProxy(ModelData item) {

		final AMHJobManagementServiceAsync jobManagementService = GWT
				.create(AMHJobManagementService.class);
		try {
			jobManagementService.getJobLogs(item.get("jobId").toString() != null ? item.get("jobId").toString().replace(".0", "") : "0",
					new AsyncCallback<String>() {

						@Override
						public void onFailure(Throwable caught) {
							ExceptionAlert.alert(caught);
							Dispatcher.get().dispatch(
									new AppEvent(CustomEvents.AMHJobManagementError));
						}

						@Override
						public void onSuccess(String result) {							
							// jobLogs holds this reply only after
							// AMHJobManagementGetJobLogsComplete fires, and getJobLogs returns
							// this value.
							jobLogs = result;							
							Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementGetJobLogsComplete));
						}
					});
		} catch (final Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE
					.message_errorServerUnknown());
			Dispatcher.get().dispatch(
					new AppEvent(CustomEvents.AMHJobManagementError));
		}
	}
	
	@SuppressWarnings("unchecked")
	public ListStore<ModelData> getReportList(ModelData item) {

		DataProxy<List<ModelData>> proxy = new DataProxy<List<ModelData>>() {

			public void load(
					final DataReader<List<ModelData>> reader,
					Object loadConfig,
					final AsyncCallback<List<ModelData>> callback) {
				final AMHJobManagementServiceAsync amhJobManagementService = GWT
						.create(AMHJobManagementService.class);
				try {
					amhJobManagementService.viewCatalogReport((String) item
							.get("catalogIds"),
							new AsyncCallback<String>() {

								@Override
								public void onFailure(Throwable caught) {
									final Dispatcher dispatcher = Dispatcher
											.get();
									dispatcher
											.dispatch(new AppEvent(
													CustomEvents.AMHJobManagementViewCatalogComplete));
									if (reportDataStore != null) {
										reportDataStore.removeAll();
									}
									ExceptionAlert.alert(caught);
								}

								@Override
								public void onSuccess(String result) {
									// Old report rows are cleared before the reply is checked, so
									// a null reply leaves the store empty and the loader callback
									// is not invoked.
									reportDataStore.removeAll();

									if (result == null) {
										ExceptionAlert
												.alert(StringConstants.INSTANCE
														.message_errorInvalidServerData());
									} else {
										
										if(result != null && !result.trim().equalsIgnoreCase(""))
										{
											JSONObject resultInJSONObj = (JSONObject) JSONParser.parseStrict(result);		
											// Reads the top-level "getCount" value as JSON text,
											// so the string form of that value is kept, not a
											// parsed number.
											count = resultInJSONObj.get("getCount").toString();
										}										
										
										final ListLoadResult<ModelData> loadResult = (ListLoadResult<ModelData>) reader
												.read(loadConfig, result);
																											
										final List<ModelData> list = loadResult
												.getData();
										
										callback.onSuccess(list);
																											
									}
																		
									final Dispatcher dispatcher = Dispatcher
											.get();
									dispatcher
											.dispatch(new AppEvent(
													CustomEvents.AMHJobManagementViewCatalogComplete));
								}
							});
				} catch (final Exception e) {
					ExceptionAlert
							.alert(StringConstants.INSTANCE
									.message_errorServerUnknown());
					Dispatcher.get().dispatch(
							new AppEvent(
									CustomEvents.AMHJobManagementViewCatalogComplete));
				}
			}
		};

		ModelType modelType = new ModelType();
		// Report records are read from the "getReportByCatalogIds" array, and only catalogName and
		// catalogPath are kept.
		modelType.setRoot("getReportByCatalogIds");
		modelType.addField("catalogName", "catalogName");
		modelType.addField("catalogPath", "catalogPath");
		JsonLoadResultReader<ListLoadResult<ModelData>> reader = new JsonLoadResultReader<ListLoadResult<ModelData>>(
				modelType);

		BaseListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(
				proxy, reader);

		reportDataStore = new ListStore<ModelData>(loader);

		return reportDataStore;

	}
	
	/**
	 * Sends the log text to the server and keeps the reply in downloadFile, which getDownloadFile
	 * returns after AMHJobManagementViewLogDownloadComplete has fired.
	 */
	public void writeLogFile(String logText){
		
		final AMHJobManagementServiceAsync jobManagementService = GWT
				.create(AMHJobManagementService.class);
		
		try {
			jobManagementService.writeLogFile(logText, new AsyncCallback<String>() {

						@Override
						public void onFailure(Throwable caught) {
							ExceptionAlert.alert(caught);
							Dispatcher.get().dispatch(
									new AppEvent(CustomEvents.AMHJobManagementError));
						}

						@Override
						public void onSuccess(String result) {
							// Overwrites any earlier value, so getDownloadFile always reflects the
							// most recent successful call.
							downloadFile = result;
							Dispatcher.get().dispatch(
									new AppEvent(
										CustomEvents.AMHJobManagementViewLogDownloadComplete));
						}
					});
		} catch (final Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE
					.message_errorServerUnknown());
			Dispatcher.get().dispatch(
					new AppEvent(CustomEvents.AMHJobManagementError));
		}
	}	
}
