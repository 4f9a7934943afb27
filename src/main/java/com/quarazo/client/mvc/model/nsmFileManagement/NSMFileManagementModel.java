/*
 * Client-side model that runs asynchronous calls to the file-management and authentication
 * services and keeps their results for views that listen on the Dispatcher. Two grid stores are
 * built lazily by getFileManagementList and getReportList; each wraps a DataProxy that calls the
 * service and a JSON reader that turns the reply into rows. The other actions send a call, and in
 * most outcomes dispatch a CustomEvents event, so listeners can then read the stored value through
 * a getter. getFileManagementList must run before loadFileManagementList, and getReportList before
 * loadReportList, because the load methods use the stores directly. getFileManagementList must
 * also run before add, delete, modify or updateNSMFile results arrive, because those callbacks use
 * the file store too.
 */
package com.quarazo.client.mvc.model.nsmFileManagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.exception.ExceptionType;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.services.authentication.AuthenticationService;
import com.quarazo.client.services.authentication.AuthenticationServiceAsync;
import com.quarazo.client.services.nsmFileManagement.NSMFileManagementService;
import com.quarazo.client.services.nsmFileManagement.NSMFileManagementServiceAsync;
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
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.HashSet;
import java.util.List;

public class NSMFileManagementModel {
	/**
	 * Created only by getFileManagementList; the add, delete and reload paths change this same
	 * instance.
	 */
	ListStore<ModelData> fileManagementDataStore;
	ListStore<ModelData> reportDataStore;
	/**
	 * Replaced as a whole by loadNSMDetailsGrid on success and null until then.
	 */
	List<ModelData> nsmModelData = null;
	/**
	 * Set from the first element of the updateFile reply in the modify path and then passed on to
	 * getUniqueNSMWords.
	 */
	private String fileBinaryData = null;
	/**
	 * Stays null until a getUsernameItemProxy call succeeds; a failed call leaves the previous
	 * value.
	 */
	private String userName = null;
	/**
	 * Shared by writeNSMFile and getDownloadReport, so it holds whichever result arrived last;
	 * read it right after the matching download event.
	 */
	private String downloadFile = null;
	/**
	 * Set by getUniqueNSMWords with no event dispatched, so readers cannot tell from an event when
	 * it changed.
	 */
	private HashSet<String> uniqueWords=null;

	final DateTimeFormat dateFormat = DateTimeFormat.getFormat("yyyy-MM-dd hh:mm:ss");
	
	public void deleteFileManagementItem(ModelData item) {
		deleteFileManagementItemProxy(item);
	}

	public void addFileManagementItem(ModelData item) {
		addFileManagementItemProxy(item);
	}

	public void modifyFileManagementItem(ModelData item,ListStore<ModelData> store) {
		modifyFileManagementItemProxy(item,store);
	}
	
	public void applyNSMFileManagementItem(ModelData item) {
		applyNSMFileManagementItemProxy(item);
	}
	
	/**
	 * Throws NullPointerException if getFileManagementList has not yet created the store.
	 */
	public void loadFileManagementList() {
		loadFileManagementProxy();
	}
	
	public void loadReportList() {
		loadReportProxy();
	}

	public String getUserName() {
		return userName;
	}
	
	public List<ModelData> getNSMModelData(){
		return nsmModelData;
	}
	
	public String getDownloadFile() {
		return downloadFile;
	}
	
	public String getFileBinaryData() {
		return fileBinaryData;
	}
	
	public HashSet<String> getUniqueWords(){
		return uniqueWords;
	}
	
	/**
	 * The first call builds the store; later calls return the same instance, so every view shares
	 * one store. Rows load only when the loader runs, for example through loadFileManagementList.
	 */
	public ListStore<ModelData> getFileManagementList() {
		if(fileManagementDataStore == null){
			DataProxy<List < ModelData>> proxy = new DataProxy<List < ModelData>>() {
				// Called by the BaseListLoader on each load(); the reader and callback come from
				// that loader, and passing the list to the callback is what fills the store.
				public void load(final DataReader<List < ModelData>> reader, Object loadConfig, final AsyncCallback<List < ModelData>> callback){
					final NSMFileManagementServiceAsync fileManagementService = GWT.create(NSMFileManagementService.class);
					try{
						fileManagementService.getAllFiles(new AsyncCallback<String>() {
							@Override
							public void onFailure(Throwable caught) {
								Dispatcher dispatcher = Dispatcher.get();
								dispatcher.dispatch(new AppEvent(CustomEvents.NSMFileManagementDataLoadComplete));
								if(fileManagementDataStore != null)
									fileManagementDataStore.removeAll();

								ExceptionAlert.alert(caught);
							}
							@Override
							public void onSuccess(String result) {
								// Old rows are cleared before parsing. On a null reply the loader
								// callback is never called, so the store stays empty and only the
								// event marks the end.
								fileManagementDataStore.removeAll();
								if(result == null){
									ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
								}else{
									// The reader parses the JSON string against modelType, taking
									// the array under its root; the cast fits the ListLoadResult
									// type given to the reader.
									ListLoadResult<ModelData> loadResult = (ListLoadResult<ModelData>) reader.read(loadConfig, result);
									List<ModelData> list = loadResult.getData();
									callback.onSuccess(list);
								}

								Dispatcher dispatcher = Dispatcher.get();
								dispatcher.dispatch(new AppEvent(CustomEvents.NSMFileManagementDataLoadComplete));
							}
						});
					}
					catch(Exception e) {
						ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
						Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementDataLoadComplete));
					}
				}
			};
			ModelType modelType = new ModelType();
			// The reply must be an object with an array under this key, for example
			// {"getAllFiles":[{"id":3.0,"name":"a",...}]}; each listed field is copied into a row
			// under the same name.
			modelType.setRoot("getAllFiles");
			modelType.addField("id","id");
			modelType.addField("name","name");
			modelType.addField("fileName", "fileName");
			modelType.addField("absoluteFilePath", "absoluteFilePath");
			modelType.addField("fileBinary", "fileBinary");

			JsonLoadResultReader<ListLoadResult<ModelData>> reader = new JsonLoadResultReader<ListLoadResult<ModelData>>(modelType);
			BaseListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(proxy,reader);
			fileManagementDataStore = new ListStore<ModelData>(loader);
		}
		return fileManagementDataStore;
	}

	/**
	 * Same lazy pattern as getFileManagementList, but it calls generateReport, maps report columns
	 * and dispatches NSMFileManagementReportComplete.
	 */
	public ListStore<ModelData> getReportList() {
		if(reportDataStore == null){
			DataProxy<List<ModelData>> proxy = new DataProxy<List<ModelData>>() {
				public void load(final DataReader<List<ModelData>> reader, Object loadConfig, final AsyncCallback<List<ModelData>> callback) {
					final NSMFileManagementServiceAsync fileManagementService = GWT.create(NSMFileManagementService.class);
					try{
						fileManagementService.generateReport(new AsyncCallback<String>() {
							@Override
							public void onFailure(Throwable caught) {
								Dispatcher dispatcher = Dispatcher.get();
								dispatcher.dispatch(new AppEvent(CustomEvents.NSMFileManagementReportComplete));
								if(reportDataStore != null)
									reportDataStore.removeAll();

								ExceptionAlert.alert(caught);
							}
							@Override
							public void onSuccess(String result) {
								reportDataStore.removeAll();
								if(result == null){
									ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
								}else{
									// Rows map name, fileName, catalogName, modifiedBy and
									// modifiedOn from the array under "generateReport".
									ListLoadResult<ModelData> loadResult = (ListLoadResult<ModelData>) reader.read(loadConfig, result);
									List<ModelData> list = loadResult.getData();
									callback.onSuccess(list);
								}
								Dispatcher dispatcher = Dispatcher.get();
								dispatcher.dispatch(new AppEvent(CustomEvents.NSMFileManagementReportComplete));
							}
						});
					}
					catch(Exception e) {
						ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
						Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementReportComplete));
					}
				}
			};
			ModelType modelType = new ModelType();
			modelType.setRoot("generateReport");
			modelType.addField("name","name");
			modelType.addField("fileName", "fileName");
			modelType.addField("catalogName", "catalogName");
			modelType.addField("modifiedBy", "modifiedBy");
			modelType.addField("modifiedOn", "modifiedOn");

			JsonLoadResultReader<ListLoadResult<ModelData>> reader = new JsonLoadResultReader<ListLoadResult<ModelData>>(modelType);
			BaseListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(proxy,reader);
			reportDataStore = new ListStore<ModelData>(loader);
		}
		return reportDataStore;
	}

	/**
	 * Starts the proxy built in getFileManagementList; the store must already exist.
	 */
	private void loadFileManagementProxy() {
		fileManagementDataStore.getLoader().load();
	}
	
	private void loadReportProxy() {
		reportDataStore.getLoader().load();
	}

	/**
	 * Builds a loader that is not attached to any store, only to run the proxy and parse the reply
	 * with the reader. Parsed rows are appended to fileManagementDataStore by hand, and the loader
	 * callback is never called.
	 */
	private void addFileManagementItemProxy(ModelData item) {
		DataProxy<List<ModelData>> proxy = new DataProxy<List<ModelData>>() {
			public void load(final DataReader<List<ModelData>> reader, Object loadConfig, final AsyncCallback<List<ModelData>> callback) {

				final NSMFileManagementServiceAsync fileManagementService = GWT.create(NSMFileManagementService.class);
				try{
					// The four values are cast to String inside the try, so a value of another
					// type lands in the catch below and still dispatches the save-complete event.
					fileManagementService.addFile((String) item.get("name"), (String) item.get("fileName"),(String) item.get("absoluteFilePath"),(String) item.get("modifiedBy"),new AsyncCallback < String> () {
						@Override
						public void onFailure(Throwable caught) {
							ExceptionAlert.alert(caught);
							Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementAddFileSaveComplete));

						}

						@Override
						public void onSuccess(String result) {
							if(result == null){
								ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
							}else{
								// The reply is read with root "addFile" and the same five fields
								// as the main list, so the new row matches the grid's existing
								// rows.
								ListLoadResult<ModelData> loadResult = (ListLoadResult<ModelData>) reader.read(loadConfig, result);
								List<ModelData> list = loadResult.getData();
								if(list != null){
									fileManagementDataStore.add(list);
								}
								Info.display(StringConstants.INSTANCE.addFile(),StringConstants.INSTANCE.message_addFileSuccess(),"");
							}
							// Dispatched on both the null and the parsed branch, so the dialog is
							// released even when the reply was unusable.
							Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementAddFileSaveComplete));
						}
					});
				}
				catch(Exception e) {
					ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementAddFileSaveComplete));
				}
			}
		};
		ModelType modelType = new ModelType();
		modelType.setRoot("addFile");
		modelType.addField("id","id");
		modelType.addField("name","name");
		modelType.addField("fileName", "fileName");
		modelType.addField("absoluteFilePath", "absoluteFilePath");
		modelType.addField("fileBinary", "fileBinary");
		JsonLoadResultReader<ListLoadResult<ModelData>> reader = new JsonLoadResultReader<ListLoadResult<ModelData>>(modelType);

		BaseListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(proxy,reader);
		// Runs the proxy at once; nothing keeps the loader after this method returns.
		loader.load();
	}

	/**
	 * Removes the exact item instance from the store only after the server confirms; the reply
	 * text is ignored.
	 */
	private void deleteFileManagementItemProxy(final ModelData item) {
		final NSMFileManagementServiceAsync fileManagementService = GWT.create(NSMFileManagementService.class);
		try{
			// ids arrive as doubles, so the ".0" suffix is stripped
			fileManagementService.deleteFile(item.get("id") != null ? item.get("id").toString().replace(".0", "") : "0",new AsyncCallback < String> () {

				@Override
				public void onFailure(Throwable caught) {

					ExceptionAlert.alert(caught);
					// Failure dispatches NSMFileManagementError rather than the delete-complete
					// event, so listeners tell the outcomes apart by event type.
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementError));
				}

				@Override
				public void onSuccess(String object) {
					fileManagementDataStore.remove(item);
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementDeleteFileComplete));
				}
			});
		}
		catch(Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementError));
		}
	}
	
	/**
	 * A two-step save: writeNSMFile first turns the edited item into a string, which is then sent
	 * as the fourth argument of updateFile. Only when both calls succeed is the store's pending
	 * edit committed; a failure at either step rolls the grid back with rejectChanges.
	 */
	private void modifyFileManagementItemProxy(final ModelData item,final ListStore<ModelData> store) {
		final NSMFileManagementServiceAsync fileManagementService = GWT.create(NSMFileManagementService.class);
		fileManagementService.writeNSMFile(item,new AsyncCallback<String>(){
			@Override
			public void onFailure(Throwable caught) {
				ExceptionAlert.alert(caught);
				store.rejectChanges();
				Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementModifyNSMSaveComplete));
			}

			@Override
			public void onSuccess(String result) {
				try{
					fileManagementService.updateFile(item.get("id") != null ? item.get("id").toString().replace(".0", "") : "0", (String) item.get("name"), (String) item.get("fileName"),result,(String) item.get("modifiedBy"),new AsyncCallback < String> () {
						@Override
						public void onFailure(Throwable caught) {
							ExceptionAlert.alert(caught);
							store.rejectChanges();
							Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementModifyNSMSaveComplete));
						}
						@Override
						public void onSuccess(String result) {
							// Committed before the reply is parsed, so the grid keeps the edit
							// even if the reply holds no fileBinary.
							store.commitChanges();
							// An empty or whitespace-only reply skips parsing, and fileBinaryData
							// keeps its previous value.
							if(result != null && !result.trim().equalsIgnoreCase("")){
								JSONObject resultInJSONObj = (JSONObject) JSONParser.parseStrict(result);
								JSONArray jsonArray = (JSONArray) resultInJSONObj.get("updateFile");
								// Only the first element of the "updateFile" array is used.
								JSONObject obj = (JSONObject)jsonArray.get(0);
								// The value is a JSON string; its decoded text is taken as is.
								fileBinaryData = obj.get("fileBinary").isString().stringValue();
								// Asynchronous, so the event below is dispatched before
								// uniqueWords is refreshed; a listener reading getUniqueWords
								// straight away may still see the previous set.
								getUniqueNSMWords(fileBinaryData);
							}
							Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementModifyNSMSaveComplete));
						}
					});
				}
				catch(Exception e) {
					ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementModifyNSMSaveComplete));
				}
			}
		});
	}
	
	/**
	 * Sends the converted id, the item's catalogIds string and modifiedBy. The outcome shows only
	 * as a popup or an alert, and no Dispatcher event is fired.
	 */
	private void applyNSMFileManagementItemProxy(ModelData item) {
		final NSMFileManagementServiceAsync fileManagementService = GWT.create(NSMFileManagementService.class);
		try{
			fileManagementService.applyNSM(item.get("id") != null ? item.get("id").toString().replace(".0", "") : "0", (String) item.get("catalogIds"), (String) item.get("modifiedBy"),new AsyncCallback < String> () {
				@Override
				public void onFailure(Throwable caught) {
					ExceptionAlert.alert(caught);
				}
				@Override
				public void onSuccess(String result) {
					Info.display(StringConstants.INSTANCE.applyNSM(),StringConstants.INSTANCE.message_applyNSMSuccess(),"");
				}
			});
		}
		catch(Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
		}
	}

	
	
	
	/**
	 * Every failure is reported as access denied, whatever its cause, and no event fires on
	 * success, so userName can only be read later.
	 */
	public void getUsernameItemProxy(){
		final AuthenticationServiceAsync authenticationService = GWT.create(AuthenticationService.class);
		try{
			authenticationService.getSessionUsername(new AsyncCallback<String>(){
				@Override
				public void onFailure(Throwable caught) {
					ExceptionAlert.alert(new ERwinException(ExceptionType.EXCEPTION_ACCESS_DENIED));
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementError));
				}
				@Override
				public void onSuccess(String result) {
					userName=result;
				}
			});
		}
		catch(Exception e){
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementError));
		}
	}

	public void loadNSMDetailsGrid(ModelData item) {
		final NSMFileManagementServiceAsync fileManagementService = GWT.create(NSMFileManagementService.class);
		try{
			// Sends the item's fileBinary text; the service returns the parsed rows directly as
			// ModelData, so no JSON reader is needed here.
			fileManagementService.loadNSMDetailsGrid((String)item.get("fileBinary"), new AsyncCallback<List<ModelData>>(){

				@Override
				public void onFailure(Throwable caught) {
					
					ExceptionAlert.alert(caught);
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementError));
				}

				@Override
				public void onSuccess(List<ModelData> result) {
					// Replaced as a whole; listeners read it through getNSMModelData() after
					// NSMDetailsLoadComplete.
					nsmModelData = result;
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMDetailsLoadComplete));
				}
				
			});
		}
		
		
		catch(Exception e){
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementError));
		}
		
		
	}

	/**
	 * Unlike the modify path, the result is not saved to the server record; it is kept in
	 * downloadFile and announced with the download-complete event.
	 */
	public void writeNSMFile(ModelData modelData) {
		final NSMFileManagementServiceAsync fileManagementService = GWT.create(NSMFileManagementService.class);
		try{
			fileManagementService.writeNSMFile(modelData, new AsyncCallback<String>(){

				@Override
				public void onFailure(Throwable caught) {
					
					ExceptionAlert.alert(caught);
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementError));
				}

				@Override
				public void onSuccess(String result) {
					downloadFile = result;
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementDownloadComplete));
				}
				
			});
		}
		
		
		catch(Exception e){
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementError));
		}

		
	}
	
	/**
	 * Fetches the report again without using reportDataStore and builds CSV text from it, then
	 * sends that text to writeReportFile. The result of the second call becomes downloadFile.
	 */
	public void getDownloadReport(){
		final NSMFileManagementServiceAsync fileManagementService = GWT.create(NSMFileManagementService.class);
		try{
			fileManagementService.generateReport(new AsyncCallback<String>(){

				@Override
				public void onFailure(Throwable caught) {
					
					ExceptionAlert.alert(caught);
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementError));
				}

				@Override
				public void onSuccess(String result) {
					if(result == null){
						ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
						Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementError));
						return;
					}
					// The reply must be an object holding an array under "generateReport"; another
					// shape fails on the cast.
					JSONObject resultInJSONObj = (JSONObject) JSONParser.parseStrict(result);
					JSONArray jsonArray = (JSONArray) resultInJSONObj.get("generateReport");
					StringBuffer sb = new StringBuffer();
					sb.append("NSM File,Catalog Name,Modified By,Modified On\n");
					JSONObject jsonObject = null;
					for(int i=0; i < jsonArray.size();i++ ){
						jsonObject = (JSONObject)jsonArray.get(i);
						// Values are appended with JSONValue.toString, so a string value abc is
						// written with its JSON quotes as "abc", and a missing key is written as
						// null.
						sb.append(jsonObject.get("name")+","+jsonObject.get("catalogName")+","+jsonObject.get("modifiedBy")+","+jsonObject.get("modifiedOn")+"\n");
					}
					String nsmData = sb.toString();
					// A new service instance that shadows the outer local; the outer one is not
					// used again in this callback.
					final NSMFileManagementServiceAsync fileManagementService = GWT.create(NSMFileManagementService.class);
					try{
						fileManagementService.writeReportFile(nsmData, new AsyncCallback<String>(){
							@Override
							public void onFailure(Throwable caught) {
								// A failure at this second step only alerts and dispatches no
								// event.
								ExceptionAlert.alert(caught);
							}

							@Override
							public void onSuccess(String result) {
								downloadFile = result;
								Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementReportDownloadComplete));
							}
						});
					}
					catch(Exception e){
						ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
					}
				}				
			});
		}
		catch(Exception e){
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementError));
		}

	}
	
	/**
	 * Stores the returned set in uniqueWords; success is silent, so readers must poll the getter.
	 */
	public void getUniqueNSMWords(String fileBinary) {
		final NSMFileManagementServiceAsync fileManagementService = GWT.create(NSMFileManagementService.class);
		try{
		fileManagementService.getUniqueNSMWords(fileBinary,new AsyncCallback<HashSet<String>>() {
			@Override
			public void onFailure(Throwable caught) {
				ExceptionAlert.alert(caught);
				Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementError));
			}
			@Override
			public void onSuccess(HashSet<String> result) {
				uniqueWords=result;
			}

		});
		}
		catch(Exception e){
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementError));
		}
	}
	
	/**
	 * Sends the item's own absoluteFilePath, unlike the modify path, which sends the writeNSMFile
	 * result. On success it reloads the whole list, and that reload fires the data-load event.
	 */
	public void updateNSMFile(ModelData item) {
		final NSMFileManagementServiceAsync fileManagementService = GWT.create(NSMFileManagementService.class);
		try{
			fileManagementService.updateFile(item.get("id") != null ? item.get("id").toString().replace(".0", "") : "0", (String) item.get("name"), (String) item.get("fileName"),(String) item.get("absoluteFilePath"),(String) item.get("modifiedBy"),new AsyncCallback<String>(){

				@Override
				public void onFailure(Throwable caught) {
					ExceptionAlert.alert(caught);
					// Failure from the server reuses the add-file save event, while a thrown
					// exception below fires the error event instead.
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementAddFileSaveComplete));
				}

				@Override
				public void onSuccess(String result) {
					loadFileManagementList();
				}
				
			});
		}
		catch(Exception e){
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
			Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementError));
		}
	}
}
