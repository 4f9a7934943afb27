/*
 * Builds the session management screen as a border layout: a toolbar strip on top, a filterable
 * session tree on the left and, in the centre, a details fieldset stacked above a lock grid. The
 * constructor creates the three region panels first and then fills the west and centre ones, so
 * BuildSessionsTreePanel and BuildDetailsEditPanel rely on those panel fields already being set.
 * Public methods push data in (BindSessionTree, BindGridData, UpdateSessionDetails) and clear it
 * again. UpdateSessionDetails reads the tree's current selection, and SetWaiting holds a flag that
 * the tree's context menu checks before it hides.
 */
package com.quarazo.client.framework.sessionmanagement;

import com.quarazo.client.Utils.HelpResource;
import com.quarazo.client.framework.DataPanelBaseI;
import com.quarazo.client.framework.catalogmanagement.CatalogManagementContextMenu;
import com.quarazo.client.framework.catalogmanagement.CatalogManagementDataPanel;
import com.quarazo.client.framework.catalogmanagement.CatalogManagementFormPanel;
import com.quarazo.client.mvc.model.sessionmanagement.SessionDetails;
import com.quarazo.client.mvc.model.sessionmanagement.SessionLockDetails;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.TreePanelEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.layout.LayoutData;
import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

public class SessionManagementProfilePanel extends ContentPanel implements
		DataPanelBaseI {

	public static final String s_ksPanelTitle_Sessions = "Session";
	public static final String s_ksPanelTitle_Details = "Details";
	public static final String s_ksPanelTitle_Locks = "Locks";

	public static final String s_ksFieldsetTitle_Details = "Session Details";

	public static final String s_ksLabel_UserName = "User Name: ";
	public static final String s_ksLabel_StartTime = "Session Start Time: ";
	public static final String s_ksLabel_Status = "Status: ";
	public static final String s_ksLabel_HostName = "Machine Name: ";

	@Override
	public void onHelp(AppEvent event) {

		// Builds the help address by appending HelpResource's page name to the module base URL,
		// then opens it in a browser window named "help", so later help requests reuse that same
		// window.
		String html = HelpResource.session_management();
		String moduleBase = GWT.getModuleBaseURL();
		String htmllink = moduleBase + html;
		Window.open(htmllink, "help", "");
	}

	/**
	 * Region panels created in the constructor; the build methods add their content into the west
	 * and centre ones, so these must be set before those methods run.
	 */
	private ContentPanel m_wSessionManagementPanelNorthPanel = null;
	private ContentPanel m_wSessionManagementPanelCenterPanel = null;
	private ContentPanel m_wSessionManagementPanelWestPanel = null;

	/**
	 * Replaced each time BuildSessionsTreePanel runs; the selection, clear and bind methods below
	 * act on whichever tree is current.
	 */
	public SessionManagementTreePanel m_wSessionTreePanel = null;
	/**
	 * Holds the details fieldset and sits in the north of the centre region.
	 */
	public CatalogManagementFormPanel m_wSessionDetailsPanel = new CatalogManagementFormPanel();
	/**
	 * Holds the lock grid and sits in the centre of the centre region.
	 */
	public CatalogManagementDataPanel m_wSessionLockGridPanel = new CatalogManagementDataPanel(
			"Locks");

	/**
	 * Created in the constructor; the tree's context menu listener hands it the Delete Session
	 * item of each menu it builds.
	 */
	public SessionManagementMainToolbar m_wToolbar = null;

	private FieldSet m_wSessionDetails = new FieldSet();

	/**
	 * Each label starts as its bare caption; UpdateSessionDetails appends escaped values, and
	 * ClearSessionDetails puts the bare caption back.
	 */
	private Label m_wLabel_UserName = new Label(s_ksLabel_UserName);
	private Label m_wLabel_StartTime = new Label(s_ksLabel_StartTime);
	private Label m_wLabel_Status = new Label(s_ksLabel_Status);
	private Label m_wLabel_HostName = new Label(s_ksLabel_HostName);

	/**
	 * Set by BuildDetailsEditPanel; ClearLockGrid and BindGridData swap its store, so they need
	 * that build to have run first.
	 */
	private SessionManagementLockGrid m_wSessionLockGrid = null;

	/** True while the view's wait box is open. */
	private boolean m_bWaiting = false;

	/**
	 * Order matters here: the regions must exist before the toolbar is attached to the north panel
	 * and before the tree and details builders fill the west and centre panels.
	 */
	public SessionManagementProfilePanel() {
		BorderLayout borderLayout = new BorderLayout();
		this.setLayout(borderLayout);

		this.setHeaderVisible(false);

		this.setLayout(borderLayout);
		m_wSessionManagementPanelNorthPanel = getNorthPanel();
		m_wSessionManagementPanelWestPanel = getWestPanel();
		// Design the Centre panel region
		m_wSessionManagementPanelCenterPanel = getCentrePanel();
		m_wToolbar = new SessionManagementMainToolbar();
		m_wSessionManagementPanelNorthPanel.setTopComponent(m_wToolbar);
		// Add different panels(north, west and centre)
		this.add(m_wSessionManagementPanelNorthPanel, getNorthPanelData());
		this.add(m_wSessionManagementPanelWestPanel, getWestPanelData());
		this.add(m_wSessionManagementPanelCenterPanel, getCentrePanelData());

		BuildSessionsTreePanel();
		BuildDetailsEditPanel();
	}

	public static ContentPanel getNorthPanel() {
		ContentPanel northPanel = new ContentPanel();
		northPanel.setHeaderVisible(false);
		return northPanel;
	}

	public static LayoutData getNorthPanelData() {
		// The north region is 25 pixels high, with a 5-pixel right margin (Margins takes top,
		// right, bottom, left); split and floatable let the user resize or float it.
		BorderLayoutData northData = new BorderLayoutData(
				Style.LayoutRegion.NORTH, 25);
		northData.setSplit(true);
		northData.setFloatable(true);
		northData.setMargins(new Margins(0, 5, 0, 0));
		return northData;
	}

	public static ContentPanel getWestPanel() {
		// The border layout takes the west region's width from the 420 set in getWestPanelData,
		// not from this panel's own size.
		ContentPanel westPanel = new CatalogManagementDataPanel();
		westPanel.setFrame(true);
		westPanel.setSize(300, 300);
		westPanel.setHeaderVisible(true);
		westPanel.setHeadingHtml(s_ksPanelTitle_Sessions);

		return westPanel;
	}

	public static LayoutData getWestPanelData() {
		BorderLayoutData westData = new BorderLayoutData(
				Style.LayoutRegion.WEST);
		westData.setSplit(true);
		westData.setCollapsible(true);
		westData.setFloatable(true);
		westData.setMargins(new Margins(0));
		// Default width of the west region; split and collapsible let the user drag it wider or
		// fold it away.
		westData.setSize(420);

		return westData;
	}

	public static ContentPanel getCentrePanel() {

		ContentPanel centerPanel = new CatalogManagementDataPanel();
		centerPanel.setFrame(true);
		centerPanel.setSize(600, 300);
		centerPanel.setCollapsible(true);
		centerPanel.setHeaderVisible(true);
		centerPanel.setHeadingHtml(s_ksPanelTitle_Details);

		// The centre panel gets its own border layout so that BuildDetailsEditPanel can stack the
		// details above the lock grid inside it.
		BorderLayout centreLayout = new BorderLayout();
		centerPanel.setLayout(centreLayout);

		return centerPanel;
	}

	public static LayoutData getCentrePanelData() {
		BorderLayoutData centerData = new BorderLayoutData(
				Style.LayoutRegion.CENTER);
		centerData.setSplit(true);
		centerData.setMargins(new Margins(0));

		return centerData;
	}

	// Trees
	public void BuildSessionsTreePanel() {

		// Clearing first means a rebuild does not leave an earlier tree in the west panel; the new
		// tree's own toolbar (filter, expand, collapse) then becomes the panel's top component.
		m_wSessionManagementPanelWestPanel.removeAll();

		this.m_wSessionTreePanel = SessionManagementTreePanel
				.BuildSessionTree();
		m_wSessionManagementPanelWestPanel.add(m_wSessionTreePanel);
		m_wSessionManagementPanelWestPanel
				.setTopComponent(this.m_wSessionTreePanel.getTreeToolbar());

		// A context menu is built only for nodes of type "session", in any case; other node types
		// get none. The node is read from the current selection. The tree shows its context menu
		// on a right-click only once it has one, and the ContextMenu event, fired before the menu
		// shows, may still replace or cancel it.
		m_wSessionTreePanel.setContextMenu(new CatalogManagementContextMenu(new String[0]));
		m_wSessionTreePanel.addListener(Events.ContextMenu,
				new Listener<TreePanelEvent<SessionDetails>>() {
					public void handleEvent(TreePanelEvent<SessionDetails> e) {
						SessionDetails wEntryIndex = e
								.getTreePanel().getSelectionModel()
								.getSelectedItem();

						// The null check covers a right-click with nothing selected; the type
						// compares without case, so "Session" or "SESSION" also qualifies.
						if (wEntryIndex != null && wEntryIndex.getType().equalsIgnoreCase("session")) {
							String[] sContextMenu = new String[] { "Delete Session" };
							CatalogManagementContextMenu contextMenu = new CatalogManagementContextMenu(
									sContextMenu);
							contextMenu.AddMenuItems();
							// Each new menu gets its own listener that reads m_bWaiting when a
							// hide is attempted, not when the menu is built, so a flag set after
							// the menu opened still applies.
							contextMenu.addListener(Events.BeforeHide, new Listener<MenuEvent>() {
								public void handleEvent(MenuEvent me) {
									me.setCancelled(m_bWaiting);
								}
							});
							// A fresh menu is built on every session right-click, so the toolbar
							// holds the Delete Session item from the most recent menu.
							m_wToolbar.SetDeleteSessionMenuItem(contextMenu.GetMenuItem("Delete Session"));
							m_wSessionTreePanel.setContextMenu(contextMenu);
						} else {
							// Cancelling suppresses the menu for non-session nodes and for an
							// empty selection; the earlier menu stays attached to the tree but is
							// not shown for this click.
							e.setCancelled(true);
						}
					}
				});

	}

	/**
	 * The view's wait box, which opens when a right-click selects a session and its locks load,
	 * closes every menu while it is open; the tree's context menu stays open meanwhile.
	 */
	public void SetWaiting(boolean bWaiting) {
		m_bWaiting = bWaiting;
	}

	/**
	 * Expects to run once, after the centre panel exists, because it adds the rows and region
	 * panels without removing earlier ones.
	 */
	public void BuildDetailsEditPanel() {

		BuildSessionDetails();

		m_wSessionLockGrid = BuildLockGrid();
		m_wSessionLockGridPanel.add(m_wSessionLockGrid);

		// ------------------- Layout for the Edit Panel -------------------
		BorderLayoutData northData_edit = new BorderLayoutData(
				Style.LayoutRegion.NORTH, 200);

		// The details sit in the north of the centre panel, start 200 pixels tall and cannot be
		// collapsed.
		northData_edit.setCollapsible(false);
		// Dragging the split bar can make the details region at most 200 pixels high.
		northData_edit.setMaxSize(200);
		northData_edit.setSplit(true);
		northData_edit.setFloatable(true);
		m_wSessionManagementPanelCenterPanel.add(m_wSessionDetailsPanel,
				northData_edit);

		BorderLayoutData centreData_grid = new BorderLayoutData(
				Style.LayoutRegion.CENTER);

		centreData_grid.setCollapsible(false);
		centreData_grid.setMinSize(250);
		centreData_grid.setSplit(true);
		centreData_grid.setFloatable(true);
		m_wSessionManagementPanelCenterPanel.add(m_wSessionLockGridPanel,
				centreData_grid);
	}

	protected void BuildSessionDetails() {
		// An anchor of "-20" makes each row 20 pixels narrower than the fieldset.
		FormData formdata = new FormData("-20");

		m_wSessionDetails.setHeadingHtml(s_ksFieldsetTitle_Details);
		m_wSessionDetails.setLayout(new FormLayout());

		// Passing null adds a 5-pixel spacer row above the first label.
		m_wSessionDetails.add(SessionDetailsPanelAddLabel(null), formdata);

		m_wSessionDetails.add(SessionDetailsPanelAddLabel(m_wLabel_UserName),
				formdata);
		m_wSessionDetails.add(SessionDetailsPanelAddLabel(m_wLabel_StartTime),
				formdata);
		m_wSessionDetails.add(SessionDetailsPanelAddLabel(m_wLabel_Status),
				formdata);
		m_wSessionDetails.add(SessionDetailsPanelAddLabel(m_wLabel_HostName),
				formdata);

		m_wSessionDetailsPanel.add(m_wSessionDetails);
	}

	public void UpdateSessionDetails() {
		// Clearing first restores every caption and makes all four labels visible again, so rows
		// hidden for an earlier selection come back before the new values are applied.
		ClearSessionDetails();
		SessionDetails wSelectItem = m_wSessionTreePanel
				.getSelectionModel().getSelectedItem();
		if (wSelectItem != null) {
			String sItemType = wSelectItem.getType();
			// An empty type leaves the labels blank after the clear. A session fills all four
			// rows, while any other node type reuses the user-name row for its details text and
			// hides the rest.
			if (!sItemType.isEmpty()) {
				if (sItemType.equalsIgnoreCase("session")) {
					m_wLabel_UserName
							.setHtml(s_ksLabel_UserName
									+ escapeText(wSelectItem.getUserName()));
					m_wLabel_StartTime.setHtml(s_ksLabel_StartTime
							+ escapeText(wSelectItem.getStartTime()));
					m_wLabel_Status.setHtml(s_ksLabel_Status
							+ escapeText(wSelectItem.getStatus()));

					String sHost = wSelectItem.getHost();
					// A null or empty host hides the Machine Name row instead of showing a bare
					// caption.
					if (sHost != null && !sHost.isEmpty()) {
						m_wLabel_HostName.setHtml(s_ksLabel_HostName
								+ escapeText(sHost));
					} else {
						m_wLabel_HostName.setVisible(false);
					}

				} else {
					m_wLabel_UserName
							.setHtml(s_ksLabel_UserName
									+ escapeText(wSelectItem.getDetails()));
					m_wLabel_StartTime.setVisible(false);
					m_wLabel_Status.setVisible(false);
					m_wLabel_HostName.setVisible(false);

				}
			}

		}
	}

	/**
	 * Values pass through String.valueOf before HTML escaping. A null value therefore prints as
	 * the text null, and markup in a value, such as <b>, shows literally instead of being rendered
	 * by setHtml.
	 */
	private static String escapeText(Object value) {
		return SafeHtmlUtils.htmlEscape(String.valueOf(value));
	}

	/**
	 * Returns null when nothing is selected or when the tree has no selection model.
	 */
	public SessionDetails GetSelectedSessionItem() {
		SessionDetails wSelectedItem = null;

		if (this.m_wSessionTreePanel.getSelectionModel() != null) {
			wSelectedItem = m_wSessionTreePanel
					.getSelectionModel().getSelectedItem();
		}

		return wSelectedItem;
	}

	public void ClearSessionTree() {
		// Does nothing if no tree or store exists yet; otherwise it empties the store.
		if (m_wSessionTreePanel != null && m_wSessionTreePanel.getStore() != null) {
			m_wSessionTreePanel.getStore().removeAll();
		}
	}

	/**
	 * Resets only the four labels and leaves the tree, grid and toolbar as they are.
	 */
	public void ClearSessionDetails() {
		// Make all rows visible
		m_wLabel_StartTime.setVisible(true);
		m_wLabel_Status.setVisible(true);
		m_wLabel_HostName.setVisible(true);
		m_wLabel_UserName.setVisible(true);

		// Reset to Blank
		m_wLabel_UserName.setHtml(s_ksLabel_UserName);
		m_wLabel_StartTime.setHtml(s_ksLabel_StartTime);
		m_wLabel_Status.setHtml(s_ksLabel_Status);
		m_wLabel_HostName.setHtml(s_ksLabel_HostName);
	}

	public void ClearLockGrid() {
		// Gives the grid a new empty store rather than emptying the current one, so a store passed
		// earlier to BindGridData is not itself cleared.
		m_wSessionLockGrid.setGridStore(new ListStore<SessionLockDetails>());
	}

	public void ResetToolbar() {
		m_wToolbar.Reset();
	}

	/**
	 * Hands the caller's store to the lock grid; needs BuildDetailsEditPanel to have created the
	 * grid.
	 */
	public void BindGridData(ListStore<SessionLockDetails> store) {
		this.m_wSessionLockGrid.setGridStore(store);
	}

	/**
	 * Loads the JSON into the existing tree store through SessionManagementModel, then binds the
	 * filter to that store again so filtering acts on the reloaded nodes.
	 */
	public void BindSessionTree(String sJSONResponse) {
		SessionManagementTreePanel.RebindTreeStore(
				m_wSessionTreePanel.getStore(), sJSONResponse);
		m_wSessionTreePanel.RebindFilter();
	}

	/**
	 * A non-null label gets a 200x20 row; null gives an empty 200x5 row that serves as a spacer.
	 */
	public static HorizontalPanel SessionDetailsPanelAddLabel(
			Label wLabelWidget) {
		HorizontalPanel vpanel_label = new HorizontalPanel();
		if (null != wLabelWidget) {
			vpanel_label.setSize(200, 20);
			vpanel_label.add(wLabelWidget);
		} else {
			vpanel_label.setSize(200, 5);
		}

		return vpanel_label;
	}

	/**
	 * Column ids double as the property names the grid reads, for example "Lock Type". The widths
	 * add up to 150+100+150+200 = 600 pixels, and the grid starts on an empty store until
	 * BindGridData supplies one.
	 */
	public static SessionManagementLockGrid BuildLockGrid() {

		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

		ColumnConfig columnCatalogItem = new ColumnConfig("Catalog Name",
				"Catalog Name", 150);
		ColumnConfig columnLockType = new ColumnConfig("Lock Type",
				"Lock Type", 100);
		ColumnConfig columnLockISO = new ColumnConfig("Lock Isolation",
				"Lock Isolation", 150);
		ColumnConfig columnCatalogPath = new ColumnConfig("Catalog Path",
				"Catalog Path", 200);

		columns.add(columnCatalogItem);
		columns.add(columnLockType);
		columns.add(columnLockISO);
		columns.add(columnCatalogPath);

		ColumnModel columnModel = new ColumnModel(columns);
		ListStore<SessionLockDetails> wDetails = new ListStore<SessionLockDetails>();

		return new SessionManagementLockGrid(wDetails, columnModel);
	}

}
