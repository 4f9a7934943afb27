/*
 * A GXT grid of ModelData rows with a single-select checkbox column that starts with no store;
 * setGridStore binds one later and keeps the current column model. A click that leaves no row
 * selected dispatches NSMDetailsLoadInit with null, and a click that leaves exactly one row
 * selected dispatches it with that row. The other methods attach or remove a text cell editor on a
 * column, and every method shows exceptions through ExceptionAlert instead of throwing them.
 */
package com.quarazo.client.framework.nsmFileManagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.Validator;
import com.extjs.gxt.ui.client.widget.grid.CellEditor;
import com.extjs.gxt.ui.client.widget.grid.CheckBoxSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;

import java.util.List;

public class NSMFileManagementDataGrid extends Grid<ModelData> {

	public NSMFileManagementDataGrid(ColumnModel columnModel) {
		super(null, columnModel);

		try {
			setLoadMask(false);
			setStripeRows(true);
			setColumnLines(true);
			setTrackMouseOver(true);

			CheckBoxSelectionModel<ModelData> checkBox = new CheckBoxSelectionModel<ModelData>() {
				@Override
				protected void handleMouseDown(GridEvent<ModelData> e) {
					// The selection is read after super.handleMouseDown has applied the click, so
					// the count reflects the new state; a count above one dispatches nothing.
					super.handleMouseDown(e);

					/*
					 * This condition loaded data to Detail panel based on
					 * different user selection in grid panel.
					 */

					List<ModelData> selectedItems = e.getGrid()
							.getSelectionModel().getSelectedItems();
					int selectedCount = selectedItems.size();
					if (selectedCount == 0) {
						Dispatcher.get().dispatch(
								CustomEvents.NSMDetailsLoadInit, null);
					} else if (selectedCount == 1) {
						ModelData data = e.getGrid().getSelectionModel()
								.getSelectedItem();
						Dispatcher.get().dispatch(
								CustomEvents.NSMDetailsLoadInit, data);
					}
				}
			};
			checkBox.setSelectionMode(Style.SelectionMode.SINGLE);
			setSelectionModel(checkBox);
			List<ColumnConfig> configs = columnModel.getColumns();
			// The checkbox column goes to position 0 of the list the column model returns, and GXT
			// returns the model's own list, so each caller column moves one index right: column 0
			// of the passed model is addressed as 1 afterwards.
			configs.add(0, checkBox.getColumn());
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

	/**
	 * Builds a required text field of at most 450 characters, with the optional validator and a
	 * blank-data placeholder, as the editor of the column at columnIndex; that index counts the
	 * checkbox column.
	 */
	public void setColumnTextCellEditor(int columnIndex, Validator validator) {
		try {
			final ColumnModel columnModel = this.getColumnModel();
			final ColumnConfig colConfig = columnModel.getColumn(columnIndex);
			final TextField<String> text = new TextField<String>();
			text.setAllowBlank(false);
			text.setMaxLength(450);
			if (validator != null)
				text.setValidator(validator);
			text.setEmptyText(StringConstants.INSTANCE
					.message_blankUserData());
			colConfig.setEditor(new CellEditor(text));
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
	
	/**
	 * NSMFileManagementRowEditor.onRowClick starts an edit only on columns with an editor, so
	 * clearing it makes clicks in this column read-only there.
	 */
	public void removeColumnCellEditor(int columnIndex) {
		try {
			final ColumnModel columnModel = this.getColumnModel();
			final ColumnConfig colConfig = columnModel.getColumn(columnIndex);
			colConfig.setEditor(null);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}
}
