/*
 * Shows the catalog tree inside the AMH job catalog window, restores the catalogs a job form
 * already holds, and writes the user's choice back to that form. The constructor seeds
 * selectedCatalogIds and prevSelectedCatalogs from the parent window, and the load listener uses
 * them to check nodes once catalogs arrive. Two check listeners keep folder and child checks in
 * step and keep a running count of checked D and T catalogs. The Apply button rebuilds the
 * window's shared id set and passes a comma-separated id string to the form through the window's
 * setHiddenValue.
 */
package com.quarazo.client.framework.amhJobManagement;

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
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.CheckChangedEvent;
import com.extjs.gxt.ui.client.event.CheckChangedListener;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.TreePanelEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Info;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanelSelectionModel;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * The Class AMHCatalogPanel.
 */
public class AMHCatalogPanel extends ContentPanel {

	private static final String CONTENT_PANEL_STYLE = "background-color: white; border: 1px solid #A0A0A0";

	/** Catalog selection tree control */
	private TreePanel<CatalogData> tree = null;

	/** 
	 * store
	 * 
	 * Selection Tree store
	 */
	private TreeStore<CatalogData> store = null;

	/** The parent. */
	private AMHJobManagementCatalogWindow parent = null;

	/**
	 * Comma-separated catalog ids read from the manage form's catalogIds property with all spaces
	 * removed. They restore checks only when selectedCatalogIds is empty.
	 */
	private String prevSelectedCatalogs = null;

	/**
	 * This is the same set object the parent window returns, so changes made here or through
	 * parent.getSelectedCatalogIds() are seen by both. It stays null if the window has neither
	 * form.
	 */
	private HashSet<String> selectedCatalogIds = null;

	/**
	 * The Apply button starts disabled and is enabled by the first check change.
	 */
	final Button okButton = new Button(StringConstants.INSTANCE.apply());

	/**
	 * Read-only field that shows count in the tool bar.
	 */
	TextField<Integer> textField = new TextField<Integer>();
	
	/**
	 * Number of checked catalogs of type D or T, recounted from zero on each check change. Folder
	 * types L and M are not counted.
	 */
	int count = 0;

	
	 /**
     * AMHCatalogPanel Constructor
     * 
     * @param parent the parent
     */
	AMHCatalogPanel(final AMHJobManagementCatalogWindow parent) {
		this.parent = parent;
		setLayout(new FitLayout());
		setFrame(false);
		setBodyStyle(CONTENT_PANEL_STYLE);
		setHeaderVisible(false);

		if (parent.getManageJobForm() != null) {
			// Removing spaces lets the comma split in the load listener match plain id strings;
			// for example " 3, 7 " becomes "3,7".
			prevSelectedCatalogs = (String) parent.getManageJobForm().getModelData().get("catalogIds");
			prevSelectedCatalogs = (prevSelectedCatalogs != null) ? prevSelectedCatalogs.trim().replace(" ", "") : prevSelectedCatalogs;

			// Initialize selectedCatalogIds with previous selected
			selectedCatalogIds = parent.getSelectedCatalogIds();
			
			// If no ids have been chosen yet in this session, the form's hidden value is set back
			// to the job's stored catalog ids.
			if (selectedCatalogIds.size() == 0) {
				parent.setHiddenValue(prevSelectedCatalogs);
			}
		}

		if (parent.getAddJobForm() != null) {
			// Initialize selectedCatalogIds with previous selected
			selectedCatalogIds = parent.getSelectedCatalogIds();
		}

		System.out.println("###prevSelectedCatalogs:" + prevSelectedCatalogs + "***selectedCatalogIds:"
				+ selectedCatalogIds);

		DataLoadListener dataLoadListener = new DataLoadListener() {
			public void loaderLoad(LoadEvent le) {
				super.loaderLoad(le);

				// Runs after every load, including refresh reloads. A non-empty session set takes
				// precedence; otherwise nodes are checked by membership in the stored list.
				// Example: with an empty set and a stored value of "3,7", the nodes with ids 3 and
				// 7 are checked and all others are unchecked.
				for (CatalogData catalogData : store.getAllItems()) {
					if (selectedCatalogIds != null && selectedCatalogIds.size() > 0) {
						tree.setChecked(catalogData, selectedCatalogIds.contains(catalogData.getCatalogID()
								.toString()));
					} else {
						tree.setChecked(catalogData, prevSelectedCatalogs != null
								&& Arrays.asList(prevSelectedCatalogs.split(","))
										.contains(String.valueOf(catalogData.getCatalogID())));
					}
				}
			}

			@Override
			protected void onFailure(Throwable exception) {

				// On a failed load the store is emptied, so no catalogs from an earlier load stay
				// in the tree.
				ExceptionAlert.alert(exception);
				// clear loaded items
				store.removeAll();
			}
		};

		store = PermissionsModel.INSTANCE.getCatalogs(dataLoadListener);

		// create tree control
		tree = new TreePanel<CatalogData>(store);
		tree.setCheckable(true);
		tree.setCaching(true);
		tree.setAutoSelect(true);
		tree.setAutoLoad(true);
		// With cascading off, the tree itself never checks children. The CheckChange listener
		// added by addChangeListener does that cascading for L and M folders.
		tree.setCheckStyle(TreePanel.CheckCascade.NONE);
		tree.addCheckListener(new CheckChangedListener<CatalogData>() {

			public void handleEvent(CheckChangedEvent<CatalogData> ce) {

				if (ce.getType() == Events.CheckChanged) {

					okButton.enable();
					okButton.addStyleName("x-btn-text-color");

					// Example: a checked L folder with two checked D children gives a count of 2.
					List<CatalogData> catalogs = ce.getCheckedSelection();
					count = 0;

					for (CatalogData catalogData : catalogs) {

						if ((catalogData.getCatalogType().trim().equalsIgnoreCase("D")) || (catalogData.getCatalogType().trim().equalsIgnoreCase("T"))) {
							count++;
						}
					}

					textField.setValue(count);
				}

				// This check runs for every event type, so Apply goes back to disabled whenever
				// the checked selection is empty.
				if (ce.getCheckedSelection().isEmpty()) {
					okButton.disable();
				}
			}
		});

		addChangeListener(true);

		final TreePanelSelectionModel<CatalogData> selectionModel = new TreePanelSelectionModel<CatalogData>() {

			@Override
			protected void onSelectChange(CatalogData model, boolean select) {
				super.onSelectChange(model, select);
			}

		};
		selectionModel.setSelectionMode(Style.SelectionMode.MULTI);
		tree.setSelectionModel(selectionModel);
		tree.setIconProvider(new PermissionsCatalogIconProvider<CatalogData>());
		tree.setWidth(2000);
		tree.setDisplayProperty("name");

		// add tree to content panel
		add(tree);
		// add custom tool bar
		ToolBar toolBar = new ToolBar();
		fillToolBar(toolBar);
		setTopComponent(toolBar);
	}

	/**
	 * addChangeListener
	 * 
	 * TreePanel CheckChange listener
	 */
	void addChangeListener(boolean addListener) {
		// Only true registers the per-item listener; false leaves the tree without folder
		// cascading.
		if (addListener == true) {
			tree.addListener(Events.CheckChange, new Listener<TreePanelEvent<ModelData>>() {

				public void handleEvent(TreePanelEvent<ModelData> be) {
					ModelData data = be.getItem();
					boolean isChecked = be.isChecked();
					if (data instanceof CatalogData) {
						CatalogData dataItem = (CatalogData) data;

						// Checking an L or M folder checks each of its direct children in the
						// store, and unchecking it unchecks each of them.
						if (isChecked
								&& (dataItem.getCatalogType().equalsIgnoreCase("L") || dataItem.getCatalogType()
										.equalsIgnoreCase("M"))) {
							List<CatalogData> childCatalogData = tree.getStore().getChildren(dataItem);
							Iterator<CatalogData> treeFolderChildIterator = childCatalogData.iterator();
							while (treeFolderChildIterator.hasNext()) {
								CatalogData folderLeafNode = treeFolderChildIterator.next();
								if (folderLeafNode instanceof CatalogData) {
									tree.setChecked(folderLeafNode, true);
								}
							}
						} else if (!isChecked
								&& (dataItem.getCatalogType().equalsIgnoreCase("L") || dataItem.getCatalogType()
										.equalsIgnoreCase("M"))) {
							List<CatalogData> childCatalogData = tree.getStore().getChildren(dataItem);
							Iterator<CatalogData> treeFolderChildIterator = childCatalogData.iterator();
							while (treeFolderChildIterator.hasNext()) {
								CatalogData folderLeafNode = treeFolderChildIterator.next();
								if (folderLeafNode instanceof CatalogData) {
									tree.setChecked(folderLeafNode, false);
								}
							}
						} else if (!isChecked
								&& (dataItem.getCatalogType().equalsIgnoreCase("D") || dataItem.getCatalogType()
										.equalsIgnoreCase("T"))) {
							// When a D or T child is unchecked, its parent is read from the node's
							// parent property. If that parent folder is still checked, the child
							// is checked again, a notification is shown, and nothing else changes.
							CatalogData parentCatalog = (CatalogData) dataItem.getProperties().get("parent");
							List<CatalogData> checkedCatalogs = tree.getCheckedSelection();
							for (CatalogData catalogData : checkedCatalogs) {
								if ((catalogData.getCatalogType().equalsIgnoreCase("L") || catalogData
										.getCatalogType().equalsIgnoreCase("M"))
										&& catalogData.getCatalogID().toString()
												.equalsIgnoreCase(parentCatalog.getCatalogID().toString())) {
									tree.setChecked(dataItem, true);
									Info.display("Notification",
											"If the parent selected, child can't be unselected", "");
									return;
								} else {
									// For a checked catalog that is not the parent folder, the
									// child's id is removed from the window's shared set, so a
									// later reload no longer restores it.
									if (dataItem.getCatalogType().equalsIgnoreCase("D")
											|| dataItem.getCatalogType().equalsIgnoreCase("T")) {
										parent.getSelectedCatalogIds()
												.remove(dataItem.getCatalogID().toString());
									}
								}
							}
						}
					}
				}
			});
		}

	}

	/**
	 * fillToolBar
	 * 
	 */
	private void fillToolBar(ToolBar toolBar) {
		toolBar.setSpacing(5);

		// Filters the store on the name property. After each filter, the tree selection is cleared
		// and a PermissionManagementCatalogSelectionChange event with no data is dispatched.
		FilterControl<CatalogData> filterControl = new FilterControl<CatalogData>(store,
				"name") {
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

		final Button expandAll = new Button("", AbstractImagePrototype.create(Resource.INSTANCE.expand_all()));
		expandAll.setToolTip(StringConstants.INSTANCE.expandAll());
		toolBar.add(expandAll);

		final Button collapseAll = new Button("", AbstractImagePrototype.create(Resource.INSTANCE
				.collapse_all()));
		collapseAll.setToolTip(StringConstants.INSTANCE.collapseAll());
		toolBar.add(collapseAll);

		LabelField labelField = new LabelField("Count");
		toolBar.add(labelField);

		textField.setReadOnly(true);
		textField.setWidth(75);
		toolBar.add(textField);

		okButton.setToolTip(StringConstants.INSTANCE.selectClose());
		okButton.addStyleName("x-btn-text-color");
		okButton.disable();

		toolBar.add(okButton);

		SelectionListener<ButtonEvent> handler = new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				if (ce.getButton() == expandAll) {
					// The selection model is refreshed before all nodes are expanded.
					tree.getSelectionModel().refresh();
					tree.expandAll();
				} else if (ce.getButton() == collapseAll) {
					tree.collapseAll();
				} else if (ce.getButton() == okButton) {
					// Apply hides the window first, then replaces the window's set with every
					// checked id.
					parent.hide();
					parent.getSelectedCatalogIds().clear();

					StringBuffer stringBuffer = new StringBuffer();
					List<CatalogData> catalogs = tree.getCheckedSelection();

					for (int index = 0; index < catalogs.size(); index++) {
						// Each id is appended with a trailing comma and also added to the set as a
						// string.
						stringBuffer.append(catalogs.get(index).getCatalogID() + ",");
						parent.getSelectedCatalogIds().add(catalogs.get(index).getCatalogID() + "");
					}

					// The last comma is cut off: ids 4 and 9 build "4,9," and become "4,9". With
					// no checked catalogs the hidden value is an empty string.
					if (catalogs.size() > 0) {
						parent.setHiddenValue(stringBuffer.toString()
								.substring(0, stringBuffer.length() - 1));
					} else {
						parent.setHiddenValue("");
					}
				}
			}
		};

		expandAll.addSelectionListener(handler);
		collapseAll.addSelectionListener(handler);
		okButton.addSelectionListener(handler);
	}
	
	/**
	 * refresh the content of the page for the specific event
	 * @param data RefreshEventData
	 */
	public void refresh(RefreshEventData data){
		// Reloading the store reruns the load listener, which applies the checks again from
		// selectedCatalogIds or from the stored ids.
		if(data.refreshCatalog)
			tree.getStore().getLoader().load();
	}
}
