package com.quarazo.client.framework.amhJobManagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;

/**
 * This class instantiates a cell grid with ColumnModel and a store of catalogs
 *
 */
public class AMHViewCatalogGrid extends Grid<ModelData> {

	public AMHViewCatalogGrid(final ColumnModel columnModel)
	{
		// The grid is created without a store and shows nothing until setGridStore is called.
		super(null,columnModel);
		try{
		setLoadMask(false); 
		setStripeRows(true);
		setColumnLines(true);
		setTrackMouseOver(true);
		}catch(Exception e){
			ExceptionAlert.alert(e);
		}

	}

	//Adds a store to the grid
	public void setGridStore(final ListStore<ModelData> store)
	{
		try{
		// Only the store is replaced; the column model passed to the constructor is kept.
		reconfigure(store, getColumnModel());
		}catch(Exception e){
			ExceptionAlert.alert(e);
		}
	}

}
