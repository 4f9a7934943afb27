/*
 * Grid of ProfileNameData rows that is created with no store, so its data arrives later through
 * setGridStore, which swaps in a new store while keeping the column model given at construction.
 */
package com.quarazo.client.framework.profileManagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.model.profileManagement.ProfileNameData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;

public class ProfileNameDataGrid extends Grid<ProfileNameData> {

	public ProfileNameDataGrid(ColumnModel columnModel) {

		super(null, columnModel);

		setLoadMask(true);
		setStripeRows(true);
		setColumnLines(true);
		setTrackMouseOver(true);
	}

	public void setGridStore(ListStore<ProfileNameData> store) {
		try {
			// Reconfigure rebinds the grid to the new store with the same columns, and any failure
			// is reported through ExceptionAlert.
			this.reconfigure(store, this.getColumnModel());
		} catch (Exception exception) {
			ExceptionAlert.alert(exception);
		}
	}
}
