/*
 * Modal dialog that lists hidden catalog versions in a checkbox grid and sends the chosen ones
 * back to be unhidden. The constructor builds a fit-layout panel with a label toolbar and a grid
 * created without a store, then attaches the given list store. Clicking Submit closes the window,
 * joins the selected entries' ids into one comma-separated string, and dispatches it with the
 * unhide-versions submit event.
 */
package com.quarazo.client.framework.catalogmanagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.catalogmanagement.CatalogManagementEntryData;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;

import java.util.ArrayList;
import java.util.List;

public class ShowHiddenVersionWindow extends Window {

	private static final String BODY_STYLE = "padding: 5px";
	CatalogHiddenVersionsGrid hiddenVersionsGrid;
	public ShowHiddenVersionWindow(ListStore<CatalogManagementEntryData> listStore) {
		final Window thisWindow = this;
		setLayout(new FitLayout());
		setModal(true);
		setHeadingHtml("Hidden versions");
		setMinWidth(500);
		setMinHeight(400);
		setBodyStyle(BODY_STYLE);
		setButtonAlign(Style.HorizontalAlignment.RIGHT);
		
		ContentPanel cp = new ContentPanel();
		cp.setLayout(new FitLayout());
		cp.setHeaderVisible(false);
		cp.setTopComponent(createToolBar());
		// The grid is created with a null store and receives listStore through setGridStore, which
		// reconfigures it with its current column model, checkbox column included.
		hiddenVersionsGrid = createHiddenVersionsGrid();
		hiddenVersionsGrid.setGridStore(listStore);
		cp.add(hiddenVersionsGrid);
		add(cp);
		
		Button submitButton = new Button(StringConstants.INSTANCE.submit());
		addButton(submitButton);
		submitButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				// The window is hidden before the selection is read, so it closes even when
				// nothing is selected and no event is sent.
				thisWindow.hide();
				List<CatalogManagementEntryData> selectedItems = hiddenVersionsGrid.getSelectionModel().getSelectedItems();
				if(null == selectedItems || selectedItems.size() < 1)
					return;
				// Ids are joined in selection-model order with a comma between each pair and none
				// at the end. For example, ids 12 and 15 give "12,15", and a single id 7 gives
				// "7".
				String sCatalogIds = "";
				for(int i = 0; i < selectedItems.size(); i++)
				{
					CatalogManagementEntryData entry = selectedItems.get(i);
					sCatalogIds +=  entry.getId();
					if(i != selectedItems.size() - 1)
						sCatalogIds += ",";
				}
				if(sCatalogIds.length() < 1)
					return;
				Dispatcher dispatch =  Dispatcher.get();
				AppEvent event = new AppEvent(CustomEvents.CatalogManagementEvent_OnSubmitUnhideVersions);
				// The EventButtonId key carries the action name, the same key the toolbar sets on
				// its dispatched events.
				event.setData("EventButtonId", "Unhide Version");
				event.setData("catalog_id_string", sCatalogIds);
				dispatch.dispatch(event);
			}
		});
	}

	private Component createToolBar() {
		ToolBar toolBar = new ToolBar();
		Label l = new Label(StringConstants.INSTANCE.hiddenVersionLable());
		toolBar.add(l);
		return toolBar;
	}
	
	private CatalogHiddenVersionsGrid createHiddenVersionsGrid() {
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		// The three data columns bind to the entryname, entrycreatedby and entrycreatedon
		// properties, and the grid's constructor adds the checkbox column in front of them.
		ColumnConfig columnEntryName = new ColumnConfig("entryname", StringConstants.INSTANCE.hiddenVersionName(), 150);
		ColumnConfig columnEntryCreatedBy = new ColumnConfig("entrycreatedby", StringConstants.INSTANCE.hiddenVersionCreatedBy(), 150);
		ColumnConfig columnEntryCreatedOn = new ColumnConfig("entrycreatedon", StringConstants.INSTANCE.hiddenVersionCreatedOn(), 150);
		columns.add(columnEntryName);
		columns.add(columnEntryCreatedBy);
		columns.add(columnEntryCreatedOn);
		ColumnModel columnModel = new ColumnModel(columns);
		return new CatalogHiddenVersionsGrid(columnModel);
	}

}
