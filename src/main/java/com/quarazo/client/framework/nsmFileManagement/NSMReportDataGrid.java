/*
 * A striped, column-lined ModelData grid with no custom selection, created without a store;
 * setGridStore binds a store later and keeps the current column model, and an exception in either
 * step is shown through ExceptionAlert.
 */
package com.quarazo.client.framework.nsmFileManagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;

public class NSMReportDataGrid extends Grid<ModelData> {

	public NSMReportDataGrid(ColumnModel columnModel) {

		super(null, columnModel);

		try {
			setLoadMask(false);
			setStripeRows(true);
			setColumnLines(true);
			setTrackMouseOver(true);

		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	public void setGridStore(ListStore<ModelData> store) {
		try {
			reconfigure(store, getColumnModel());
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
}
