/*
 * Builds, once per instance, a GXT list store of mart roles that is filled by an RPC call. The
 * store's loader passes the "query" value of the load config to getMartRoles. The JSON string
 * reply is parsed by a reader rooted at "getMartRoles" with a single MartRole field, and the
 * parsed rows go back through the loader's callback. Failures empty the store and show an alert.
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
 * Model for Mart Role list
 *
 */
public class MartInitializeMartRoleModel {

	/**
	 * Stays null until the first getMartRoleList call; the RPC callbacks also read it to empty the
	 * store.
	 */
	ListStore<ModelData> martRoleDataStore = null;
	
	public MartInitializeMartRoleModel() {

	}

	/**
	 * @return
	 * 		Mart Role list
	 */
	public ListStore<ModelData> getMartRoleList() {
		if (martRoleDataStore == null) {
			DataProxy<List<ModelData>> proxy = new DataProxy<List<ModelData>>() {
				// Runs on every load of the loader built below; reader is that loader's JSON
				// reader.
				public void load(final DataReader<List<ModelData>> reader,
						final Object loadConfig,
						final AsyncCallback<List<ModelData>> callback) {
					final MartManagementServiceAsync martManagementService = GWT
							.create(MartManagementService.class);
					try {
						// A missing query becomes an empty string, so a load with no filter text
						// sends "". A load config that is not a BasePagingLoadConfig throws here
						// and is caught below.
						String wildChar = (String) ((BasePagingLoadConfig) loadConfig)
								.get("query", "");
						martManagementService.getMartRoles(wildChar,
								new AsyncCallback<String>() {

									public void onFailure(Throwable caught) {
										// The null check guards a reply that arrives before the
										// store field is assigned.
										if (martRoleDataStore != null) {
											martRoleDataStore.removeAll();
										}

										ExceptionAlert.alert(caught);
									}

									@SuppressWarnings("unchecked")
									public void onSuccess(String result) {
										// Empties the store first, so after the callback it holds
										// only rows from this reply.
										if (martRoleDataStore != null)
											martRoleDataStore.removeAll();

										// Turns the JSON string into a load result, using the root
										// and field set on the ModelType below.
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
			msgType.setRoot("getMartRoles");
			// Reads the JSON key MartRole into a model property of the same name.
			msgType.addField("MartRole","MartRole");
			JsonLoadResultReader<ListLoadResult<ModelData>> reader = new JsonLoadResultReader<ListLoadResult<ModelData>>(
					msgType);
			@SuppressWarnings("unchecked")
			BaseListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(
					proxy, reader);

			// The store is tied to the loader, and rows appear only when that loader is told to
			// load.
			martRoleDataStore = new ListStore<ModelData>(loader);
		}
		return martRoleDataStore;
	}
}
