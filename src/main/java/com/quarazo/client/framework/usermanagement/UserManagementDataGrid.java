/*
 * A multi-select grid with a checkbox column and a row-editor plugin. It is built with a null
 * store and gets its data later through `setGridStore`, which keeps the current columns. Callers
 * can attach or remove text cell editors per column index. Mouse-downs on columns that have an
 * editor don't change the selection. Any exception is shown through `ExceptionAlert`.
 */
package com.quarazo.client.framework.usermanagement;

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

public class UserManagementDataGrid extends Grid<ModelData>
{
	private final UserManagementRowEditor rowEditor = new UserManagementRowEditor();
	public UserManagementDataGrid(ColumnModel columnModel)
	{
		super(null, columnModel);
		
		try
	    {
			setLoadMask(false);
			setStripeRows(true);
		    setColumnLines(true);
			setTrackMouseOver(true);
			
		    CheckBoxSelectionModel<ModelData> checkBox = new CheckBoxSelectionModel<ModelData>()
		    {
				// A column with a cell editor ignores mouse-down for selection, so clicking an
				// editable cell doesn't toggle the row's checkbox. A column index with no config
				// is ignored.
				protected void handleMouseDown(GridEvent<ModelData> e)
				{
					ColumnConfig col = e.getGrid().getColumnModel().getColumn(e.getColIndex());
	
					if (col == null)
						return;
	
					CellEditor cellEditor = col.getEditor();
					if (cellEditor == null)
						super.handleMouseDown(e);
				}
			};
		    checkBox.setSelectionMode(Style.SelectionMode.MULTI);
		    
		    setSelectionModel(checkBox);
		    addPlugin(checkBox);

		    List<ColumnConfig> configs = columnModel.getColumns();
		    // Puts the checkbox column first in the supplied model's column list, ahead of the
		    // caller's columns.
		    configs.add(0, checkBox.getColumn());
		    
		    addPlugin(rowEditor);
	    }
	    catch (Exception e)
	    {
	      ExceptionAlert.alert(e);
	    }
	}
	
	public void setGridStore(ListStore<ModelData> store)
	{
		try
		{
			// Swaps in the new store and keeps the existing column model, including any editors
			// set on it.
			reconfigure(store, getColumnModel());
		}
		catch (Exception e)
	    {
	      ExceptionAlert.alert(e);
	    }
		
	}

	public UserManagementRowEditor getRowEditor()
	{
	    return rowEditor;
	}
	
	/**
	 * Installs a required text editor with a 450-character limit on the given column, replacing
	 * any editor already there. A null validator leaves only the blank and length checks.
	 */
	public void setColumnTextCellEditor(int columnIndex, Validator validator)
	{ 
		try
	    {
		    ColumnModel columnModel = getColumnModel();
		    ColumnConfig colConfig = columnModel.getColumn(columnIndex);
		    
		    TextField<String> text = new TextField<String>();
		    text.setAllowBlank(false); 
		    text.setMaxLength(450);
		    if(validator != null)
		    	text.setValidator(validator);
           
		    text.setEmptyText(StringConstants.INSTANCE.message_blankUserData());
		    
		    colConfig.setEditor(new CellEditor(text));
	    }
	    catch (Exception e)
	    {
	      ExceptionAlert.alert(e);
	    }	
	}
	
	public void removeColumnCellEditor(int columnIndex)
	{ 
		try
	    {
		    ColumnModel columnModel = getColumnModel();
		    ColumnConfig colConfig = columnModel.getColumn(columnIndex);
		    
		    // Without an editor, mouse-downs in this column go back to selecting rows, because
		    // `handleMouseDown` tests for an editor.
		    colConfig.setEditor(null);
	    }
	    catch (Exception e)
	    {
	      ExceptionAlert.alert(e);
	    }	
	}
}
