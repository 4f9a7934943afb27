/*
 * Lays out the permission management screen: a refresh toolbar on top, the catalog tree in the
 * west region, the user/profile panel in the center, and right-aligned Review Changes and Submit
 * buttons below. Catalog selection and refresh calls arriving from outside are forwarded to the
 * child panels, and onRefresh hands the same data to both. Help opens a page under the module base
 * URL in a browser window named "help".
 */
package com.quarazo.client.framework.permissionManagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.HelpResource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.Utils.permissionManagement.PermissionStringConstants;
import com.quarazo.client.framework.DataPanelBaseI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.events.permissionsManagement.RefreshEventData;
import com.quarazo.client.mvc.model.permissionManagement.CatalogData;
import com.quarazo.client.mvc.model.permissionManagement.PermissionsModel;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;

public class PermissionsMainPanel extends ContentPanel implements DataPanelBaseI {

	/**
	 * Both child panels are built during field initialization, before the constructor body places
	 * them in the layout.
	 */
	private PermissionsUserProfilePanel userAndProfilePanel = new PermissionsUserProfilePanel();
	private PermissionsCatalogPanel catalogPanel = new PermissionsCatalogPanel();
	
	@Override
	public void onHelp(AppEvent event){
		String html = HelpResource.permission_management();
		String moduleBase = GWT.getModuleBaseURL();
		String htmllink = moduleBase + html;
		// Because the window name is fixed, repeated help requests reuse the same browser window
		// rather than opening new ones.
		Window.open(htmllink, "help", "");
	}

	public PermissionsMainPanel() {
		BorderLayout borderLayout = new BorderLayout();
		setLayout(borderLayout);
		setHeaderVisible(false);

		setFrame(true);
		
		ToolBar permissionsToolbar = new PermissionsMainToolBar();
		setTopComponent(permissionsToolbar);
		
		// The catalog tree takes a quarter of the width, never less than 150 pixels, and the split
		// bar lets the user resize it; the center region takes the remaining 0.75 with a 450 pixel
		// minimum.
		BorderLayoutData westData = new BorderLayoutData(Style.LayoutRegion.WEST, 0.25f);
		westData.setMinSize(150);
		westData.setCollapsible(false);
		westData.setSplit(true);
		westData.setMargins(new Margins(2));
		add(catalogPanel, westData);

		BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER, .75f);
		centerData.setMinSize(450);
		centerData.setCollapsible(false);
		centerData.setMargins(new Margins(2));
		add(userAndProfilePanel, centerData);

		addButtons();
	}

	private void addButtons() {
		setButtonAlign(Style.HorizontalAlignment.RIGHT);
		
		Button reviewChangesButton = new Button(PermissionStringConstants.INSTANCE.reviewChanges());
		addButton(reviewChangesButton);
		reviewChangesButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				// The review dialog opens only when PermissionsModel holds pending changes;
				// otherwise a message says there is nothing uncommitted.
				if (PermissionsModel.INSTANCE.getPermissionChanges().hasChanges()) {
					new PermissionsReviewChanges().show();
				} else {
					ERwinMessageBox.alert(
							PermissionStringConstants.INSTANCE.reviewChanges(),
							PermissionStringConstants.INSTANCE.noUncommitedChanges(),
							null);
				}
			}
		});
		

		Button submitButton = new Button(StringConstants.INSTANCE.submit());
		addButton(submitButton);
		submitButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				Dispatcher dispatcher = Dispatcher.get();
				// Submit only dispatches an event without payload; the pending changes are not
				// gathered in this panel.
				dispatcher.dispatch(new AppEvent(CustomEvents.PermissionManagementSubmit, null));
			}
		});
	}

	/**
	 * Selection changes go only to the user/profile panel, since the catalog panel is where they
	 * start.
	 */
	public void catalogSelected(CatalogData catalogSelected) {
		userAndProfilePanel.catalogSelected(catalogSelected);
	}
	
	public void catalogDeselected() {
		userAndProfilePanel.catalogDeselected();
	}

	public void onRefresh(RefreshEventData data) {
		catalogPanel.refresh(data);
		userAndProfilePanel.refresh(data);
	}
}
