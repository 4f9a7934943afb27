/*
 * Shows the catalog tree in a framed panel with a filter and expand/collapse toolbar, and
 * announces catalog selection to the rest of the screen. The tree store comes from
 * PermissionsModel.getCatalogs with a listener that alerts and empties the store when loading
 * fails. Selecting or deselecting in the single-selection tree, and each filter change, dispatches
 * PermissionManagementCatalogSelectionChange with the model on selection and null otherwise.
 * refresh reloads the store's loader when the refresh data asks for catalogs.
 */
package com.quarazo.client.framework.permissionManagement;

import com.quarazo.client.Utils.DataLoadListener;
import com.quarazo.client.Utils.FilterControl;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.Utils.permissionManagement.PermissionStringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.events.permissionsManagement.RefreshEventData;
import com.quarazo.client.mvc.model.permissionManagement.CatalogData;
import com.quarazo.client.mvc.model.permissionManagement.PermissionsModel;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanelSelectionModel;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class PermissionsCatalogPanel extends ContentPanel {

	private static final String CONTENT_PANEL_STYLE = "background-color: white; border: 1px solid #A0A0A0";

	private TreePanel<CatalogData> tree = null;
	private TreeStore<CatalogData> store = null;
	
	PermissionsCatalogPanel() {
		setLayout(new FitLayout());
		setHeadingHtml(PermissionStringConstants.INSTANCE.selectCatalog());
		setIcon(AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_library()));
		setFrame(true);
		setBodyStyle(CONTENT_PANEL_STYLE);

		// The failure handler reads the store field when it runs, not when it is created, and
		// clears whatever was loaded.
		DataLoadListener dataLoadListener = new DataLoadListener() {
			@Override
			protected void onFailure(Throwable exception) {
				ExceptionAlert.alert(exception);
				store.removeAll();
			}
		};
		
		store = PermissionsModel.INSTANCE.getCatalogs(dataLoadListener);
		tree = new TreePanel<CatalogData>(store);

		TreePanelSelectionModel<CatalogData> selectionModel = new TreePanelSelectionModel<CatalogData>() {
			@Override
			protected void onSelectChange(CatalogData model, boolean select) {
				super.onSelectChange(model, select);
				Dispatcher dispatcher = Dispatcher.get();
				// A deselection dispatches a null payload, which listeners treat as no catalog
				// selected.
				if (!select) {
					dispatcher.dispatch(new AppEvent(CustomEvents.PermissionManagementCatalogSelectionChange, null));
				} else {
					dispatcher.dispatch(new AppEvent(CustomEvents.PermissionManagementCatalogSelectionChange, model));
				}
				
			}
		};

		// SINGLE mode keeps at most one catalog selected, matching the single-model payload of the
		// selection event.
		selectionModel.setSelectionMode(Style.SelectionMode.SINGLE);
		
		tree.setSelectionModel(selectionModel);
		tree.setIconProvider(new PermissionsCatalogIconProvider<CatalogData>());
		tree.setWidth(2000); //wider than any folder name
		tree.setDisplayProperty("name");
		tree.setAutoSelect(true);
		tree.setAutoLoad(true);

		add(tree);

		ToolBar toolBar = new ToolBar();
		fillToolBar(toolBar);
		setTopComponent(toolBar);
	}

	private void fillToolBar(ToolBar toolBar) {
		toolBar.setSpacing(5);
		
		// Filters the shared catalog store on its "name" property.
		FilterControl<CatalogData> filterControl = new FilterControl<CatalogData>(store, "name") {
			@Override
			protected void onFilter() {
				super.onFilter();
				// After each filter the selection is cleared and a null selection change is
				// dispatched, so the other panels drop their catalog even if the selected node is
				// still visible.
				tree.getSelectionModel().deselectAll();
				Dispatcher dispatcher = Dispatcher.get();
				dispatcher.dispatch(new AppEvent(CustomEvents.PermissionManagementCatalogSelectionChange, null));
			}
		};
		toolBar.add(filterControl);

		toolBar.add(new SeparatorToolItem());

		final Button expandAll = new Button("", AbstractImagePrototype.create(Resource.INSTANCE.expand_all()));
		expandAll.setToolTip(StringConstants.INSTANCE.expandAll());
		toolBar.add(expandAll);
		final Button collapseAll = new Button("", AbstractImagePrototype.create(Resource.INSTANCE.collapse_all()));
		collapseAll.setToolTip(StringConstants.INSTANCE.collapseAll());
		toolBar.add(collapseAll);

		// One handler serves both buttons and tells them apart by reference; a press on any other
		// button does nothing.
		SelectionListener<ButtonEvent> handler = new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				if (ce.getButton() == expandAll) {
					tree.expandAll();
				} else if (ce.getButton() == collapseAll) {
					tree.collapseAll();
				}
			}
		};

		expandAll.addSelectionListener(handler);
		collapseAll.addSelectionListener(handler);
	}
	
	/**
	 * Only the refreshCatalog flag is read here; the same data also goes to the user/profile
	 * panel, which checks its own flags.
	 */
	public void refresh(RefreshEventData data) {
		if (data.refreshCatalog) {
			tree.getStore().getLoader().load();
		}
	}

}
