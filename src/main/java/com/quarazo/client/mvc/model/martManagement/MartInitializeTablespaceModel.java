/*
 * Builds two GXT list stores of tablespaces, each created on its first request and each filled by
 * its own getTablespaces RPC call, using that load's "query" value. The two stores share the same
 * request and JSON root. They differ only in the property name that receives the JSON "Tablespace"
 * value: TableTablespace for one store and IndexTablespace for the other. A failed call empties
 * the affected store and shows an alert. A failed request start shows a generic server error.
 */
package com.quarazo.client.mvc.model.martManagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.services.martManagement.MartManagementService;
import com.quarazo.client.services.martManagement.MartManagementServiceAsync;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.DataReader;
import com.extjs.gxt.ui.client.data.JsonLoadResultReader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelType;
import com.extjs.gxt.ui.client.store.ListStore;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

/**
 * Model for mart tablespace list.
 *
 */
public class MartInitializeTablespaceModel {

	/**
	 * Null until getTableTablespacesList first runs; its load callbacks also clear it.
	 */
	ListStore<ModelData> tableTablespaceDataStore = null;
	/**
	 * Null until getIndexTablespacesList first runs; kept apart from the table store, so each
	 * store loads and clears on its own.
	 */
	ListStore<ModelData> indexTablespaceDataStore = null;
	
	public MartInitializeTablespaceModel() {

	}

	/**
	 *  @return
	 *  	Table tablespace list
	 */
	public ListStore<ModelData> getTableTablespacesList() {
		// Built only once, so later calls return the same store with its loader and reader.
		if (tableTablespaceDataStore == null) {
			DataProxy<List<ModelData>> proxy = new DataProxy<List<ModelData>>() {
				public void load(final DataReader<List<ModelData>> reader,
						final Object loadConfig,
						final AsyncCallback<List<ModelData>> callback) {
					final MartManagementServiceAsync martManagementService = GWT
							.create(MartManagementService.class);
					try {
						// With no query in the load config this is "", so the server gets an empty
						// filter string.
						String wildChar = (String) ((BasePagingLoadConfig) loadConfig)
								.get("query", "");
						martManagementService.getTablespaces(wildChar,
								new AsyncCallback<String>() {

									public void onFailure(Throwable caught) {
										// On failure the store is emptied before the alert, so old
										// rows do not stay on screen.
										if (tableTablespaceDataStore != null) {
											tableTablespaceDataStore
													.removeAll();
										}

										ExceptionAlert.alert(caught);
									}

									@SuppressWarnings("unchecked")
									public void onSuccess(String result) {
										// Clearing before the callback keeps rows from an earlier
										// load out of the new list.
										if (tableTablespaceDataStore != null)
											tableTablespaceDataStore.removeAll();

										ListLoadResult<ModelData> loadResult = (ListLoadResult<ModelData>) reader
												.read(loadConfig, result);
										List<ModelData> list = loadResult
												.getData();
										// Hands the parsed rows to the loader, which fills the
										// store with them.
										callback.onSuccess(list);
									}
								});
					} catch (Exception e) {
						ExceptionAlert
								.alert(StringConstants.INSTANCE
										.message_errorServerUnknown());
					}
				}
			};

			ModelType msgType = new ModelType();
			msgType.setRoot("getTablespaces");
			// Maps the JSON key Tablespace onto the property TableTablespace; a record with value
			// X becomes a model whose TableTablespace is X.
			msgType.addField("TableTablespace","Tablespace");
			JsonLoadResultReader<ListLoadResult<ModelData>> reader = new JsonLoadResultReader<ListLoadResult<ModelData>>(
					msgType);
			@SuppressWarnings("unchecked")
			BaseListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(
					proxy, reader);

			tableTablespaceDataStore = new ListStore<ModelData>(loader);
		}
		return tableTablespaceDataStore;
	}
	
	/**
	 *  @return
	 *  	Index tablespace list
	 */
	public ListStore<ModelData> getIndexTablespacesList() {
		// Same lazy build as the table store, with its own proxy, reader and loader.
		if (indexTablespaceDataStore == null) {
			DataProxy<List<ModelData>> proxy = new DataProxy<List<ModelData>>() {
				public void load(final DataReader<List<ModelData>> reader,
						final Object loadConfig,
						final AsyncCallback<List<ModelData>> callback) {
					final MartManagementServiceAsync martManagementService = GWT
							.create(MartManagementService.class);
					try {
						String wildChar = (String) ((BasePagingLoadConfig) loadConfig)
								.get("query", "");
						// Calls the same service method with the same query as the table store;
						// only the field mapping below differs.
						martManagementService.getTablespaces(wildChar,
								new AsyncCallback<String>() {

									public void onFailure(Throwable caught) {
										// Clears only the index store; the table store is left
										// untouched.
										if (indexTablespaceDataStore != null) {
											indexTablespaceDataStore
													.removeAll();
										}

										ExceptionAlert.alert(caught);
									}

									@SuppressWarnings("unchecked")
									public void onSuccess(String result) {
										if (indexTablespaceDataStore != null)
											indexTablespaceDataStore.removeAll();

										ListLoadResult<ModelData> loadResult = (ListLoadResult<ModelData>) reader
												.read(loadConfig, result);
										List<ModelData> list = loadResult
												.getData();
										callback.onSuccess(list);
									}
								});
					} catch (Exception e) {
						ExceptionAlert
								.alert(StringConstants.INSTANCE
										.message_errorServerUnknown());
					}
				}
			};

			ModelType msgType = new ModelType();
			msgType.setRoot("getTablespaces");
			// Here the same JSON key Tablespace fills the property IndexTablespace, so views bound
			// to this store read that name.
			msgType.addField("IndexTablespace","Tablespace");
			JsonLoadResultReader<ListLoadResult<ModelData>> reader = new JsonLoadResultReader<ListLoadResult<ModelData>>(
					msgType);
			@SuppressWarnings("unchecked")
			BaseListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(
					proxy, reader);

			// Bound to this method's own loader, so loading it sends a separate request from the
			// table store.
			indexTablespaceDataStore = new ListStore<ModelData>(loader);
		}
		return indexTablespaceDataStore;
	}
}
