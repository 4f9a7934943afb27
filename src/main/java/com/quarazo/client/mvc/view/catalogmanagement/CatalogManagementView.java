/*
 * Drives the catalog management screen. handleEvent receives dispatched application events and
 * sends each type to a handler. Handlers either update the profile panel (its catalog tree,
 * toolbar and lock grid) or send create, update, hide, unhide, delete and lock requests through
 * the shared CatalogManagementModel singleton. Server replies arrive in async callbacks: a null
 * reply is invalid data, a reply starting with "0" is a failure, and anything else is an entry id
 * to reload. The selected entry id stored in the model links refresh events to tree selection.
 * onInit must run before the other handlers, because it creates the profile panel that they all
 * read.
 */
package com.quarazo.client.mvc.view.catalogmanagement;

import com.quarazo.client.Utils.CatalogFilterControl;
import com.quarazo.client.Utils.CatalogIconsProvider;
import com.quarazo.client.Utils.CatalogIconsProvider.IconTypes;
import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.DataPanel;
import com.quarazo.client.framework.catalogmanagement.CatalogManagementContextMenu;
import com.quarazo.client.framework.catalogmanagement.CatalogManagementLockGrid;
import com.quarazo.client.framework.catalogmanagement.CatalogManagementProfilePanel;
import com.quarazo.client.framework.catalogmanagement.CatalogManagementTreePanel;
import com.quarazo.client.framework.catalogmanagement.ShowHiddenVersionWindow;
import com.quarazo.client.mvc.controller.catalogmanagement.CatalogManagementController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.catalogmanagement.CatalogManagementEntryData;
import com.quarazo.client.mvc.model.catalogmanagement.CatalogManagementLockData;
import com.quarazo.client.mvc.model.catalogmanagement.CatalogManagementModel;
import com.quarazo.client.mvc.model.catalogmanagement.MMSLockManagerInfo;
import com.quarazo.client.mvc.view.ViewI;
import com.quarazo.client.services.catalogmanagement.MMSLockManager;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.Info;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogManagementView extends ViewI {

	/**
	 * Shared model singleton, fetched once in the constructor. It holds the entry tree store, the
	 * lock store, the hidden-version list and the selected entry id that refreshes select in the
	 * tree.
	 */
	private CatalogManagementModel							m_wCatalogManagementModel	= null;
	/**
	 * Wait box opened by BeginToWait. StopWaiting closes it only while the wait flag below is set.
	 */
	private MessageBox										m_wCatalogManagementProgressBar	= null;
	/**
	 * Created in onInit and null until then. Every method that reaches the tree, toolbar, filter
	 * or lock grid goes through this panel, so those calls need onInit to have run first.
	 */
	private CatalogManagementProfilePanel					m_wCatalogManagementProfilePanel = null;

	/**
	 * True from BeginToWait until the next StopWaiting. It makes StopWaiting close the current box
	 * once and then do nothing on later calls.
	 */
	private boolean											m_wCatalogManagementWaitStatus=false;
	
	/**
	 * Reaches the lock grid through the profile panel, so it works only after onInit has created
	 * that panel.
	 */
	public CatalogManagementLockGrid get_lockgrid() {
		return m_wCatalogManagementProfilePanel.getLockGrid();
	}	
	public CatalogManagementView(CatalogManagementController catalogController) {
		super(catalogController);
		m_wCatalogManagementModel = CatalogManagementModel.getCatalogManagementModel();
		m_wCatalogManagementWaitStatus =false;
	}

	@Override
	protected void onInit(AppEvent event) {

		// A new panel is built for each init event and replaces the field, so later handlers work
		// only on the most recently added panel.
		m_wCatalogManagementProfilePanel = new CatalogManagementProfilePanel();
		  
		// EntryId is stored as the selected id exactly as given, with no validity check. It is
		// selected in the tree later, once the catalog index has loaded.
		String sEntryId = event.getData("EntryId");
		DataPanel dataPanel = (DataPanel)event.getData( "DataPanel" );
		dataPanel.add(m_wCatalogManagementProfilePanel);
		m_wCatalogManagementModel.setSelectedEntryId(sEntryId);
		// Laying out the data panel again is what makes the newly added profile panel get sized
		// and drawn.
		dataPanel.layout();
		
	}
	@Override
	protected void onError(AppEvent event) {
		// Any pending wait box is closed first, for every event that reaches this method, whatever
		// its type.
		StopWaiting();

		EventType eventType = event.getType();
		// Only events whose payload is not a Throwable can show a message here, and only for the
		// three load-error types below. Any other event that falls through from handleEvent just
		// closes the wait box.
		if (event.getData() == null || !(event.getData() instanceof Throwable)) {

			if (eventType
					.equals(CustomEvents.CatalogManagementEvent_LoadCatalogIndexError)) {
				ExceptionAlert
						.alert(StringConstants.INSTANCE.error_CatalogsLoadFailed());
			} else if (eventType
					.equals(CustomEvents.CatalogManagementEvent_LoadCatalogDetailsError)) {
				ExceptionAlert
						.alert(StringConstants.INSTANCE.error_CatalogEntryLoadFailed());
			} else if (eventType
					.equals(CustomEvents.CatalogManagementEvent_LoadCatalogLocksError)) {
				ExceptionAlert
						.alert(StringConstants.INSTANCE.error_CatalogEntryLockLoadFailed());
			}
		}
	}

	/**
	 * The payload, when present, is turned into a string and parsed as an int. Only a positive
	 * number replaces the selected entry id: payload 42 stores "42", while 0 or -3 keeps the
	 * earlier id. An empty string is skipped, and a non-numeric string makes parseInt throw.
	 */
	protected void refreshCatalogPanel(AppEvent event) {

		if (event.getData() != null) {
			String sEntryId = event.getData().toString();
			if (!sEntryId.isEmpty()) {
				int nEntryId = Integer.parseInt(sEntryId);
				if (nEntryId > 0) {
					m_wCatalogManagementModel.setSelectedEntryId(event
							.getData().toString());
				}
			}
		}
		
		// Whether or not the id changed, the stored id is selected in the tree unless it equals
		// "0". The stored id must not be null here, because compareTo is called on it.
		String entryId= m_wCatalogManagementModel.getSelectedEntryId();
		if (entryId.compareTo("0") != 0) {
			selectNodeInCatalogTree(entryId);
		}		

		
		
	}

	/**
	 * Routes by event type through a fixed if/else chain. Any type not listed falls through to
	 * onError, which shows a message only for the three load-error types.
	 */
	protected void handleEvent(AppEvent event) {
		EventType eventType = event.getType();

		if (eventType.equals(CustomEvents.DisplayCatalogManagementInit)) {
			onInit(event);
		} else if (eventType
				.equals(CustomEvents.DisplayCatalogManagement_Refresh)) {
			refreshCatalogPanel(event);
		} else if (eventType
				.equals(CustomEvents.CatalogManagementEvent_LoadCatalogIndexComplete)) {
			loadCatalogIndexComplete(event);
		} else if (eventType
				.equals(CustomEvents.CatalogManagementEvent_LoadCatalogLocksComplete)) {
			loadCatalogLocksComplete(event);
		} else if (eventType
				.equals(CustomEvents.CatalogManagementEvent_UpdateCatalogDetails)) {
			loadSpecificCatalogDetails(event);
		} else if (eventType
				.equals(CustomEvents.CatalogManagementEvent_Create)) {
			OnCreateLibrary(event);
		}  else if (eventType
				.equals(CustomEvents.CatalogManagementEvent_Delete)) {
			OnDeleteCatalog(event);
		}  else if (eventType
				.equals(CustomEvents.CatalogManagementEvent_UpdateCatalog)) {
			OnUpdateCatalog(event);
		}  else if (eventType
				.equals(CustomEvents.CatalogManagementEvent_MarkVersion)) {
			onMarkVersion(event);
		} else if (eventType
				.equals(CustomEvents.CatalogManagementEvent_LockAction)) {
			onLockAction(event);
		} else if (eventType
				.equals(CustomEvents.CatalogManagementEvent_HideVersion)) {
			onHideVersion(event);
		} else if (eventType
				.equals(CustomEvents.CatalogManagementEvent_UnhideVersions)) {
			onUnhideVersions(event);
		} else if (eventType
				.equals(CustomEvents.CatalogManagementEvent_OnSubmitUnhideVersions)) {
			onSubmitHiddenVersions(event);
		} else if (eventType
				.equals(CustomEvents.CatalogManagementEvent_LockGridSelection)) {
			onLockSelect(event);
		} else if (eventType
				.equals(CustomEvents.CatalogManagementEvent_Refresh)) {
			onRefresh(event);
		} else if (eventType
				.equals(CustomEvents.CatalogManagementEvent_LoadSearchResult)) {
			loadSearchResult();
		} else if (eventType
				.equals(CustomEvents.CatalogManagementEvent_FilterComplete)) {
			filterComplete(event);
		} else {
			onError(event);
		}
	}

	/**
	 * After a search, the whole tree is expanded whenever the entry store has at least one root
	 * item. An empty result leaves the tree's expansion as it was.
	 */
	private void loadSearchResult() {
		List<CatalogManagementEntryData> list = CatalogManagementModel
			.getCatalogManagementModel()
			.getCatalogManagementDataStore_EntrySet()
			.getRootItems();

		if (list.size() > 0) {
			m_wCatalogManagementProfilePanel
				.getCatalogTreePanel()
				.expandAll();
		}
	}

	/**
	 * Resets the tree panel's state, then runs the normal refresh with the same event. That
	 * refresh also clears any filter text still set.
	 */
	private void filterComplete(AppEvent event) {
		CatalogManagementTreePanel catalogTreePanel = m_wCatalogManagementProfilePanel.getCatalogTreePanel();
		catalogTreePanel.clearState();
		onRefresh(event);
	}

	/**
	 * The payload is a comma-separated list of catalog ids, and each id gets its own unhide
	 * request. For "12,15", one request goes out for 12 and one for 15. A missing or empty string
	 * sends nothing.
	 */
	private void onSubmitHiddenVersions(AppEvent event) {
		String sCatalogId = (String)event.getData("catalog_id_string");
    	if (sCatalogId == null || sCatalogId.length() < 1 )
    		return;

    	String [] catalogIds = sCatalogId.split(",");
    	for(int index = 0; index < catalogIds.length; ++index) {
    		unhideVersionImpl(catalogIds[index], index, catalogIds.length);
    	}
	}

	private void unhideVersionImpl(
		String sCatalogId,
		Integer currentIndex,
		Integer length) {

    	// The update carries only the id and isHidden set to N. The model's UpdateCatalog sends
    	// it, and the callback below handles the reply.
    	Map<String, String> xEntryProperties = new HashMap<String, String>();
		xEntryProperties.put("id", sCatalogId);
		xEntryProperties.put("isHidden", "N");
		AsyncCallback<String> unhideVersionCallBack = new AsyncCallback<String>() {
			public void onFailure(Throwable caught) {
				MMSLockManager.OnHandleFailure(caught, StringConstants.INSTANCE.message_catalogaction_UnhideVersion());
			}
			public void onSuccess(String result) {
				if(result == null) {
					ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
				}
	 			else {
	 				// A reply starting with "0" is passed as text to the lock manager's failure
	 				// handler together with the unhide action message.
	 				if(result.startsWith("0")) {
	 					MMSLockManager.OnHandleFailure(result, StringConstants.INSTANCE.message_catalogaction_UnhideVersion());
	 				}
	 				else {
	 					// the server return *maybe* one of new ids to select. If have more than one
	 					// the ids will be separated by ","
	 					String sCatalogIdToBeSelected = result;
	 					// When the server returns several ids, only the first is reloaded: a reply
	 					// of "31,32" loads entry 31.
	 					if (result.contains(",")) {
	 						String [] ids = sCatalogIdToBeSelected.split(",");
	 						sCatalogIdToBeSelected = ids[0];
	 					}
	 						
	 			    	CatalogManagementModel.getCatalogManagementModel().loadCatalogEntry(sCatalogIdToBeSelected);
	 				}
	 		}
	 	}
		};
		CatalogManagementModel.getCatalogManagementModel().UpdateCatalog(xEntryProperties, unhideVersionCallBack);
	}

	/**
	 * Works only when the selected entry has type D or T, compared without regard to case. It
	 * collects the hidden versions whose parent is that entry and shows them in a new window.
	 */
	private void onUnhideVersions(AppEvent event) {
	 	CatalogManagementEntryData currentCatalogIndex = getSelectedCatalog();
    	if (currentCatalogIndex == null)
    		return;

    	if (!currentCatalogIndex.getType().equalsIgnoreCase("D") && !currentCatalogIndex.getType().equalsIgnoreCase("T"))
    		return;

 	    ListStore<CatalogManagementEntryData> hiddenVersionList = getHiddenVersionsForModel(currentCatalogIndex.getId());
    	ShowHiddenVersionWindow showHiddenVersionsWindow = new ShowHiddenVersionWindow(hiddenVersionList);
    	showHiddenVersionsWindow.show();
	}

	/**
	 * Filters the model's hidden-version list by the entryparent property into a new ListStore
	 * built here. If findModels returns null, the caller gets an empty store.
	 */
	private ListStore<CatalogManagementEntryData> getHiddenVersionsForModel(String sModelCatalogId) {
		CatalogManagementModel catalogModel = CatalogManagementModel.getCatalogManagementModel();
		ListStore<CatalogManagementEntryData> vList = catalogModel.getHiddenVersions();
		List<CatalogManagementEntryData> versionList = vList.findModels("entryparent", sModelCatalogId);
		ListStore<CatalogManagementEntryData> vListStore = new ListStore<CatalogManagementEntryData>();
		if (versionList != null)
			vListStore.add(versionList);
		return vListStore;
	}

	private void onHideVersion(AppEvent event) {
		hideVersion();
	}

	/**
	 * Recomputes the toolbar from the current tree selection. All buttons are disabled first, then
	 * enabled by entry type and selection count. Finally every icon is swapped to the variant
	 * matching the button's final enabled state.
	 */
	private void onUpdateToolbar() {
		Button btnHideVersion;
		Button btnSLock, btnELock, btnULock, btnXLock ;
		Button btnMarkVersion;
		Button btnCreate;
		Button btnUnhideVersion;
		Button btnDelete;

		// Buttons are looked up by their visible labels, so renaming a toolbar label in the panel
		// breaks the lookup.
		btnHideVersion = m_wCatalogManagementProfilePanel.getToolbarButton("Hide Version");
		btnMarkVersion = m_wCatalogManagementProfilePanel.getToolbarButton("Mark Version");
		btnUnhideVersion = m_wCatalogManagementProfilePanel.getToolbarButton("Unhide Version");
		btnCreate = m_wCatalogManagementProfilePanel.getToolbarButton("Create Library");
		btnDelete = m_wCatalogManagementProfilePanel.getToolbarButton("Delete Catalog");

		btnSLock = m_wCatalogManagementProfilePanel.getToolbarButton("Shared Lock") ;
		btnELock = m_wCatalogManagementProfilePanel.getToolbarButton("Existence Lock") ;
		btnULock = m_wCatalogManagementProfilePanel.getToolbarButton("Update Lock") ;
		btnXLock =  m_wCatalogManagementProfilePanel.getToolbarButton("Exclusive Lock") ;

		// If any of the nine buttons is missing, the invalid-data alert is shown and no button
		// state is changed.
		if (btnHideVersion == null || btnMarkVersion == null || btnUnhideVersion == null ||
			btnCreate == null || btnDelete == null ||
			btnSLock == null || btnELock == null || btnULock == null || btnXLock == null) {
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
			return;
		}

		// first disable all button then check to enable one by one
		btnHideVersion.disable();
		btnMarkVersion.disable();
		btnUnhideVersion.disable();
		btnCreate.disable();
		btnDelete.disable();

		btnSLock.disable();
		btnELock.disable();
		btnULock.disable();
		btnXLock.disable();

		// With nothing selected, every button stays disabled and every icon is set to its disabled
		// variant before returning.
		CatalogManagementEntryData xCurrentEntry = getSelectedCatalog();
		if (xCurrentEntry == null) {

			btnCreate.setIcon(CatalogIconsProvider.getIcon(IconTypes.create,
					btnCreate.isEnabled()));
			btnDelete.setIcon(CatalogIconsProvider.getIcon(
					IconTypes.deleteCatalog, btnDelete.isEnabled()));
			btnHideVersion.setIcon(CatalogIconsProvider.getIcon(
					IconTypes.hideVersion, btnHideVersion.isEnabled()));
			btnMarkVersion.setIcon(CatalogIconsProvider.getIcon(
					IconTypes.markedVersion, btnMarkVersion.isEnabled()));
			btnUnhideVersion.setIcon(CatalogIconsProvider.getIcon(
					IconTypes.unhideVersion, btnUnhideVersion.isEnabled()));
			
			btnSLock.setIcon(CatalogIconsProvider.getIcon(
					IconTypes.sLock, false));
			btnELock.setIcon(CatalogIconsProvider.getIcon(
					IconTypes.eLock, false));
			btnULock.setIcon(CatalogIconsProvider.getIcon(
					IconTypes.uLock, false));
			btnXLock.setIcon(CatalogIconsProvider.getIcon(
					IconTypes.xLock, false));
			return;
		}

		// enable lock icons
		btnSLock.enable();
		btnELock.enable();
		btnULock.enable();
		btnXLock.enable();
		
		
		btnSLock.setIcon(CatalogIconsProvider.getIcon(
				IconTypes.sLock, true));
		btnELock.setIcon(CatalogIconsProvider.getIcon(
				IconTypes.eLock, true));
		btnULock.setIcon(CatalogIconsProvider.getIcon(
				IconTypes.uLock, true));
		btnXLock.setIcon(CatalogIconsProvider.getIcon(
				IconTypes.xLock, true));
		
		btnDelete.enable();

		// apply on single selected version only.
		if (xCurrentEntry.getType().equalsIgnoreCase("V") || xCurrentEntry.getType().equalsIgnoreCase("K")) {
			// Hide and mark version need exactly one selected tree item, even when the focused
			// entry is of type V or K.
			List<CatalogManagementEntryData> selectedItems = m_wCatalogManagementProfilePanel.getCatalogTreePanel().getSelectionModel().getSelectedItems();
			if (selectedItems.size() == 1) {
				btnHideVersion.enable();
				btnMarkVersion.enable();
			}
		}

		// For type D or T, the unhide button and the tree's "Unhide Version" menu item are
		// disabled first. Both are enabled again only when the panel reports hidden versions for
		// this entry.
		if (xCurrentEntry.getType().equalsIgnoreCase("D") || xCurrentEntry.getType().equalsIgnoreCase("T")) {
			boolean bIsHiddenVersions = m_wCatalogManagementProfilePanel.getIsHiddenVersions(xCurrentEntry);
			CatalogManagementTreePanel catalogTreePanel = m_wCatalogManagementProfilePanel.getCatalogTreePanel();
			CatalogManagementContextMenu modelMenu = (CatalogManagementContextMenu) catalogTreePanel.getContextMenu();
			MenuItem unhideMenuItem = null;
			if (modelMenu != null) {
				unhideMenuItem = modelMenu.GetMenuItem("Unhide Version");
				if (unhideMenuItem != null)
					unhideMenuItem.disable();
			}

			if (bIsHiddenVersions) {
				btnUnhideVersion.enable();
				if (unhideMenuItem != null)
					unhideMenuItem.enable();
			}
		}

		// Create library is offered only on entries of type M or L.
		if (xCurrentEntry.getType().equalsIgnoreCase("M")
				|| xCurrentEntry.getType().equalsIgnoreCase("L")) {
			btnCreate.enable();
		}

		// Entries of type M can never be deleted from here.
		if (xCurrentEntry.getType().equalsIgnoreCase("M")) {
			btnDelete.disable();
		} else if (xCurrentEntry.getType().equalsIgnoreCase("V")
				|| xCurrentEntry.getType().equalsIgnoreCase("K")) {
			// disable mark version
			CatalogManagementTreePanel wCatalogsTree = null;
			CatalogManagementEntryData wParentEntry = null;
			wCatalogsTree = m_wCatalogManagementProfilePanel.getCatalogTreePanel();
			if (wCatalogsTree != null) {
				// The versioning flag is read from the entry's parent in the tree store. With "N",
				// both version actions are switched back off even for a single selection.
				wParentEntry = wCatalogsTree.getStore().getParent(xCurrentEntry);
				if (wParentEntry.getIsVersioning().equalsIgnoreCase("N")) {
					btnMarkVersion.disable();
					btnHideVersion.disable();
				}
			}

			// Siblings are the models whose entryparent equals the selected entry's container.
			// With one sibling or none, delete is disabled so the only version is not removed.
			List<CatalogManagementEntryData> children = m_wCatalogManagementModel.getCatalogManagementDataStore_EntrySet()
					.findModels("entryparent", xCurrentEntry.getContainer());

			if (children != null && children.size() <= 1)
				btnDelete.disable();

			// revisit all selected items to disable delete button if all the version are delete
			if (children != null) {
				// Counts selected items per container and disables delete once a count would reach
				// the sibling count. With 3 siblings and all three selected: the first item stores
				// 1, the second gives 2, and the third gives 3, which is at least 3, so delete is
				// disabled and the loop stops.
				Integer count;
				Map<String, Integer> selectedVersionCount = new HashMap<String, Integer>();
				List<CatalogManagementEntryData> selectedItems = m_wCatalogManagementProfilePanel.getCatalogTreePanel().getSelectionModel().getSelectedItems();
				for(CatalogManagementEntryData item : selectedItems) {
					if ((count = selectedVersionCount.get(item.getContainer())) != null) {
						if (count + 1 >= children.size()) {
							btnDelete.disable();
							break;
						}
						// ok it's exist increase the count
						selectedVersionCount.put(item.getContainer(), count + 1);
					} else {
						// insert the entry to the list
						selectedVersionCount.put(item.getContainer(), 1);
					}
				}
			}
		}


		// Icons are chosen only after every enable rule has run, from each button's final enabled
		// state.
		btnCreate.setIcon(CatalogIconsProvider.getIcon(IconTypes.create,
				btnCreate.isEnabled()));
		btnDelete.setIcon(CatalogIconsProvider.getIcon(
				IconTypes.deleteCatalog, btnDelete.isEnabled()));
		btnHideVersion.setIcon(CatalogIconsProvider.getIcon(
				IconTypes.hideVersion, btnHideVersion.isEnabled()));
		btnMarkVersion.setIcon(CatalogIconsProvider.getIcon(
				IconTypes.markedVersion, btnMarkVersion.isEnabled()));
		btnUnhideVersion.setIcon(CatalogIconsProvider.getIcon(
				IconTypes.unhideVersion, btnUnhideVersion.isEnabled()));
	}

	protected void loadCatalogLocksComplete(AppEvent event) {
		// Closes any wait box, binds the model's lock store to the grid, and then lays out the
		// panel's parent so the grid redraws.
		StopWaiting();
		boolean bSetFocus = false;
		m_wCatalogManagementProfilePanel
				.BindGridData(m_wCatalogManagementModel
						.getCatalogManagementDataStore_Lock());
		if (bSetFocus) {
			m_wCatalogManagementProfilePanel.SetFocusOnTree();
		}
		
		LayoutContainer panel = (LayoutContainer) m_wCatalogManagementProfilePanel
				.getParent();
		panel.layout(true);
		
				
	}

	/**
	 * Once the catalog index has loaded, the entry id stored in the model is selected in the tree.
	 */
	protected void loadCatalogIndexComplete(AppEvent event) {
		selectNodeInCatalogTree(m_wCatalogManagementModel.getSelectedEntryId());		
	}

	protected void loadSpecificCatalogDetails(AppEvent event) {
		if (event.getData() != null) {
			// if we have one selectItem only ... we loadSpecificCatalogDetails
			// otherwise we will not allow to load the grid
			List<CatalogManagementEntryData> selectedItems = m_wCatalogManagementProfilePanel.getCatalogTreePanel().getSelectionModel().getSelectedItems();
			if (selectedItems.size() > 1)
				m_wCatalogManagementProfilePanel.disableCentrePanel();
			else
				m_wCatalogManagementProfilePanel.enableCentrePanel();
			
			loadSpecificCatalogDetails(event.getData()
					.toString());
		}
	}
	/**
	 * Refreshes the details panel, context menu and toolbar for the entry, then asks the model for
	 * its locks. The grid is filled later, when the LoadCatalogLocksComplete event arrives and
	 * loadCatalogLocksComplete binds the lock store.
	 */
	protected void loadSpecificCatalogDetails(String entryId) {
		m_wCatalogManagementProfilePanel.UpdateCatalogDetails(entryId);
		SetContextMenuForTreePanel(entryId);
		onUpdateToolbar();
		m_wCatalogManagementModel.LoadAllLocksForCatalogEntry(entryId);
	}
	/**
	 * Closes any open box first, so only one wait box is tracked at a time. A null message falls
	 * back to the default loading text.
	 */
	private void BeginToWait(String sMessage) {
		StopWaiting();
		if(sMessage==null)
		{		
			m_wCatalogManagementProgressBar = ERwinMessageBox.wait(
					StringConstants.INSTANCE.catalogManagement(),
					StringConstants.INSTANCE.loadingCatalogsProgress(),
					StringConstants.INSTANCE.loadingProgress());
		}
		else
		{
			m_wCatalogManagementProgressBar = ERwinMessageBox.wait(
					StringConstants.INSTANCE.catalogManagement(),
					sMessage,
					StringConstants.INSTANCE.loadingProgress());			
		}		
		m_wCatalogManagementWaitStatus = true;
	}
	
	/**
	 * Does nothing unless the wait flag is set. After clearing it, later calls return at once
	 * until BeginToWait runs again.
	 */
	private void StopWaiting()
	{
		if(m_wCatalogManagementWaitStatus)
		{
			if (m_wCatalogManagementProgressBar != null) {
				m_wCatalogManagementProgressBar.close();
			}
			m_wCatalogManagementWaitStatus = false;
		}		
	}
	

	/**
	 * For a valid id, finds the entry's type by a linear scan of every model in the entry store.
	 * Otherwise it uses the type of the first root item, which requires the store to hold at least
	 * one root. The type then picks the context menu labels; a type matched by none of the
	 * branches leaves the menu as it was.
	 */
	public void SetContextMenuForTreePanel(String entryId) {
		StringBuilder sSelectedEntryType = new StringBuilder();
		if (isEntryIdValid(entryId)) {
			List<CatalogManagementEntryData> wEntrySet = m_wCatalogManagementModel
					.getCatalogManagementDataStore_EntrySet().getModels();
			for (CatalogManagementEntryData wItem : wEntrySet) {
				if (wItem.getId().equalsIgnoreCase(entryId)) {
					sSelectedEntryType.append(wItem.getType());
					break;
				}
			}
		} else {
			sSelectedEntryType
					.append(m_wCatalogManagementModel
							.getCatalogManagementDataStore_EntrySet()
							.getRootItems().get(0).getType());
		}

		// Types are compared without regard to case, so "m" and "M" choose the same menu.
		if (sSelectedEntryType.toString().equalsIgnoreCase("M")) {
			m_wCatalogManagementProfilePanel.AddContextMenu(new String[] {
					"Create Library", "",  "Paste"});
		}
		
		else if (sSelectedEntryType.toString().equalsIgnoreCase("L")) {
			
			m_wCatalogManagementProfilePanel
					.AddContextMenu(new String[] { "Create Library", "Delete","", "Copy", "Cut",
							"Paste" });
			

		}
		else if (sSelectedEntryType.toString().equalsIgnoreCase("D") ||  sSelectedEntryType.toString().equalsIgnoreCase("T")) {
			m_wCatalogManagementProfilePanel.AddContextMenu(new String[] {
					"Delete", "", "Copy", "Cut", "", "Unhide Version" });
		} else if (sSelectedEntryType.toString().equalsIgnoreCase("V") || sSelectedEntryType.toString().equalsIgnoreCase("K")) {
			m_wCatalogManagementProfilePanel.AddContextMenu(new String[] {
					"Delete", "", "Hide", "Mark Version" });
		}
	}

	/**
	 * Handles both lock and unlock requests. EventButtonId names the action. For Unlock, the
	 * comma-joined lock ids come in catalog_id_string; otherwise the selected tree entry is locked
	 * with the lock type matching the label.
	 */
	private void onLockAction(AppEvent event) {
		MMSLockManager lockManager = new MMSLockManager();
		String sItemId = event.getData("EventButtonId");

		// The action label goes through isEntryIdValid, so a null, empty or "0" label ends the
		// handler here.
		if (!isEntryIdValid(sItemId))
			return;

		// This check runs before the action is examined, so even an unlock needs a selected tree
		// entry.
		CatalogManagementEntryData entry = getSelectedCatalog();
		if (entry == null)
			return;
		
		final String sCId = entry.getId();

		// On success, a refresh event carrying the locked entry's id is dispatched, which
		// reselects that entry through refreshCatalogPanel. On failure, nothing happens here.
		MMSLockManager.LockCallback lockCallback = new MMSLockManager.LockCallback() {
			@Override
			public void onLockSuccess(String result) {
				AppEvent event = new AppEvent(CustomEvents.DisplayCatalogManagement_Refresh, Integer.valueOf(sCId));
	  			Dispatcher dispatcher = Dispatcher.get();
	  			dispatcher.dispatch(event);
			}
			@Override
			public void onLockFailed(String cause) {
			}
		};

		if (sItemId.compareToIgnoreCase("Unlock")==0) {

			String sLockId = event.getData("catalog_id_string");
			if (sLockId == null || sLockId.length() < 1)
				return;

			// The unlock call gets no callback, so no refresh event is dispatched from this method
			// after it.
			lockManager.unLock(sLockId);
		} else {

			// Labels are compared without regard to case, and a label matching none of the four
			// lock types sends nothing.
			if (sItemId.compareToIgnoreCase("Existence Lock")==0)
				lockManager.LockCatalog(sCId, MMSLockManagerInfo.LockType_e.eExistenceLock,
						lockCallback);

			else if (sItemId.compareToIgnoreCase("Update Lock")==0) {
				lockManager.LockCatalog(sCId, MMSLockManagerInfo.LockType_e.eUpdateLock,
						lockCallback);
			} else if (sItemId.compareToIgnoreCase("Shared Lock")==0) {
				lockManager.LockCatalog(sCId, MMSLockManagerInfo.LockType_e.eSharedLock,
						lockCallback);
			} else if (sItemId.compareToIgnoreCase("Exclusive Lock")==0) {
				lockManager.LockCatalog(sCId, MMSLockManagerInfo.LockType_e.eExclusiveLock,
						lockCallback);
			}
		}
	}

	/**
	 * Sends the edited name, id, description and type taken from the payload entry. A reply that
	 * is not null and does not start with "0" is reloaded as an entry id.
	 */
	private void OnUpdateCatalog(AppEvent event) {
    	AsyncCallback<String> UpdateCatalogCallBack = new AsyncCallback<String>() {
    		public void onFailure(Throwable caught) {
    			MMSLockManager.OnHandleFailure(caught, StringConstants.INSTANCE.message_catalogaction_editcatalog());
    		}
    		public void onSuccess(String result) {
   	 			if(result == null) {
   	 				ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
   	 			}
   	 			else if(result.startsWith("0")) {
   	 				MMSLockManager.OnHandleFailure(result, StringConstants.INSTANCE.message_catalogaction_editcatalog());
   	 			}
   	 			else {
   	 				CatalogManagementModel.getCatalogManagementModel().loadCatalogEntry(result);
   	 			}
    		}
    	};
    	
    	CatalogManagementEntryData xNewEntry = event.getData();
		String sName = xNewEntry.getName(); // get new name
		String sCatalogId = xNewEntry.getId();
		boolean bHandled = false;
		
		Map<String, String> xEntryProperties = new HashMap<String, String>();
		xEntryProperties.put("name", sName);
		xEntryProperties.put("id", sCatalogId);
		xEntryProperties.put("description", xNewEntry.getDescription());
		xEntryProperties.put("type", xNewEntry.getType());
		
		// isVersioning is sent only when it differs, ignoring case, from the entry with the same
		// entryid already in the store. Changing it from "Y" asks for confirmation, and the update
		// is sent only on OK. bHandled stops the update from also going out below in that case.
		if (xNewEntry.getIsVersioning() != null) {
			CatalogManagementEntryData xEntry = CatalogManagementModel.getCatalogManagementModel().getCatalogManagementDataStore_EntrySet().findModel("entryid", sCatalogId);
			if (xEntry.getIsVersioning().compareToIgnoreCase(xNewEntry.getIsVersioning()) != 0) {
				xEntryProperties.put("isVersioning", xNewEntry.getIsVersioning());

				if (xEntry.getIsVersioning().compareToIgnoreCase("Y") == 0) {
					bHandled = true;
					ERwinMessageBox.promptForDelete(StringConstants.INSTANCE.delete_catalog_confirm_title(), StringConstants.INSTANCE.turnoffVersioning(),
												new ERwinMessageBox.ConfirmCallback() {
													@Override
													public void onOK() {
																		CatalogManagementModel.getCatalogManagementModel().UpdateCatalog(xEntryProperties, UpdateCatalogCallBack);
													}
													@Override
													public void onCancel() {
													}
												});
				}
			}
		}
		if (!bHandled)
			CatalogManagementModel.getCatalogManagementModel().UpdateCatalog(xEntryProperties, UpdateCatalogCallBack);

	}

		/**
		 * Creates a child of type L under the selected entry, named with the default library name
		 * made unique among that entry's children. The info message is shown right away, before
		 * the server replies.
		 */
		private void OnCreateLibrary(AppEvent event) {


		CatalogManagementEntryData selectedEntry = getSelectedCatalog();
		if (selectedEntry == null) {
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidCatalog());
			return;
		}

		String sLibraryId = selectedEntry.getId();


		String sLibraryName=manageName(sLibraryId, StringConstants.INSTANCE.defaultLibraryName());

		final CatalogManagementEntryData newCatalog = new CatalogManagementEntryData();
		newCatalog.setContainer(sLibraryId);
		newCatalog.setName(sLibraryName);
		newCatalog.setType("L");

		CreateCatalog(newCatalog);
		Info.display(StringConstants.INSTANCE.createLibrary(),StringConstants.INSTANCE.create_lib(),"");
    }

	/**
	 * Builds the create request and fills in defaults: empty description and schema signature,
	 * isHidden "N", and version "0" when none is set.
	 */
	private void CreateCatalog(CatalogManagementEntryData newCatalog) {
		Map<String, String> xEntryProperties  = new HashMap<String, String>();
		xEntryProperties.put("name", newCatalog.getName());
		xEntryProperties.put("containerId", newCatalog.getContainer());
		xEntryProperties.put("type", newCatalog.getType());

		String sTemp = newCatalog.getDescription();
		if (sTemp == null) {
			sTemp = "";
		}
		xEntryProperties.put("description", sTemp);

		sTemp = newCatalog.getIsHidden();
		// isHidden is kept only if it is Y or N in any case: "y" is sent as "y", while null or
		// "maybe" becomes "N".
		if (sTemp == null || (sTemp.equalsIgnoreCase("N") == false && sTemp.equalsIgnoreCase("Y") == false)) {
			xEntryProperties.put("isHidden", "N");
		} else {
			xEntryProperties.put("isHidden", sTemp);
		}

		sTemp = newCatalog.getVersion();
		if (sTemp == null) {
			xEntryProperties.put("version", "0");
		} else {
			xEntryProperties.put("version", sTemp);
		}

		sTemp = newCatalog.getSchemaSignature();
		if (sTemp == null) {
			sTemp = "";
		}
		xEntryProperties.put("schemaSignature", sTemp);

		AsyncCallback<String> CreateCatalogCallBack = new AsyncCallback<String>() {
	    		public void onFailure(Throwable caught) {
	    			MMSLockManager.OnHandleFailure(caught, StringConstants.INSTANCE.message_catalogaction_createcatalog());
	    		}
	    		public void onSuccess(String result) {
	    			if(result == null) {
	    				ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
	    			}
		 			else if(result.startsWith("0")) {
		 				MMSLockManager.OnHandleFailure(result, StringConstants.INSTANCE.message_catalogaction_createcatalog());
		 			}
		 			else {
		 				// A successful reply is treated as the new entry's id and loaded through
		 				// the model.
		 				CatalogManagementModel.getCatalogManagementModel().loadCatalogEntry(result);
		 			}
	    		}
	    	};
	    	CatalogManagementModel.getCatalogManagementModel().CreateCatalog(xEntryProperties, CreateCatalogCallBack);

	}

	/**
	 * Deletes one entry. The parent id is captured before the request so that the refresh after
	 * success selects the parent. On success, the store model whose entryid matches the returned
	 * id is removed from the store.
	 */
	private void deleteCatalog(CatalogManagementEntryData entry) {

		String sCatalogId = entry.getId();
		CatalogManagementEntryData currentCatalogIndex = getCatalogEntry(sCatalogId);
		if (currentCatalogIndex == null)
			return;

		final String sParentId = currentCatalogIndex.getContainer();

		AsyncCallback<String> DeleteCatalogCallBack = new AsyncCallback<String>() {
			public void onFailure(Throwable caught) {
				MMSLockManager.OnHandleFailure(caught, StringConstants.INSTANCE.message_catalogaction_deletecatalog());
			}

			public void onSuccess(String result) {
				if(result == null) {
					ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
				} else if(result.startsWith("0")) {
					MMSLockManager.OnHandleFailure(result, StringConstants.INSTANCE.message_catalogaction_deletecatalog());
				} else {
					TreeStore<CatalogManagementEntryData> entries = CatalogManagementModel.getCatalogManagementModel().getCatalogManagementDataStore_EntrySet();
					CatalogManagementEntryData deletedEntry = entries.findModel("entryid", result);
					entries.remove(deletedEntry);
					AppEvent event = new AppEvent(CustomEvents.DisplayCatalogManagement_Refresh, Integer.valueOf(sParentId));
		  			Dispatcher dispatcher = Dispatcher.get();
		  			dispatcher.dispatch(event);
				}
			}
		};

		CatalogManagementModel.getCatalogManagementModel().DeleteCatalog(sCatalogId, DeleteCatalogCallBack);
	}
	
	/**
	 * Checks and deletes each selected entry in order. The loop stops at the first entry not found
	 * in the store. It also stops, with a message, when a V or K entry is its parent's only child.
	 * Requests for entries earlier in the list have already been sent by then.
	 */
	private void deleteCatalogs() {

		List<CatalogManagementEntryData> selectedEntries = getSelectedCatalogs();
		for(CatalogManagementEntryData entry : selectedEntries) {

			String sCatalogId = entry.getId();
			CatalogManagementEntryData currentCatalogIndex = getCatalogEntry(sCatalogId);
			if (currentCatalogIndex == null)
				return;

			String sParentId = currentCatalogIndex.getContainer();
			String sType = currentCatalogIndex.getType();
			if (sType.equalsIgnoreCase("K") || sType.equalsIgnoreCase("V")) {
				CatalogManagementEntryData catalog = getCatalogEntry(sParentId);
				// The parent's child count is read from the parent model returned by the store
				// lookup.
				if (catalog.getChildCount() == 1) {
					ERwinMessageBox.alert(StringConstants.INSTANCE.productName(),
							StringConstants.INSTANCE.cannot_delete_the_only_version(), null);
					return;
				}
			}
			deleteCatalog(entry);
		}
	}

	/**
	 * Nothing is deleted unless the user confirms; cancel does nothing.
	 */
	private void OnDeleteCatalog(AppEvent event) {
		ERwinMessageBox.promptForDelete(StringConstants.INSTANCE.delete_catalog_confirm_title(), StringConstants.INSTANCE.delete_catalog_confirm_text(),
				new ERwinMessageBox.ConfirmCallback() {
  				@Override
  				public void onOK() {
  					deleteCatalogs();
  				}
  				@Override
  				public void onCancel() {
  				}
  			});
    }
	
	/**
	 * Creates a new entry of type K in the same container as the selected V or K entry. It copies
	 * that entry's version and schema signature and gets a name that is unique among the siblings.
	 */
	private void onMarkVersion(AppEvent event) {
		CatalogManagementEntryData selectedEntry = getSelectedCatalog();

		if (selectedEntry == null)
			return;

		// limit to K or V types only
		
		if (selectedEntry.getType().equalsIgnoreCase("K") || selectedEntry.getType().equalsIgnoreCase("V"))
		{

			CatalogManagementEntryData newEntry = new CatalogManagementEntryData();
			newEntry.setContainer(selectedEntry.getContainer());
			newEntry.setType("K");
			newEntry.setVersion(selectedEntry.getVersion());
	
			String newEntryName;
			newEntryName = manageName(selectedEntry.getContainer(), StringConstants.INSTANCE.defaultNamedVersionName());

			newEntry.setName(newEntryName);
			newEntry.setSchemaSignature(selectedEntry.getSchemaSignature());

			CreateCatalog(newEntry);
		}
	}

	/**
	 * Returns the candidate unless a child of the parent already has that exact name (compared
	 * case-sensitively). Then it tries "name (1)", "name (2)" and so on, rescanning all children
	 * after each change. With children "Lib" and "Lib (1)" and candidate "Lib", the result is "Lib
	 * (2)". A parent not in the store, or one with no children, returns the candidate unchanged.
	 */
	private String manageName(String sParentCatalogId, String sCandidateName) {
    	String sResultName = sCandidateName;
    	CatalogManagementModel catalogModel = CatalogManagementModel.getCatalogManagementModel();
    	TreeStore<CatalogManagementEntryData> catalogDataSet = catalogModel.getCatalogManagementDataStore_EntrySet();

    	// first get the parent and bind it's childrens to locate if we have a name duplication
    	CatalogManagementEntryData parentEntry = catalogDataSet.findModel("entryid", sParentCatalogId);
    	if (parentEntry == null)
    		return sResultName;

    	List<CatalogManagementEntryData> xAllChildrens = null;
    	xAllChildrens = catalogDataSet.findModels("entryparent", sParentCatalogId);
    	if (xAllChildrens == null || xAllChildrens.size() < 1)
    		return sResultName;

    	Integer nDifferentiator = 0;
    	String sTest = sCandidateName;

    	for(Integer index = 0; index < xAllChildrens.size(); ++index) {
    		CatalogManagementEntryData xEntry = xAllChildrens.get(index);
    		if (xEntry.getName().compareTo(sTest) == 0) {
    			// restart the loop
    			sTest = sCandidateName + " (" + (++nDifferentiator).toString() + ")";
    			// Setting -1 lets the loop's increment restart the scan at 0, so each new name is
    			// checked against every child again.
    			index = -1; // we will make ++ then index is zero
    		}
    	}
    	return sTest;
    }
	/**
	 * Looks the entry up by its entryid property in the shared tree store.
	 */
	private CatalogManagementEntryData getCatalogEntry(String sCatalogId) {
		CatalogManagementModel catalogModel = CatalogManagementModel.getCatalogManagementModel();
		return catalogModel.getCatalogManagementDataStore_EntrySet().findModel("entryid", sCatalogId);
	}
	public CatalogManagementEntryData getSelectedCatalog()
	{
		CatalogManagementTreePanel treePanel = m_wCatalogManagementProfilePanel.getCatalogTreePanel();
		return treePanel.getSelectionModel().getSelectedItem();
	}

	public List<CatalogManagementEntryData> getSelectedCatalogs()
	{
		CatalogManagementTreePanel treePanel = m_wCatalogManagementProfilePanel.getCatalogTreePanel();
		return treePanel.getSelectionModel().getSelectedItems();
	}


	/**
	 * Builds a new unlock context menu for the lock grid on each selection event. Its item is
	 * enabled only when at least one lock is selected. Choosing it dispatches a LockAction event
	 * with the selected lock ids joined by commas.
	 */
	private void onLockSelect(AppEvent event) {
		Menu wUnlockMenu = new Menu();
		MenuItem menuItem = new MenuItem();
		menuItem.setText("Unlock");
		menuItem.setIcon(AbstractImagePrototype
				.create(Resource.INSTANCE.catalog_entry_unlock()));
		wUnlockMenu.add(menuItem);

		CatalogManagementLockGrid lockGrid = m_wCatalogManagementProfilePanel
				.getLockGrid();
		lockGrid.setContextMenu(wUnlockMenu);
		if (lockGrid.getSelectionModel().getSelectedItems().size() < 1) {
			menuItem.disable();
		} else {
			menuItem.enable();
			menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
						@Override
						public void componentSelected(MenuEvent ce) {
							List<CatalogManagementLockData> selectedLocks = lockGrid.getSelectionModel().getSelectedItems();
							if (selectedLocks == null)
								return;

							String lockids ="";
							int nIndex=0;
							// A comma follows every id except the last: locks 7, 9 and 11 give
							// "7,9,11".
							for(CatalogManagementLockData lock : selectedLocks) {
								nIndex++;
								lockids += lock.getLockId();
								if(nIndex<selectedLocks.size()) {
									lockids += ",";
								}
							}

							if (lockids.length() < 1)
								return;

							// Sent back through the dispatcher so that onLockAction handles the
							// unlock with the label "Unlock".
							AppEvent appEvent = new AppEvent(
									CustomEvents.CatalogManagementEvent_LockAction);
							appEvent.setData("EventButtonId", "Unlock");
							appEvent.setData("catalog_id_string",
									lockids);
							Dispatcher dispatcher = Dispatcher
									.get();
							dispatcher.dispatch(appEvent);
						}
					});
		}

		LayoutContainer panel = (LayoutContainer) m_wCatalogManagementProfilePanel
				.getParent();
		panel.layout(true);
	}
	 /**
	  * With filter text present, refresh only clears the filter, the store filters and the tree
	  * state, then returns. Otherwise it stores the selected id, dispatches a display refresh, and
	  * reloads the root while keeping its expanded state. It then empties the hidden-version and
	  * lock stores.
	  */
	 protected void onRefresh(AppEvent event) {

			TreeStore<CatalogManagementEntryData> entries = m_wCatalogManagementModel
				.getCatalogManagementDataStore_EntrySet();

			CatalogManagementTreePanel treePanel =  m_wCatalogManagementProfilePanel
					.getCatalogTreePanel();

			CatalogFilterControl<CatalogManagementEntryData>
				filter = m_wCatalogManagementProfilePanel.getTreeFilter();
			String filterString = filter.getFilterString();
			if (filterString != null && !filterString.isEmpty()) {
				filter.clear();
				entries.clearFilters();
				treePanel.clearState();
				return;
			}

			CatalogManagementEntryData selectedEntry = treePanel
					.getSelectionModel().getSelectedItem();
			if (selectedEntry != null) {
				m_wCatalogManagementModel.setSelectedEntryId(selectedEntry
						.getId());
			}

			// Dispatched before the root is reloaded below. The refresh handler selects the stored
			// id among the models the store holds at that moment.
			Dispatcher.get().dispatch(CustomEvents.DisplayCatalogManagement_Refresh);

			List<CatalogManagementEntryData> list = entries.getRootItems();
			if (list.size() > 0) {
				CatalogManagementEntryData root = list.get(0);

				boolean rootExpanded = treePanel.isExpanded(root);

				// The root is collapsed, removed and re-added without its children (the false
				// argument). It is expanded again only if it was expanded before.
				treePanel.setExpanded(root, false);
				entries.remove(root);

				entries.add(root, false);

				if (rootExpanded) {
					treePanel.setExpanded(root, true);
				}
			} else {
				// With no root yet, the store's loader is asked for the top-level children.
				entries.getLoader().loadChildren(null);
			}

			m_wCatalogManagementModel.getHiddenVersions().removeAll();
			m_wCatalogManagementModel.getCatalogManagementDataStore_Lock().removeAll();
		}

	/**
	 * Scans every model in the tree store for an id equal to the given one, ignoring case, and
	 * makes it the only selection. An invalid id or no match leaves the current selection as it
	 * is.
	 */
	private void selectNodeInCatalogTree(String id) {
		CatalogManagementTreePanel wCatalogsTree = null;
		wCatalogsTree = m_wCatalogManagementProfilePanel.getCatalogTreePanel();
		if (wCatalogsTree == null || wCatalogsTree.getSelectionModel() == null)
			return;
		if (isEntryIdValid(id)) {
			List<?> wNodeSet = wCatalogsTree.getStore().getModels();
			for (Object wNode : wNodeSet) {
				CatalogManagementEntryData wItem = (CatalogManagementEntryData) wNode;
				if (wItem.getId().equalsIgnoreCase(id)) {
					// we have to deselect the current selected item
					wCatalogsTree.getSelectionModel().deselectAll();
					wCatalogsTree.getSelectionModel().select(wItem, true);

					break;
				}
			}
		} 
	}
	
	
	/**
	 * Treats null, empty and "0" as no entry. The same check also guards lock action labels in
	 * onLockAction.
	 */
	public boolean isEntryIdValid(String id) {
		return (id != null && !id.isEmpty() && id.compareTo("0") != 0);
	}

	/**
	 * Sends isHidden "Y" with actionType "update" for the selected entry, but only when its type
	 * is V or K. With no selection or another type, the invalid-data alert is shown and nothing is
	 * sent.
	 */
	public void hideVersion() {
		final CatalogManagementEntryData selectedEntry = m_wCatalogManagementProfilePanel
				.getCatalogTreePanel().getSelectionModel().getSelectedItem();
		if (selectedEntry == null) {
			ExceptionAlert
					.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
			return;
		}

		String sEntryType = selectedEntry.getType();
		if (sEntryType.compareToIgnoreCase("V") != 0
				&& sEntryType.compareToIgnoreCase("K") != 0) {
			ExceptionAlert
					.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
			return;
		}

		String sCatalogId = selectedEntry.getId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", sCatalogId);
		params.put("isHidden", "Y");
		params.put("actionType", "update");

		CatalogManagementModel.getCatalogManagementModel().UpdateCatalog(
				params, new AsyncCallback<String>() {
					public void onFailure(Throwable caught) {
						MMSLockManager.OnHandleFailure(caught,
						StringConstants.INSTANCE.message_catalogaction_HideVersion());
					}
					public void onSuccess(String result) {
						if(result == null) {
							ExceptionAlert
									.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
							return;
						}

						if (result.startsWith("0")) {
							MMSLockManager.OnHandleFailure(result,
									StringConstants.INSTANCE
											.message_catalogaction_HideVersion());
							return;
						}
						// A successful reply is treated as an entry id and reloaded through the
						// model.
						CatalogManagementModel.getCatalogManagementModel()
								.loadCatalogEntry(result);
					}
				});
	}

}
