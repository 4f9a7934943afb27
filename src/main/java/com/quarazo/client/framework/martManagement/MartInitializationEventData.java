/*
 * Carries the three ListStores sent with the MartInitializeInit event: mart roles, table
 * tablespaces and index tablespaces. The stores are set only by the constructor and returned
 * unchanged by the getters.
 */
package com.quarazo.client.framework.martManagement;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;

public class MartInitializationEventData {

	
	private ListStore<ModelData> martRoleDataStore = null;
	private ListStore<ModelData> tableTablespaceDataStore = null;
	private ListStore<ModelData> indexTablespaceDataStore = null;
	
	/**
	 * Both tablespace arguments have the same type, so swapping them would compile without error.
	 */
	public MartInitializationEventData(ListStore<ModelData> martRoleDataStore,
			ListStore<ModelData> tableTablespaceDataStore, ListStore<ModelData> indexTablespaceDataStore) {
		super();
		this.martRoleDataStore = martRoleDataStore;
		this.tableTablespaceDataStore = tableTablespaceDataStore;
		this.indexTablespaceDataStore = indexTablespaceDataStore;
	}


	public ListStore<ModelData> getMartRoleList(){
		return martRoleDataStore;
	}
	
	public ListStore<ModelData> getTableTablespacesList(){
		return tableTablespaceDataStore;
	}
	
	public ListStore<ModelData> getIndexTablespacesList(){
		return indexTablespaceDataStore;
	}
}
