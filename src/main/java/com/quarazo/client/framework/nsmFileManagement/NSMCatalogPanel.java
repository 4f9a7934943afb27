/*
 * Shows the catalog as a checkable tree inside the NSM catalog window. When the catalogs load, it
 * checks the catalog whose NID equals the selected NSM's id. Checking or unchecking an "L" or "M"
 * item does the same to its direct children. Apply collects the checked "D" and "T" catalog IDs
 * into a comma-separated string, hides the parent window and dispatches
 * NSMFileManagementApplyNSMComplete with that string and the NSM id. The load listener, the check
 * listener and the Apply handler all share the tree, the store and the selected NSM model.
 */
package com.quarazo.client.framework.nsmFileManagement;

import com.quarazo.client.Utils.DataLoadListener;
import com.quarazo.client.Utils.FilterControl;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.permissionManagement.PermissionsCatalogIconProvider;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.events.permissionsManagement.RefreshEventData;
import com.quarazo.client.mvc.model.permissionManagement.CatalogData;
import com.quarazo.client.mvc.model.permissionManagement.PermissionsModel;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.TreePanelEvent;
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

import java.util.Iterator;
import java.util.List;

/**
 * Panel that displays the catalog in a tree panel.
 * User can check one or more catalog items to associate them with the selected NSM file.
 *
 */
public class NSMCatalogPanel extends ContentPanel {

	private static final String CONTENT_PANEL_STYLE = "background-color: white; border: 1px solid #A0A0A0";
	private TreePanel<CatalogData> tree = null;
	private TreeStore<CatalogData> store = null;
	/**
	 * Supplies the selected NSM at construction and is hidden when Apply is pressed.
	 */
	private NSMFileManagementCatalogWindow parent = null;
	/**
	 * Captured once in the constructor, so later selection changes in the parent window are not
	 * seen here. Its "id" is read as a Double.
	 */
	private ModelData selectedNSMModelData = null;
	/**
	 * The constructor for the class.
	 * @param parent the reference to the parent window
	 */
	NSMCatalogPanel(NSMFileManagementCatalogWindow parent){
		this.parent = parent;			
		setLayout(new FitLayout());
		setFrame(false);
		setBodyStyle(CONTENT_PANEL_STYLE);
		setHeaderVisible(false);		
		
		selectedNSMModelData = parent.getSelectedNSMModelData();		
		DataLoadListener dataLoadListener = new DataLoadListener() {
			@Override
			public void loaderLoad(LoadEvent le) {
				super.loaderLoad(le);
				// After the base handling, every loaded item is scanned, and each item whose NID
				// matches is checked.
				List<CatalogData> catalogDataList = store.getAllItems();
				
				for( CatalogData catalogData : catalogDataList ){
					 // Items are skipped when either id is missing.
					 if( selectedNSMModelData.get("id")  != null && catalogData.getCatalogNID() != null) {
						// The NID string is parsed as an integer, and the NSM id is cast to Double
						// and truncated. For example, "42" and 42.0 both give 42 and the item is
						// checked, while 42.7 would also truncate to 42. A non-numeric NID throws
						// NumberFormatException.
						int nid = Integer.valueOf(catalogData.getCatalogNID());
						double sNid = (Double) selectedNSMModelData.get("id");
						int sNid1 = (int) sNid;					
						if( nid == sNid1){	
							tree.setChecked(catalogData, true);
						}
					 }
				}				
			}
			@Override
			protected void onFailure(Throwable exception) {
				ExceptionAlert.alert(exception);
				// On a load failure the store is emptied, so the tree shows nothing.
				store.removeAll();
			}

		};
		// The returned store is tied to the listener above, so each load, including refresh(),
		// reruns the pre-check.
		store = PermissionsModel.INSTANCE.getCatalogs(dataLoadListener);
		tree = new TreePanel<CatalogData>(store);

		tree.setCheckable(true);
		tree.setAutoSelect(true);
		tree.setAutoLoad(true);
		// Built-in cascading is off; the CheckChange listener added next handles cascading for "L"
		// and "M" items only.
		tree.setCheckStyle(TreePanel.CheckCascade.NONE);

		addChangeListener(true);
		
		TreePanelSelectionModel<CatalogData> selectionModel = new TreePanelSelectionModel<CatalogData>() {
			@Override
			protected void onSelectChange(CatalogData model, boolean select) {
				super.onSelectChange(model, select); 
			}			
		};	
		selectionModel.setSelectionMode(Style.SelectionMode.MULTI);
		tree.setSelectionModel(selectionModel);
		tree.setIconProvider(new PermissionsCatalogIconProvider<CatalogData>()); 
		// A fixed wide tree width, with node labels taken from the "name" property.
		tree.setWidth(2000);
		tree.setDisplayProperty("name");
		
		add(tree);		
		
		ToolBar toolBar = new ToolBar();		
		fillToolBar(toolBar);		
		setTopComponent(toolBar);

	}
	/**
	 * Adds the listener for check changes in the tree panel, which checks or unchecks the children of
	 * "L" and "M" type items along with them.
	 * @param addListener the flag that identifies whether the listener should be added.
	 */
	void addChangeListener(boolean addListener){
		// Passing false adds no listener, so checks never cascade.
		if (addListener) {
			tree.addListener(Events.CheckChange,
					new Listener<TreePanelEvent<ModelData>>() {
						
						public void handleEvent(TreePanelEvent<ModelData> be) {
							ModelData data = be.getItem();
							boolean isChecked = be.isChecked();

							// Events for items that are not CatalogData are ignored.
							if (data instanceof CatalogData) {
								CatalogData dataItem = (CatalogData) data;
								// Only "L" and "M" items cascade, and only to the direct children
								// returned by getChildren. For example, checking an "L" folder
								// checks each of its children, and unchecking it unchecks them.
								// Other types change only themselves.
								if (isChecked
										&& (dataItem.getCatalogType()
												.equalsIgnoreCase("L") || dataItem.getCatalogType()
												.equalsIgnoreCase("M"))) {
									List<CatalogData> childCatalogData = tree
											.getStore().getChildren(
													dataItem);

									for (Iterator<CatalogData> treeFolderChildIterator = childCatalogData
											.iterator(); treeFolderChildIterator
											.hasNext();) {
										CatalogData folderLeafNode = treeFolderChildIterator
												.next();
										if (folderLeafNode instanceof CatalogData)
											tree.setChecked(folderLeafNode, true);
									}
								} else if (!isChecked
										&& (dataItem.getCatalogType()
												.equalsIgnoreCase("L") || dataItem.getCatalogType()
												.equalsIgnoreCase("M"))) {
									List<CatalogData> childCatalogData = tree
											.getStore().getChildren(
													dataItem);

									for (Iterator<CatalogData> treeFolderChildIterator = childCatalogData
											.iterator(); treeFolderChildIterator
											.hasNext();) {
										CatalogData folderLeafNode = treeFolderChildIterator
												.next();
										if (folderLeafNode instanceof CatalogData)
											tree.setChecked(folderLeafNode, false);
									}
								}
							}

						}
					});
		}

	}

	/**
	 * Used to fill the top tool bar with the necessary buttons and editors.
	 * @param toolBar the toolbar object to which the controls will be added.
	 */
	private void fillToolBar(ToolBar toolBar) {
		toolBar.setSpacing(5);
		// Catalog filter control
		FilterControl<CatalogData> filterControl = new FilterControl<CatalogData>(
				store, "name") {
			@Override
			protected void onFilter() {
				super.onFilter();
				tree.getSelectionModel().deselectAll();

				Dispatcher dispatcher = Dispatcher.get();
				dispatcher.dispatch(new AppEvent(CustomEvents.PermissionManagementCatalogSelectionChange, null));
			}
		};
		toolBar.add(filterControl);
		toolBar.add(new SeparatorToolItem());

		// Icon-only buttons with empty text, so the handler below identifies buttons by reference.
		final Button expandAll = new Button("", AbstractImagePrototype
				.create(Resource.INSTANCE.expand_all()));
		expandAll.setToolTip(StringConstants.INSTANCE.expandAll());
		toolBar.add(expandAll);

		final Button collapseAll = new Button("", AbstractImagePrototype
				.create(Resource.INSTANCE.collapse_all()));
		collapseAll.setToolTip(StringConstants.INSTANCE.collapseAll());
		toolBar.add(collapseAll);

		// Apply button - applies the checked catalogs and closes the window
		final Button okButton = new Button(StringConstants.INSTANCE.applySubmit());
		okButton.setToolTip(StringConstants.INSTANCE.applySubmitClose());
		okButton.addStyleName("x-btn-text-color");
		toolBar.add(okButton);

		// Button listener for the toolbar buttons.
		SelectionListener<ButtonEvent> handler = new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				if (ce.getButton() == expandAll) {
					// The selection model is refreshed before expanding, so selection state is
					// brought up to date before newly shown nodes appear.
					tree.getSelectionModel().refresh();
					tree.expandAll();
				} else if (ce.getButton() == collapseAll) {
					tree.collapseAll();
				} else if (ce.getButton() == okButton) {

					StringBuffer stringBuffer = new StringBuffer();

					// Checked items of other types, such as "L" and "M" folders, are left out;
					// only "D" and "T" IDs are sent.
					List<CatalogData> catalogs = tree.getCheckedSelection();

					for (int index = 0; index < catalogs.size(); index++) {
						if (catalogs.get(index).getCatalogType().equalsIgnoreCase("D") || catalogs.get(index).getCatalogType().equalsIgnoreCase("T")) {
							stringBuffer.append(catalogs.get(index)
									.getCatalogID()
									+ ",");
						}
					}
					BaseModelData nsmFileData = new BaseModelData();
					// The NSM id is passed on as stored, without the integer conversion used when
					// loading.
					nsmFileData.set("id", selectedNSMModelData.get("id"));
					String catalogIds = stringBuffer.toString().trim();
					// The window is hidden before the event is dispatched.
					parent.hide();
					// The trailing comma is dropped, so IDs 3 and 7 build "3,7," and send "3,7".
					// When nothing qualifies, "0" is sent.
					nsmFileData.set("catalogIds", !catalogIds.equalsIgnoreCase("") ? catalogIds .substring(0, catalogIds.length() - 1) : "0");
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementApplyNSMComplete, nsmFileData));
				}
			}
		};
		expandAll.addSelectionListener(handler);
		collapseAll.addSelectionListener(handler);
		okButton.addSelectionListener(handler);
	}

	/**
	 * Reloads the catalog tree.
	 * @param data the RefreshEventData object with appropriate flags set that represent the tree to be refreshed.
	 */
	public void refresh(RefreshEventData data) {	
		// Reloading only when refreshCatalog is set; the reload reruns the pre-check in the load
		// listener.
		if(data.refreshCatalog)
			tree.getStore().getLoader().load();
	}

}
