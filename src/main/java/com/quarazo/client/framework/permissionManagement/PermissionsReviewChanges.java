/*
 * Modal window that lists the pending permission changes held by PermissionsModel in a grid, so
 * the user can pick rows to drop. The Remove button does not edit the grid. It dispatches the
 * selected rows as a PermissionManagementRemoveChange event. Whether the last submit failed is
 * read once at construction, and it decides both the window's minimum width and whether a status
 * column is added. Each cell renderer wraps its value in a span whose qtitle is the column header,
 * looked up through the columnModel field. Values are escaped with SafeHtmlUtils.
 */
package com.quarazo.client.framework.permissionManagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.Utils.permissionManagement.PermissionStringConstants;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.permissionManagement.PermissionChangeData;
import com.quarazo.client.mvc.model.permissionManagement.PermissionsModel;
import com.quarazo.client.mvc.model.usermanagement.UserManagementModelDataFormatter;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.List;

public class PermissionsReviewChanges extends Window {

	private static final String BODY_STYLE = "padding: 5px";

	/**
	 * Assigned in createGrid. The renderers read it when they draw, to find the header of their
	 * own column by property id.
	 */
	private ColumnModel columnModel;

	private ListStore<PermissionChangeData> changesStore = null;
	/**
	 * Read once from the model. If a later submit fails while the window is open, the window does
	 * not change.
	 */
	private boolean lastSubmitFailed = false;

	private Grid<PermissionChangeData> grid = null;

	public PermissionsReviewChanges() {

		// setup this window
		setLayout(new FitLayout());
		setModal(true);
		setHeadingHtml(PermissionStringConstants.INSTANCE.reviewUncommitedChanges());
		setIcon(AbstractImagePrototype.create(Resource.INSTANCE.permission()));
		setMinHeight(500);

		setBodyStyle(BODY_STYLE);

		setButtonAlign(Style.HorizontalAlignment.RIGHT);

		changesStore = PermissionsModel.INSTANCE.getPermissionChanges().getChanges();
		lastSubmitFailed = PermissionsModel.INSTANCE.getPermissionChanges().lastSubmitFailed();

		// The extra 200 pixels of minimum width make room for the 700-pixel status column that is
		// added only in this case.
		if (lastSubmitFailed)
			setMinWidth(1100);
		else
			setMinWidth(900);

		ContentPanel cp = new ContentPanel();
		cp.setLayout(new FitLayout());
		cp.setHeaderVisible(false);
		// The toolbar's handler reads the grid field, which createGrid sets on the next line. That
		// is fine because the handler runs only on a click, after construction has finished.
		cp.setTopComponent(createToolBar());
		cp.add(createGrid());

		add(cp);

		addCloseButton();
	}

	private void addCloseButton() {
		Button closeButton = new Button(StringConstants.INSTANCE.close());
		addButton(closeButton);

		// The window is captured in a local because inside the anonymous listener, this refers to
		// the listener. The button hides the window.
		final Window thisWindow = this;
		closeButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				thisWindow.hide();
			}
		});
	}

	private ToolBar createToolBar() {

		SelectionListener<ButtonEvent> handler = new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {

				// With nothing selected, an alert with no callback is shown. Otherwise the
				// selected rows are dispatched as they are, and a handler elsewhere does the
				// actual removal.
				List<PermissionChangeData> changesRemoved = grid.getSelectionModel().getSelectedItems();
				if (changesRemoved.isEmpty()) {
					ERwinMessageBox.alert(PermissionStringConstants.INSTANCE.reviewUncommitedChanges(), PermissionStringConstants.INSTANCE.selectChangesToRemove(), null);
				} else {
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.PermissionManagementRemoveChange, changesRemoved));
				}
			}

		};

		ToolBar toolBar = new ToolBar();

		Button removeChange = new Button(PermissionStringConstants.INSTANCE.remove(), AbstractImagePrototype.create(Resource.INSTANCE.delete()));
		removeChange.addSelectionListener(handler);

		toolBar.add(removeChange);

		return toolBar;
	}

	private Grid<PermissionChangeData> createGrid() {

		// configuration for columns
		List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
		configs.add(createChangeCatalogColumn());
		configs.add(createChangeUserColumn());
		configs.add(createChangeTypeColumn());
		configs.add(createChangeProfileColumn());

		if (lastSubmitFailed)
			configs.add(createChangeStatusColumn());

		columnModel = new ColumnModel(configs);

		grid = new Grid<PermissionChangeData>(changesStore, columnModel);
		grid.setBorders(false);
		grid.setStripeRows(true);
		grid.setColumnLines(true);

		// allow column reordering
		grid.setColumnReordering(true);

		return grid;
	}

	private ColumnConfig createChangeTypeColumn() {

		GridCellRenderer<PermissionChangeData> type = new GridCellRenderer<PermissionChangeData>() {
			@Override
			public String render(PermissionChangeData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<PermissionChangeData> store, Grid<PermissionChangeData> grid) {
				// The property is unboxed, so a null value would throw. For example, true renders
				// as a green "Assigned" and false as a red "Unassigned".
				Boolean val = (Boolean) model.get(property);
				String style = val ? "green" : "red";
				String stringVal = val ? "Assigned" : "Unassigned";
				return "<span qtitle='" + columnModel.getColumnById(property).getHeaderHtml() + "' style='color:"+ style + "'>" + stringVal + "</span>";
			}
		};

		ColumnConfig column = new ColumnConfig();
		column.setId("type");
		column.setHeaderHtml(PermissionStringConstants.INSTANCE.permissionChangeType());
		column.setWidth(100);
		// Marks the change-type column as the row header.
		column.setRowHeader(true);
		column.setRenderer(type);

		return column;
	}

	private ColumnConfig createChangeProfileColumn() {

		ColumnConfig column = new ColumnConfig();
		column.setId("profile");
		column.setHeaderHtml(PermissionStringConstants.INSTANCE.permissionProfile());
		// This column has no renderer, so the grid's default rendering shows the profile value.
		column.setWidth(125);

		return column;
	}

	private ColumnConfig createChangeUserColumn() {

		GridCellRenderer<PermissionChangeData> user = new GridCellRenderer<PermissionChangeData>() {
			@Override
			public String render(PermissionChangeData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<PermissionChangeData> store, Grid<PermissionChangeData> grid) {

				// userType must not be null, because equals is called on it. Unlike the profile
				// tree, any unknown type falls to the plain user icon.
				String val = (String) model.get(property);
				String userType = model.getUserType();
				String userImage = "";

				// "1" = windows user, "2" = group, anything else = user
				if (userType.equals("1")) {
					userImage = AbstractImagePrototype.create(Resource.INSTANCE.windows_user()).getHTML();
				} else if (userType.equals("2")) {
					userImage = AbstractImagePrototype.create(Resource.INSTANCE.group()).getHTML();
					// Only group names go through the formatter, and this happens before the value
					// is escaped. For example, type "2" gives the group icon followed by the
					// formatted group name.
					val = UserManagementModelDataFormatter.INSTANCE.getUserFormattedGroupName(val);
				} else {
					userImage = AbstractImagePrototype.create(Resource.INSTANCE.user()).getHTML();
				}

				// String.valueOf turns a null name into the text "null" instead of throwing.
				return "<span qtitle='" + columnModel.getColumnById(property).getHeaderHtml() + "'>" + userImage + "&nbsp;" + SafeHtmlUtils.htmlEscape(String.valueOf(val)) + "</span>";
			}
		};

		ColumnConfig column = new ColumnConfig();
		column.setId("user");
		column.setHeaderHtml(PermissionStringConstants.INSTANCE.permissionChangeUser());
		column.setWidth(320);
		column.setRenderer(user);

		return column;
	}

	private ColumnConfig createChangeCatalogColumn() {

		GridCellRenderer<PermissionChangeData> catalog = new GridCellRenderer<PermissionChangeData>() {
			@Override
			public String render(PermissionChangeData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<PermissionChangeData> store, Grid<PermissionChangeData> grid) {

				String val = (String) model.get(property);
				// catalogType must not be null, because equals is called on it.
				String catalogType = model.getCatalogType();
				String catalogImage = "";

				// "M" = mart, "D" = data model, "T" = template, anything else = library
				if (catalogType.equals("M")) {
					// The image paths are relative, and each icon is drawn at 14 by 14 pixels.
					// Only the template icon uses a .bmp file.
					catalogImage = "MartAdminConsole/catalog/mart.png";
				} else if (catalogType.equals("D")) {
					catalogImage = "MartAdminConsole/catalog/model.png";
				} else if (catalogType.equals("T")) {
					catalogImage = "MartAdminConsole/catalog/template.bmp";
				} else {
					catalogImage = "MartAdminConsole/catalog/library.png";
				}

				return "<span qtitle='" + columnModel.getColumnById(property).getHeaderHtml() + "'><img src= \"" + catalogImage + "\" width=\"14\" height=\"14\" /> &nbsp;" + SafeHtmlUtils.htmlEscape(String.valueOf(val)) + "</span>";
			}
		};

		ColumnConfig column = new ColumnConfig();
		column.setId("catalog");
		column.setHeaderHtml(PermissionStringConstants.INSTANCE.permissionCatalog());
		column.setWidth(320);
		column.setRenderer(catalog);

		return column;
	}

	private ColumnConfig createChangeStatusColumn() {

		GridCellRenderer<PermissionChangeData> status = new GridCellRenderer<PermissionChangeData>() {
			@Override
			public String render(PermissionChangeData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<PermissionChangeData> store, Grid<PermissionChangeData> grid) {

				// A row with no status renders as an empty red span instead of the text "null".
				String val = (String) model.get(property);
				if (val == null) {
					val = "";
				}

				return "<span qtitle='" + columnModel.getColumnById(property).getHeaderHtml() + "' style='color:red'>" + SafeHtmlUtils.htmlEscape(val) + "</span>";
			}
		};

		ColumnConfig column = new ColumnConfig();
		column.setId("status");
		column.setHeaderHtml(PermissionStringConstants.INSTANCE.permissionChangeStatus());
		column.setWidth(700);
		column.setRenderer(status);

		return column;
	}

}
