/*
 * Grid of catalog lock records with multi-row checkbox selection. A checkbox selection model is
 * installed as a plugin, its column is put in front of the given columns, and Ctrl+A selects every
 * row. Every selection change is also broadcast through the GXT Dispatcher as a lock-grid
 * selection event carrying the record's lock id. The store can be given at construction or later
 * through setGridStore, and errors are reported through ExceptionAlert.
 */
package com.quarazo.client.framework.catalogmanagement;

import com.quarazo.client.Utils.DataConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.catalogmanagement.CatalogManagementLockData;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.CellEditor;
import com.extjs.gxt.ui.client.widget.grid.CheckBoxSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;

import java.util.List;

public class CatalogManagementLockGrid extends Grid<CatalogManagementLockData>
{
	public CatalogManagementLockGrid(ListStore<CatalogManagementLockData> store, ColumnModel cm)
	{
		super(store, cm);
		
		try 
		{
			setLoadMask(true);
			setStripeRows(true);
			setColumnLines(true);
			setTrackMouseOver(true);
			
			CheckBoxSelectionModel<CatalogManagementLockData> checkBox = new CheckBoxSelectionModel<CatalogManagementLockData>()
			{
				// Clicks in columns that have a cell editor bypass row selection so the cell can
				// be edited. Clicks that resolve to no column are ignored.
				@Override
				protected void handleMouseDown(GridEvent<CatalogManagementLockData> e) 
				{
					ColumnConfig col = e.getGrid().getColumnModel().getColumn(e.getColIndex());
					if (col == null) {
						return;
					}
					CellEditor cellEditor = col.getEditor();
					if (cellEditor == null) { // don't select row if cell is editable
						super.handleMouseDown(e);
					}
				}		
				
				// Runs after the base class has applied the change. Because the select flag is not
				// checked, it dispatches on deselection as well as selection, and listeners
				// receive only the lock id, not which of the two happened.
				@Override
				protected void onSelectChange(CatalogManagementLockData model, boolean select)
				{
					super.onSelectChange(model, select);
					
					// Notify the framework that something is being selected
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.CatalogManagementEvent_LockGridSelection, model.getLockId()));
				}
			};
			
			checkBox.setSelectionMode(Style.SelectionMode.MULTI);
			setSelectionModel(checkBox);		
			addPlugin(checkBox);
			//insert new config
			List<ColumnConfig> configs = cm.getColumns();
			// Changes the column model's own list after the grid was built with it, which makes
			// the checkbox column index 0.
			configs.add(0, checkBox.getColumn());
			final CatalogManagementLockGrid thisGrid = this;
			
			addListener(Events.OnKeyDown, new Listener<GridEvent<CatalogManagementLockData>>(){

				@Override
				public void handleEvent(GridEvent<CatalogManagementLockData> be)
				{
					boolean bIsCtrl = be.isControlKey();
					boolean bIsAlt = be.isAltKey();
					boolean bIsShift = be.isShiftKey();
					// Only Ctrl+A without Alt or Shift selects all rows. The event is stopped so
					// no other handler or browser default acts on it.
					if(false == bIsAlt)
					{
						if(false == bIsShift)
						{
							if(true == bIsCtrl)
							{
								if(be.getKeyCode() == DataConstants.Character_A)
								{
									// Focus on grid
									thisGrid.focus();
									// Select all records
									thisGrid.getSelectionModel().selectAll();
							    	// Stop the event
									be.stopEvent();
								}
							}
						}
				    }
					return;
				}
			});
		}
		catch (Exception e) 
		{
			ExceptionAlert.alert(e);
		}
	}
	
	public CatalogManagementLockGrid(ColumnModel cm)
	{
		// There is no store yet; setGridStore must be called before rows can appear.
		this(null, cm);		
	}
	
	public void setGridStore(ListStore<CatalogManagementLockData> store)
	{
		try 
		{
			reconfigure(store, getColumnModel());
		}
		catch (Exception e) 
		{
			ExceptionAlert.alert(e);
		}		
	}
}
