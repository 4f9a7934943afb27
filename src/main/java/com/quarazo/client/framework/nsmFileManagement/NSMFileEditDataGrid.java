/*
 * An editable grid with a single-select checkbox column inserted first and a row editor plugin. It
 * is built without a store, which setGridStore later supplies through reconfigure while keeping
 * the column model. Per-column editors are set or removed by index. Clicks on a column that has an
 * editor do not change the selection, so the same editor setup also decides which cells can select
 * a row.
 */
package com.quarazo.client.framework.nsmFileManagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.Validator;
import com.extjs.gxt.ui.client.widget.grid.CellEditor;
import com.extjs.gxt.ui.client.widget.grid.CheckBoxSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;

import java.util.List;

public class NSMFileEditDataGrid extends Grid<ModelData> {
	
	/**
	 * One row editor per grid, added as a plugin in the constructor.
	 */
	private final NSMFileManagementRowEditor rowEditor = new NSMFileManagementRowEditor();
	
	public NSMFileEditDataGrid(ColumnModel columnModel){
		// The store is null until setGridStore is called, so the grid shows no rows before then.
		super(null,columnModel);
		try{
	    setLoadMask(false);
		setStripeRows(true);
		setColumnLines(true);
		setTrackMouseOver(true);
		
		CheckBoxSelectionModel<ModelData> checkBox = new CheckBoxSelectionModel<ModelData>() {
			@Override
			protected void handleMouseDown(GridEvent<ModelData> e) {
				ColumnConfig col = e.getGrid().getColumnModel().getColumn(e.getColIndex());
				if (col == null) {
					return;
				}
				CellEditor cellEditor = col.getEditor();
				if (cellEditor == null) {
					super.handleMouseDown(e);
				} 
			}
		};
	    checkBox.setSelectionMode(Style.SelectionMode.SINGLE);
		setSelectionModel(checkBox);
		
		List<ColumnConfig> configs = columnModel.getColumns();	
		// The checkbox column is inserted at position 0 of the column model's list, so the first
		// column the caller supplied moves to index 1. The indexes in the editor methods count
		// from this checkbox column.
		configs.add(0, checkBox.getColumn());
		
		addPlugin(rowEditor);
		}catch(Exception e){
			ExceptionAlert.alert(e);
		}
	}
	

    public void setGridStore(ListStore<ModelData> store) {
		try{
           reconfigure(store, getColumnModel());		
		}catch(Exception e){
			ExceptionAlert.alert(e);
		}
 	}	
	
    /**
     * Remove a column celleditor.
     * @param columnIndex index of the column
     */
    public void removeColumnCellEditor(int columnIndex) {
	try{
		ColumnModel columnModel = getColumnModel();
		ColumnConfig colConfig = columnModel.getColumn(columnIndex);
		// Removing the editor also lets clicks in this column select rows again.
		colConfig.setEditor(null);
	}catch(Exception e){
		ExceptionAlert.alert(e);
	}
    }      
    
    /**
     * Set a cell editor for the column: a checkbox for columns 4 to 7, a required text field
     * for columns 1 and 2, an optional text field otherwise.
     * @param columnIndex index of column
     * @param validator validator object, not applied
     */
  	public void setColumnTextCellEditor(int columnIndex, Validator validator){
    	try{
    		ColumnModel columnModel = getColumnModel();
			ColumnConfig colConfig = columnModel.getColumn(columnIndex);
			
			// All three editors are built on every call, but only the one chosen below is
			// attached. Both text fields cap input at 450 characters.
			final TextField<String> text = new TextField<String>();
			text.setAllowBlank(false);
			text.setMaxLength(450);
			
			final TextField<String> optionalText = new TextField<String>();
			optionalText.setAllowBlank(true);
			optionalText.setMaxLength(450);
			
			final CheckBox checkBox = new CheckBox();
			
			// For example, index 5 gets a checkbox and index 2 a required text field. Index 3, or
			// any index above 7, gets the optional text field.
			if(columnIndex == 4 || columnIndex == 5 || columnIndex == 6 || columnIndex == 7){
				colConfig.setEditor(new CellEditor(checkBox));
			}else if(columnIndex == 1 || columnIndex == 2){
				colConfig.setEditor(new CellEditor(text));
			}else{
				colConfig.setEditor(new CellEditor(optionalText));
			}
    	}catch(Exception e){
    		ExceptionAlert.alert(e);
    	}
    }
}
