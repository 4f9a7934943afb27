package com.quarazo.client.framework.amhJobManagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.Validator;
import com.extjs.gxt.ui.client.widget.grid.CellEditor;
import com.extjs.gxt.ui.client.widget.grid.CheckBoxSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;

import java.util.List;

/**
 * This class declares and instantiates an object of Data Grid for the AMH Job Management screen
 *
 */
public class AMHJobManagementDataGrid extends Grid<ModelData>{

	/**
	 * Constructor declared in order to instantiate an AMH Job Management Data Grid object with ColumnModel
	 * Check Box Selection model is instantiated to allow selection of multiple rows at a time 
	 * @param ColumnModel columnModel
	 */
	public AMHJobManagementDataGrid(final ColumnModel columnModel)
	{
		// The grid starts with no store; setGridStore supplies one later through reconfigure.
		super(null,columnModel);
		try{		
			setLoadMask(false); 
			setStripeRows(true);
			setColumnLines(true);
			setTrackMouseOver(true);
			final CheckBoxSelectionModel<ModelData>	checkBox = new CheckBoxSelectionModel<ModelData>()
			{
				// Clicks on editable cells do not change the selection
				@Override
				protected void handleMouseDown(GridEvent<ModelData> e)
				{
					ColumnConfig col = e.getGrid().getColumnModel().getColumn(e.getColIndex());
					// A click outside any column configuration is ignored and leaves the selection
					// as it is.
					if (col == null )return;
					CellEditor cellEditor = col.getEditor();
					if (cellEditor == null){
						super.handleMouseDown(e);
					}
					return;
				}
			};
			checkBox.setSelectionMode(Style.SelectionMode.MULTI);
			// The model is needed both as the selection model and as a plugin, so that it is
			// hooked into the grid's events.
			setSelectionModel(checkBox);
			addPlugin(checkBox);    
			List<ColumnConfig> configs = columnModel.getColumns();
			// The checkbox column is put at index 0 of the caller's own column list. Every later
			// column index shifts by one: the caller's first column becomes 1. Building a second
			// grid from the same ColumnModel would add another checkbox column.
			configs.add(0, checkBox.getColumn());
		}catch(Exception e){
			ExceptionAlert.alert(e);
		}
	}

	//Sets the content in the grid with ListStore object
	public void setGridStore(final ListStore<ModelData> store)
	{
		try{
			// The current column model, including the checkbox column, is kept and only the store
			// is replaced.
			reconfigure(store, getColumnModel());
		}catch(Exception e){
			ExceptionAlert.alert(e);
		}
	}


	//This method is used to set a cell editor for a column 
	public  void setColumnTextCellEditor( int columnIndex, Validator validator ) {
		try{
			ColumnModel columnModel = getColumnModel();
			// columnIndex counts the checkbox column at 0. Once an editor is set, clicks in that
			// column no longer change the row selection.
			ColumnConfig colConfig = columnModel.getColumn(columnIndex);	        	
			TextField<String> text = new TextField<String>();
			text.setAllowBlank(false);
			// The editor rejects blank values and limits input to 450 characters. With a null
			// validator, only these two checks apply.
			text.setMaxLength(450);
			if(validator!=null)
				text.setValidator(validator);
			text.setEmptyText(StringConstants.INSTANCE.message_blankUserData());
			colConfig.setEditor(new CellEditor(text));
		}catch(Exception e){
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * This method removes the cell editor 
	 * @param  int columnIndex
	 */
	public  void removeColumnCellEditor( int columnIndex) {
		try{
			ColumnModel columnModel = getColumnModel();
			ColumnConfig colConfig = columnModel.getColumn(columnIndex);	
			// Without an editor, clicks in this column select rows again.
			colConfig.setEditor(null);
		}catch(Exception e){
			ExceptionAlert.alert(e);
		}
	}






}
