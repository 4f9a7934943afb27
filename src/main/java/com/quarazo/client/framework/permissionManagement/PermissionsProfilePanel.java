/*
 * Shows the profile assignments of the selected catalog as a tree and lets the user unassign them.
 * The tree and the toolbar filter both read one store from PermissionsModel. catalogSelected,
 * catalogDeselected and refresh each point that store at a catalog id and reload it.
 * currentCatalog is the shared state: it stops a reload when the same catalog is picked again, and
 * it goes into every unassign request. Unassigning does not change the store here; it dispatches a
 * change request through the GXT Dispatcher.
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
import com.quarazo.client.mvc.model.permissionManagement.PermissionChangeRequest;
import com.quarazo.client.mvc.model.permissionManagement.PermissionsModel;
import com.quarazo.client.mvc.model.permissionManagement.ProfileAssignmentData;
import com.quarazo.client.mvc.model.permissionManagement.ProfileAssignmentTreeStore;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.List;

public class PermissionsProfilePanel extends ContentPanel {

	private static final String PANEL_BODY_STYLE = "background-color: white; border: 1px solid #A0A0A0";

	private TreePanel<ProfileAssignmentData> tree = null;
	private ProfileAssignmentTreeStore store = null;

	/**
	 * Null until catalogSelected runs, and null again after catalogDeselected, so an unassign
	 * request built in between carries a null catalog.
	 */
	private CatalogData currentCatalog = null;

	PermissionsProfilePanel() {
		setLayout(new FitLayout());

		setHeadingHtml(PermissionStringConstants.INSTANCE.selectProfile());
		setIcon(AbstractImagePrototype.create(Resource.INSTANCE.profile()));
		setFrame(true);
		setBodyStyle(PANEL_BODY_STYLE);

		// After a failed load the alert is shown and the store is emptied, so the tree is left
		// empty.
		DataLoadListener dataLoadListener = new DataLoadListener() {

			@Override
			protected void onFailure(Throwable exception) {
				ExceptionAlert.alert(exception);
				store.removeAll();
			}
		};

		store = PermissionsModel.INSTANCE.getProfileAssignmentsForCatalog(dataLoadListener);
		tree = new TreePanel<ProfileAssignmentData>(store);
		tree.setIconProvider(new ModelIconProvider<ProfileAssignmentData>() {

			@Override
			public AbstractImagePrototype getIcon(ProfileAssignmentData model) {

				// The type is compared as text, and a null type becomes "", which matches no
				// branch. For example, type 2 gives "2" and the group icon, while null or 3 falls
				// through to the profile icon.
				String sUserType = "";
				Integer sEntryType = model.getType();
				if (sEntryType != null) {
					sUserType = sEntryType.toString();						
				}

				// "0" = user, "1" = windows user, "2" = group
				if (sUserType.equals("0")) {
					return AbstractImagePrototype.create(Resource.INSTANCE.user());
				} else if (sUserType.equals("1")) {
					return AbstractImagePrototype.create(Resource.INSTANCE.windows_user());
				} else if (sUserType.equals("2")) {
					return AbstractImagePrototype.create(Resource.INSTANCE.group());
				}

				return AbstractImagePrototype.create(Resource.INSTANCE.profile());
			}
		});
		tree.setAutoExpand(true);
		// The label uses displayName, the same property the toolbar filter matches against.
		tree.setDisplayProperty("displayName");
		add(tree);

		addContextMenus();
		addToolBar();
	}

	private void addContextMenus() {
		MenuItem remove = new MenuItem();
		remove.setText(PermissionStringConstants.INSTANCE.unassign());
		remove.setIcon(AbstractImagePrototype.create(Resource.INSTANCE.delete()));
		remove.addSelectionListener(new SelectionListener<MenuEvent>() {
			@Override
			public void componentSelected(MenuEvent ce) {

				List<ProfileAssignmentData> selectedProfile = tree.getSelectionModel().getSelectedItems();
				// An empty selection dispatches nothing. This menu passes false as the first
				// argument and null as the fourth, together with the current catalog and this
				// panel's store.
				if (selectedProfile.size() > 0) {
					PermissionChangeRequest changePacket = new PermissionChangeRequest(false, currentCatalog, selectedProfile, null, getStore());
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.PermissionManagementChangeProfileAssignment, changePacket));
				}
			}
		});

		Menu contextMenu = new Menu();
		contextMenu.add(remove);
		tree.setContextMenu(contextMenu);
	}

	private void addToolBar() {

		ToolBar toolBar = new ToolBar();
		toolBar.setSpacing(5);
		toolBar.setAlignment(Style.HorizontalAlignment.LEFT);
		toolBar.add(new FilterControl<>(store, "displayName"));
		toolBar.add(new SeparatorToolItem());

		Button expandAll = new Button("", AbstractImagePrototype.create(Resource.INSTANCE.expand_all()));
		expandAll.setToolTip(StringConstants.INSTANCE.expandAll());
		toolBar.add(expandAll);

		Button collapseAll = new Button("", AbstractImagePrototype.create(Resource.INSTANCE.collapse_all()));
		collapseAll.setToolTip(StringConstants.INSTANCE.collapseAll());
		toolBar.add(collapseAll);

		// One listener serves both buttons and tells them apart by comparing references to the
		// clicked button.
		SelectionListener<ButtonEvent> handler = new SelectionListener<ButtonEvent>() {
			@Override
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

		setTopComponent(toolBar);
	}

	public void catalogDeselected() {

		// Deselecting twice is a no-op, so no second reload is triggered.
		if (currentCatalog == null) {
			return;
		}

		currentCatalog = null;
		setHeadingHtml(PermissionStringConstants.INSTANCE.selectProfile());

		// -1 is the catalog id used when no catalog is selected, and the cache flag is false here
		// as it is in catalogSelected.
		store.setCatalog(-1, false);
		store.getLoader().load();
	}

	public void catalogSelected(CatalogData catalogSelected) {

		// Selecting the catalog that is already current skips the reload because the IDs are
		// equal. catalogSelected must not be null, since its ID is read.
		if (currentCatalog != null && currentCatalog.getCatalogID().equals(catalogSelected.getCatalogID())) {
			return;
		}

		currentCatalog = catalogSelected;

		// The ID is narrowed with intValue and boxed again to match the store's catalog setter.
		Integer catalogId = catalogSelected.getCatalogID().intValue();
		store.setCatalog(catalogId, false);
		store.getLoader().load();
	}

	public CatalogData getCurrentCatalog() {
		return currentCatalog;
	}

	/**
	 * Returns the tree's current selection, the same list the unassign menu acts on.
	 */
	public List<ProfileAssignmentData> getSelectedProfile() {
		return tree.getSelectionModel().getSelectedItems();
	}

	public ProfileAssignmentTreeStore getStore() {
		return store;
	}
	
	public TreePanel<ProfileAssignmentData> getTree() {
		return tree;
	}

	/**
	 * Nothing happens unless refreshProfileAssignment is set. The selection is cleared first so
	 * that none of it carries over into the reload. The store keeps its current catalog id, and
	 * only the cache flag comes from the event.
	 */
	public void refresh(RefreshEventData data) {

		if (data.refreshProfileAssignment) {
			tree.getSelectionModel().deselectAll();
			store.setCatalog(store.getCatalog(), data.useCache);
			store.getLoader().load();
		}
	}

}
