/*
 * Builds and drives a GXT job-management screen: it creates a job grid inside a panel, binds the
 * grid to the model's list store, and reacts to application events routed through handleEvent.
 * Most user actions come as pairs of events. An Init or Save event checks the grid selection,
 * opens a form or a confirmation, shows a wait box and calls the model. The matching Complete
 * event closes that box or shows what the model returned. The progress field is the state these
 * pairs share, so each Complete handler closes whichever box the latest Init or Save opened. Log
 * viewing decodes a Base64 payload inside JSON, catalog viewing builds a second grid for a window,
 * and log download opens a service URL in a new browser window.
 */
package com.quarazo.client.mvc.view.amhJobManagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.DataPanel;
import com.quarazo.client.framework.amhJobManagement.AMHJobManagementAddJobForm;
import com.quarazo.client.framework.amhJobManagement.AMHJobManagementDataGrid;
import com.quarazo.client.framework.amhJobManagement.AMHJobManagementManageJobForm;
import com.quarazo.client.framework.amhJobManagement.AMHJobManagementPanel;
import com.quarazo.client.framework.amhJobManagement.AMHViewCatalogGrid;
import com.quarazo.client.framework.amhJobManagement.AMHViewCatalogWindow;
import com.quarazo.client.framework.amhJobManagement.AMHViewLogWindow;
import com.quarazo.client.mvc.controller.amhJobManagement.AMHJobManagementController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.amhJobManagement.AMHJobManagementModel;
import com.quarazo.client.mvc.view.ViewI;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.URL;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;
import com.googlecode.gwt.crypto.bouncycastle.util.encoders.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * View half of the controller's MVC pair; onInit fills the grid, panel and model fields, and the
 * other handlers use them without null checks, so onInit must have run before any of them.
 */
public class AMHJobManagementView extends ViewI{

	/**
	 * Panel holding the job grid; after data loads, its parent container is laid out again.
	 */
	private AMHJobManagementPanel jobPanel = null;
	/**
	 * Created in onInit; it supplies the job store and holds the results (systems, user name,
	 * logs, report count, download path) that the Complete handlers read back.
	 */
	private AMHJobManagementModel jobManagementModel = null;
	private AMHJobManagementDataGrid jobDataGrid = null;
	/**
	 * Rebuilt on every catalog Init event and handed to the catalog window by the matching
	 * Complete event.
	 */
	private AMHViewCatalogGrid reportCatalogGrid = null;
	private AMHViewCatalogWindow catalogReportWindow = null;
	/**
	 * Wait box shared by every flow; each new wait replaces this reference, so a Complete handler
	 * can only close the most recently opened box.
	 */
	private MessageBox progress = null;
	
	/**
	 * The controller is passed to ViewI, which ties this view to the controller that forwards
	 * events to it.
	 */
	public AMHJobManagementView(AMHJobManagementController amhController) {
		super(amhController);
	}
	

	@Override
	protected void onInit(AppEvent event) {
		try
		{
			// The loading box opens before anything is built and stays open until a
			// DataLoadComplete or RefreshJobComplete event reaches this view. Refresh runs this
			// same method, so each refresh builds a fresh panel and grid and adds them to the data
			// panel.
			progress = ERwinMessageBox.wait(
								StringConstants.INSTANCE.amhJobManagement(), 
								StringConstants.INSTANCE.loadingJobsProgress(), 
								StringConstants.INSTANCE.loadingProgress());
			//Basic models required for the Grid to intialize, also required for grid to get drawn on Binding List.
			//Define columns for the job grid
			List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
			// The first argument is the row property the grid reads, such as "jobName"; the last
			// is the column width, 160 here.
			ColumnConfig columnJobName = new ColumnConfig("jobName",StringConstants.INSTANCE.jobName(),160);
			
			ColumnConfig columnLastRunDateTime = new ColumnConfig("lastRunTime",StringConstants.INSTANCE.lastSchRunDateTime(),160);
			ColumnConfig columnNextRunDateTime = new ColumnConfig("nextRunTime",StringConstants.INSTANCE.nextSchRunDateTime(),160);
			
			ColumnConfig columnJobState = new ColumnConfig("jobState",StringConstants.INSTANCE.jobState(),90);
			ColumnConfig columnCreatedBy = new ColumnConfig("createdBy",StringConstants.INSTANCE.jobCreatedBy(),90);
			columnCreatedBy.setHidden(true);
			ColumnConfig columnCreatedDateTime = new ColumnConfig("createdDateTime",StringConstants.INSTANCE.createdDateTime(),90);
			columnCreatedDateTime.setHidden(true);
			ColumnConfig columnModifiedBy = new ColumnConfig("modifiedBy",StringConstants.INSTANCE.jobModifiedBy(),90);
			ColumnConfig columnModifiedDateTime = new ColumnConfig("modifiedDateTime",StringConstants.INSTANCE.modifiedDateTime(),160);
			ColumnConfig columnViewLog = new ColumnConfig("jobLogView",StringConstants.INSTANCE.viewLog(),90);
			columnViewLog.setHidden(true);
			ColumnConfig lastRunJobStatus = new ColumnConfig("lastRunJobStatus", StringConstants.INSTANCE.lastRunJobStatus(),160);
			
			//columns shown in the job grid
			columns.add(columnJobName);
			columns.add(columnLastRunDateTime);
			columns.add(columnNextRunDateTime);
			columns.add(columnJobState);
			columns.add(lastRunJobStatus);
			columns.add(columnModifiedBy);
			columns.add(columnModifiedDateTime);

			// The column model keeps insertion order, so job name is the leftmost column and
			// modification time the rightmost; only the seven configs added above take part.
			ColumnModel columnModel = new ColumnModel(columns);

			// create the panel to hold the grid
			jobPanel = new AMHJobManagementPanel();

			// The grid gets its column model now; its store is bound further down, once the model
			// exists.
			jobDataGrid = new AMHJobManagementDataGrid(columnModel);
			// create instance of model
			jobManagementModel = new AMHJobManagementModel();
	
			// add the grid to the panel
			jobPanel.add(jobDataGrid);
			// add the panel to home page
			DataPanel dataPanel = (DataPanel) event.getData();
			// The event data must be a DataPanel; anything else throws ClassCastException, which
			// the catch below reports as an alert.
			dataPanel.add(jobPanel);
			
			// The store is bound to the grid before loading starts, so rows show up in the grid as
			// the model fills the store.
			ListStore <ModelData> store = jobManagementModel.getJobManagementList();
			jobDataGrid.setGridStore(store);
			jobManagementModel.loadjobManagementList();
			// These two calls fetch the systems list and user name that the add and manage
			// handlers later read through loadSystemsList and getUserName.
			jobManagementModel.getSystemsItemProxy();
			jobManagementModel.getUsernameItemProxy();
		}
		catch(Exception e)
		{
			ExceptionAlert.alert(e);
		}
	}
	
	@Override
	protected void onError(AppEvent event) {
		 // Only Throwable payloads are shown; any other payload, or none, is ignored without a
		 // message.
		 Object eventData = event.getData();
		    if (eventData != null && (eventData instanceof java.lang.Throwable))
		    {
		      ExceptionAlert.alert((Throwable) eventData);
		    }
	}
	
	/**
	 * Add Job Manager dialog box view
	 * 
	 * @param event
	 */
	private void onAMHManagementAddJobInit(AppEvent event) {
		try {
			//System List
			if(jobManagementModel.loadSystemsList() != null){
				// loadSystemsList is called twice, once for the null check and again to fill the
				// form. A null result shows the configuration alert in place of the form.
				AMHJobManagementAddJobForm jobForm = new AMHJobManagementAddJobForm(jobManagementModel.loadSystemsList(), jobManagementModel.getUserName());
				jobForm.show();
			}
			else 
			{
				ERwinMessageBox.alert("Error", "Please check your DI configuration. And ensure that erwin Data Intelligence Suite server is available.", null);
			}
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	private void onAMHManagementAddJobSave(AppEvent event)
	{
		try
		{
			// The event carries the add form's data as ModelData; the wait box opened here is
			// closed by AddJobSaveComplete.
			progress = ERwinMessageBox.wait(StringConstants.INSTANCE.addJob(), StringConstants.INSTANCE.addJobProgress(), StringConstants.INSTANCE.addingProgress());
			ModelData jobData = (ModelData) event.getData();
			jobManagementModel.addJobManagementItem(jobData);
		}
		catch(Exception e)
		{
			ExceptionAlert.alert(e);
		}
		
	}
	
	private void onAMHManagementAddJobSaveComplete(AppEvent event){
		try {
				// Closes the box opened by onAMHManagementAddJobSave.
				progress.close();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
	
	private void onAMHManagementManageJobInit(AppEvent event) {
		try {
				// The selection count decides the branch: exactly one row opens the form, and zero
				// or several rows give an alert. For example, three selected rows give the
				// "Multiple jobs" message.
				List<ModelData> manageList = jobDataGrid.getSelectionModel().getSelectedItems();
				int count = manageList.size();
				if(count == 1){
				// With the count at one, getSelectedItem returns that single row, and the form is
				// filled from it.
				ModelData modelData =jobDataGrid.getSelectionModel().getSelectedItem();

				if(jobManagementModel.loadSystemsList() != null) {
					//load the Manage Job form with data got from loadSystemsList
					AMHJobManagementManageJobForm jobForm = new AMHJobManagementManageJobForm(modelData, jobManagementModel.loadSystemsList(), jobManagementModel.getUserName());
					jobForm.show();
				}
				else {
					ERwinMessageBox.alert("Error", "Please check your DI configuration. And ensure that erwin Data Intelligence Suite server is available.", null);
					}
				}
			else if (count == 0)
				{
					ERwinMessageBox.alert("Error", "No job selected. Please select a job to update.", null);
				}
			else if(count > 1)
			{
				ERwinMessageBox.alert("Error", "Multiple jobs selected. Please select only one job to update.", null);
			}
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
	
	private void onAMHManagementManageJobSaveComplete(AppEvent event){
		try {
				// Closes the box opened by onAMHManagementManageJobSave.
				progress.close();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
	
	private void onAMHManagementManageJobSave(AppEvent event)
	{
		try
		{
			// Reads the edited job from the event and opens a wait box, which
			// ManageJobSaveComplete closes.
			progress = ERwinMessageBox.wait(StringConstants.INSTANCE.updateJob(), StringConstants.INSTANCE.updateJobProgress(), StringConstants.INSTANCE.addingProgress());
			ModelData jobData = (ModelData) event.getData();
			jobManagementModel.modifyJobManagementItem(jobData);
		}
		catch(Exception e)
		{
			ExceptionAlert.alert(e);
		}
		
	}
	
	
	private void onJobManagementDataLoadComplete(AppEvent event) {
		try {
			// The parent is the data panel that onInit added jobPanel to; laying it out again
			// sizes the filled grid before the loading box is closed.
			LayoutContainer panel = (LayoutContainer) jobPanel.getParent();
			panel.layout();
			progress.close();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
	
	
	private void onJobManagementDeleteJob(AppEvent event) 
	{
		try
		{
			List<ModelData> deleteList = jobDataGrid.getSelectionModel().getSelectedItems();
			int count = deleteList.size();
			// Any non-empty selection leads to a confirmation. The selection is read again in
			// deleteJob after the user answers, so a change made in between alters what is
			// deleted.
			if(count != 0){
			confirmDeleteJob();
			}
		else if (count == 0)
			{
				ERwinMessageBox.alert("Error", "No job selected. Please select at least one job to delete.", null);
			}
		}
		catch(Exception e)
		{
			ExceptionAlert.alert(e);
		}
	}
	
	private void confirmDeleteJob()
	{
		Listener<MessageBoxEvent> listener = new Listener<MessageBoxEvent>()
		{
			@Override
			public void handleEvent(MessageBoxEvent event)
			{
				// Only the "yes" button continues; any other button closes the dialog and leaves
				// the jobs as they are.
				String buttonId = event.getButtonClicked().getItemId();
				if ("yes".equals(buttonId))
				{
					// The wait box opens before the model calls start; DeleteJobComplete closes
					// it.
					progress = ERwinMessageBox.wait(StringConstants.INSTANCE.deleteJob(), StringConstants.INSTANCE.deleteJobProgress(), StringConstants.INSTANCE.deletingProgress());
					deleteJob();
				}
			}
		};
		ERwinMessageBox.confirm(StringConstants.INSTANCE.deleteJob(), StringConstants.INSTANCE.message_confirmDeleteJob(), listener);
	}	

private void deleteJob() 
{
	try
	{
		List<ModelData> deleteList = jobDataGrid.getSelectionModel().getSelectedItems();
		int count = deleteList.size();
		if(count != 0){
		// One model call per selected row, whereas runJob passes the whole list in a single call.
		for(int i=0;i<count;i++)
		{
			jobManagementModel.deleteJobManagementItem(deleteList.get(i));
		}
		}
	}
	catch(Exception e)
	{
		ExceptionAlert.alert(e);
	}
}

private void onJobManagementDeleteJobComplete(AppEvent event){
		try {
				// Closes the box opened in confirmDeleteJob.
				progress.close();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}


private void onJobManagementRunJob(AppEvent event) 
{
	try
	{
		List<ModelData> runList = jobDataGrid.getSelectionModel().getSelectedItems();
		int count = runList.size();
		// Same selection rule as delete: one or more rows lead to a confirmation, and none gives
		// an alert.
		if(count !=0){
		confirmRunJob();
		}
	else if (count == 0)
		{
			ERwinMessageBox.alert("Error", "No job selected. Please select at least one job to run.", null);
		}
	}
	catch(Exception e)
	{
		ExceptionAlert.alert(e);
	}
}

private void confirmRunJob()
{
	Listener<MessageBoxEvent> listener = new Listener<MessageBoxEvent>()
	{
		@Override
		public void handleEvent(MessageBoxEvent event)
		{
			String buttonId = event.getButtonClicked().getItemId();
			if ("yes".equals(buttonId))
			{
				// The wait box opened here is closed by RunJobComplete.
				progress = ERwinMessageBox.wait(StringConstants.INSTANCE.runJob(), StringConstants.INSTANCE.runJobProgress(), StringConstants.INSTANCE.runningProgress());
				runJob();
			}
		}
	};
	ERwinMessageBox.confirm(StringConstants.INSTANCE.runJob(), StringConstants.INSTANCE.message_confirmRunJob(), listener);
}	

private void runJob() 
{
	try
	{
		List<ModelData> runList = jobDataGrid.getSelectionModel().getSelectedItems();
		int count = runList.size();
		if(count != 0){
			// The full selection goes to the model in one call.
			jobManagementModel.runJobManagementItem(runList);
		}
	}
	catch(Exception e)
	{
		ExceptionAlert.alert(e);
	}
}

private void onJobManagementRunJobComplete(AppEvent event){
		try {
				// Closes the box opened in confirmRunJob.
				progress.close();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}


private void onJobManagementCancelJob(AppEvent event) 
{
	try {
		List<ModelData> cancelList = jobDataGrid.getSelectionModel().getSelectedItems();
		int count = cancelList.size();
		// Cancel needs exactly one selected row. It opens no wait box, and no Complete handler
		// here belongs to it.
		if(count == 1){
			jobManagementModel.cancelJobManagementItem(jobDataGrid.getSelectionModel().getSelectedItem());
		}
		else if (count == 0)
			{
				ERwinMessageBox.alert("Error", "No job selected. Please select a job to cancel.", null);
			}
		else if(count > 1)
		{
			ERwinMessageBox.alert("Error", "Multiple jobs selected. Please select only one job to cancel.", null);
		}
	} catch (Exception e) {
		ExceptionAlert.alert(e);
	}
}

private void onJobManagementGetJobLogsInit(AppEvent event)
{
	try
	{
		List<ModelData> viewLog = jobDataGrid.getSelectionModel().getSelectedItems();
		int count = viewLog.size();
		if(count == 1)
		{
			// Asks the model for the single row's log; the text is read later, in
			// GetJobLogsComplete, through getJobLogs.
			jobManagementModel.getJobLogsItem(jobDataGrid.getSelectionModel().getSelectedItem());
		}
		else if (count == 0)
		{
			ERwinMessageBox.alert("Error", "No job selected. Please select a job to view its log.", null);
		}
		else if(count > 1)
		{
			ERwinMessageBox.alert("Error", "Multiple jobs selected. Please select only one job to view a log.", null);
		}
	}
	catch(Exception e)
	{
		ExceptionAlert.alert(e);
	}
}



private void onJobManagementGetJobLogsComplete(AppEvent event)
{
	try {
		String result = jobManagementModel.getJobLogs();
		// The placeholder text stays when the result is null or blank, and also when getLogs is
		// empty. For example, {"getLogs":""} becomes an empty string once the quotes are removed,
		// so no decoding happens.
		String logData = "NO LOGS!!!";
		if ( ( result != null ) && !result.trim().equalsIgnoreCase( "" ) )
		{
			// toString on the JSON member gives its quoted JSON text, so every double quote is
			// removed before the emptiness check and the decode. A missing getLogs member makes
			// get return null, and the exception is reported by the catch.
			JSONObject resultInJSONObj = (JSONObject) JSONParser.parseStrict( result );

			// the log content arrives Base64 encoded
			if ( !resultInJSONObj.get( "getLogs" ).toString().replace( "\"", "" ).isEmpty() )
			{
				byte[] byteArray = Base64.decode( resultInJSONObj.get( "getLogs" ).toString().replace( "\"", "" ) );
				logData = new String( byteArray );
			}
		}
		// The window opens on every path that does not throw, showing either the decoded log or
		// the placeholder.
		AMHViewLogWindow amhViewLogWindow = new AMHViewLogWindow(logData);
		amhViewLogWindow.show();
	} catch (Exception e) {
		ExceptionAlert.alert(e);
	}
}

/**
 * Loads the catalog details.
 * 
 * @param event
 */
private void onJobManagementViewCatalogInit(AppEvent event)
{
	//Basic models required for the Grid to intialize, also required for grid to get drawn on Binding List.
		
	//Define columns for report catalog 
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		// Both catalog columns are 200 wide, and their ids match the properties read by the
		// renderers below.
		ColumnConfig columnCatalogName = new ColumnConfig("catalogName",StringConstants.INSTANCE.catalogName(),200);
		ColumnConfig columnCatalogPath = new ColumnConfig("catalogPath",StringConstants.INSTANCE.catalogPath(),200);
		
		//Set as renderer on name the column to render text dynamically while loading the grid	
		
		// Provide a tootip for a longer text
		columnCatalogName.setRenderer(new GridCellRenderer<ModelData>(){
			public Object render(ModelData model, String property,
					ColumnData config, int rowIndex, int colIndex,
					ListStore<ModelData> store, Grid<ModelData> grid) {
				
				// The value is HTML-escaped and wrapped in a span whose title repeats it, so
				// hovering shows the full text when the cell clips it. For example, A&B gives
				// <span title='A&amp;B' >A&amp;B</span>. htmlEscape also escapes apostrophes, so
				// the single-quoted title holds the whole value. A null value stays null.
				Object rawValue = model.get(property);
				String value = rawValue != null ? rawValue.toString() : null;
				if (value != null ){
				      String escaped = SafeHtmlUtils.htmlEscape(value);
				      StringBuilder html = new StringBuilder();
				      html.append("<span title='");
				      html.append(escaped);
				      html.append("' >");
				      html.append(escaped);
				      html.append("</span>");
				      value = html.toString();
				}
				return value;
			}
		});	
		// Provide a tootip for a longer text
		columnCatalogPath.setRenderer(new GridCellRenderer<ModelData>(){
			public Object render(ModelData model, String property,
					ColumnData config, int rowIndex, int colIndex,
					ListStore<ModelData> store, Grid<ModelData> grid) {
				
				// Same escaping and tooltip wrapping as the name column, applied to the catalog
				// path.
				Object rawValue = model.get(property);
				String value = rawValue != null ? rawValue.toString() : null;
				if (value != null ){
				      String escaped = SafeHtmlUtils.htmlEscape(value);
				      StringBuilder html = new StringBuilder();
				      html.append("<span title='");
				      html.append(escaped);
				      html.append("' >");
				      html.append(escaped);
				      html.append("</span>");
				      value = html.toString();
				}
				return value;
			}
		});
		columns.add(columnCatalogName);
		columns.add(columnCatalogPath);
	
		ColumnModel columnModel = new ColumnModel(columns);
		
		// Generate grid
		reportCatalogGrid = new AMHViewCatalogGrid(columnModel);
		
		// Clears any rows left in the new grid's store before data is bound.
		if(reportCatalogGrid.getStore()!=null)
			reportCatalogGrid.getStore().removeAll();
		
		BaseModelData modelData = new BaseModelData();
		
		// load report catalog list in grid
		if(event.getData()!=null && !event.getData().toString().trim().isEmpty()){
			modelData.set("catalogIds",event.getData());
			// The model reads the ids from the "catalogIds" key of this BaseModelData.
			ListStore <ModelData> store = jobManagementModel.getReportList(modelData);
			reportCatalogGrid.setGridStore(store);
			jobManagementModel.loadReportList();
		}
}

	
private void onJobManagementViewCatalogComplete(AppEvent event)
{
	// The window shows the grid from the latest catalog Init together with the count that the
	// model reports.
	catalogReportWindow = new AMHViewCatalogWindow(reportCatalogGrid,jobManagementModel.getCount());
	catalogReportWindow.show();
}

	
	/**
	 * Routes each event type to its handler through an equals chain; event types not listed are
	 * ignored.
	 */
	protected void handleEvent(AppEvent event) 
	{

		EventType eventType = event.getType();
		if (eventType.equals(CustomEvents.DisplayAMHJobManagementInit)) {
			onInit(event);
		}	
		else if (eventType.equals(CustomEvents.AMHJobManagementDataLoadComplete)) {
			onJobManagementDataLoadComplete(event);
		}
		else if (eventType.equals(CustomEvents.AMHJobManagementAddJobInit)) {
			onAMHManagementAddJobInit(event);
		}	
		else if (eventType.equals(CustomEvents.AMHJobManagementAddJobSave)) {
			onAMHManagementAddJobSave(event);
		}	
		else if (eventType.equals(CustomEvents.AMHJobManagementAddJobSaveComplete)) {
			onAMHManagementAddJobSaveComplete(event);
		}	
		else if (eventType.equals(CustomEvents.AMHJobManagementDeleteJobInit)) {
			onJobManagementDeleteJob(event);
		}	
		else if (eventType.equals(CustomEvents.AMHJobManagementDeleteJobComplete)) {
			onJobManagementDeleteJobComplete(event);
		}	
		else if (eventType.equals(CustomEvents.AMHJobManagementRunJobInit)) {
			onJobManagementRunJob(event);
		}	
		else if (eventType.equals(CustomEvents.AMHJobManagementRunJobComplete)) {
			onJobManagementRunJobComplete(event);
		}	
		else if (eventType.equals(CustomEvents.AMHJobManagementManageJobInit)) {
			onAMHManagementManageJobInit(event);
		}	
		else if (eventType.equals(CustomEvents.AMHJobManagementManageJobSave)) {
			onAMHManagementManageJobSave(event);
		}	
		else if (eventType.equals(CustomEvents.AMHJobManagementManageJobSaveComplete)) {
			onAMHManagementManageJobSaveComplete(event);
		}	
		else if (eventType.equals(CustomEvents.AMHJobManagementCancelJobInit)) {
			onJobManagementCancelJob(event);
		}	
		else if (eventType.equals(CustomEvents.AMHJobManagementGetJobLogsInit)) {
			onJobManagementGetJobLogsInit(event);
		}	
		else if (eventType.equals(CustomEvents.AMHJobManagementGetJobLogsComplete)) {
			onJobManagementGetJobLogsComplete(event);
		}	
		else if (eventType.equals(CustomEvents.AMHJobManagementRefreshJobInit)) {
			// Refresh reuses onInit, which rebuilds the grid and panel and reloads the jobs.
			onInit(event);
		}
		else if (eventType.equals(CustomEvents.AMHJobManagementRefreshJobComplete)) {
			// Refresh completion shares the data-load handler, which lays out the panel and closes
			// the loading box.
			onJobManagementDataLoadComplete(event);
		}
		else if (eventType.equals(CustomEvents.AMHJobManagementViewCatalogInit)) {
			onJobManagementViewCatalogInit(event);
		}				
		else if (eventType.equals(CustomEvents.AMHJobManagementViewCatalogComplete)) {
			onJobManagementViewCatalogComplete(event);
		}
		else if (eventType.equals(CustomEvents.AMHJobManagementViewLogDownloadInit)) 
		{
			onJobManagementViewLogDownloadInit(event);
		}
		else if (eventType.equals(CustomEvents.AMHJobManagementViewLogDownloadComplete)) 
		{
			onJobManagementViewLogDownloadComplete(event);
		}
		else if (eventType.equals(CustomEvents.AMHJobManagementError)) {
			onJobManagementError(event);
		}
	}

private void onJobManagementViewLogDownloadInit( AppEvent event )
{
	// The event data must be a String, which the model writes to a file; DownloadComplete then
	// reads that file's path through getDownloadFile.
	jobManagementModel.writeLogFile((String) event.getData() );
}

private void onJobManagementViewLogDownloadComplete( AppEvent event )
{
	try
	{
		String filePath = jobManagementModel.getDownloadFile();
		// Only the file name after the last backslash or slash is sent. For example,
		// "C:\logs\job1.log" or "/tmp/job1.log" gives "job1.log"; the download service looks
		// for it in the server's temporary directory.
		String url = GWT.getModuleBaseURL() + "downloadService?name="
				+ URL.encodeQueryString(filePath.substring( Math.max( filePath.lastIndexOf( "\\" ), filePath.lastIndexOf( "/" ) ) + 1 ));
		// Opens the download in a new browser window without status bar, toolbar, menu or location
		// bar. Any failure here only prints a stack trace and shows no alert.
		Window.open( url, "_blank", "status=0,toolbar=0,menubar=0,location=0" );
	}
	catch ( Exception e )
	{
		e.printStackTrace();
	}
}

private void onJobManagementError(AppEvent event) {
	// Closes whatever wait box is current; the null check covers an error that arrives before any
	// box has opened.
	if(progress != null)
		progress.close();
	
}

	
}
