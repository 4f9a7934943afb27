/*
 * Builds the strip between the user and profile panels, with the assign arrow in the north half
 * and the unassign arrow in the south half, and wires drag and drop from the user list onto the
 * profile tree. Both buttons share one ModifierSelectionListener, which tells them apart by the
 * assign button reference. Dropping users onto a profile tree node dispatches the same
 * PermissionManagementChangeProfileAssignment event as the assign button, as an assignment
 * request. The drag source and drop target share the group "Assignment", so the profile tree
 * accepts drags from the user list.
 */
package com.quarazo.client.framework.permissionManagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.permissionManagement.PermissionStringConstants;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.permissionManagement.CatalogData;
import com.quarazo.client.mvc.model.permissionManagement.PermissionChangeRequest;
import com.quarazo.client.mvc.model.permissionManagement.ProfileAssignmentData;
import com.quarazo.client.mvc.model.permissionManagement.UserData;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.dnd.TreePanelDragSource;
import com.extjs.gxt.ui.client.dnd.TreePanelDropTarget;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.DNDEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.List;

public class PermissionsModifierToolBar extends ContentPanel {

	PermissionsModifierToolBar(final PermissionsProfilePanel profilePanel,
			final PermissionsUserPanel usersPanel) {
		final BorderLayout borderLayout = new BorderLayout();
		setLayout(borderLayout);

		setHeaderVisible(false);

		ContentPanel topPanel = new ContentPanel();
		topPanel.setHeaderVisible(false);
		ToolBar topPanelToolBar = new ToolBar();
		topPanelToolBar.setBorders(false);
		topPanelToolBar.setAlignment(Style.HorizontalAlignment.CENTER);
		topPanelToolBar.setWidth(width);

		final Button assignProfile = new Button("", AbstractImagePrototype.create(Resource.INSTANCE.rightArrow()));
		assignProfile.setToolTip(PermissionStringConstants.INSTANCE.assignProfile());
		topPanelToolBar.add(assignProfile);

		// The assign toolbar is the bottom component of the north half and the unassign toolbar
		// the top component of the south half, so both arrows sit against the shared border in the
		// middle of the strip.
		topPanel.setBottomComponent(topPanelToolBar);

		// Each half gets 0.5 of the height, with no split bar and no collapsing, so the arrows
		// stay put.
		BorderLayoutData userPanelNorthData = new BorderLayoutData(Style.LayoutRegion.NORTH, .5f);
		userPanelNorthData.setCollapsible(false);
		userPanelNorthData.setSplit(false);
		add(topPanel, userPanelNorthData);

		ContentPanel bottomPanel = new ContentPanel();
		bottomPanel.setHeaderVisible(false);
		ToolBar bottomPanelToolBar = new ToolBar();
		bottomPanelToolBar.setBorders(false);
		bottomPanelToolBar.setAlignment(Style.HorizontalAlignment.CENTER);

		final Button unassignProfile = new Button("", AbstractImagePrototype.create(Resource.INSTANCE.leftArrow()));
		unassignProfile.setToolTip(PermissionStringConstants.INSTANCE.unassignProfile());
		bottomPanelToolBar.add(unassignProfile);

		bottomPanel.setTopComponent(bottomPanelToolBar);

		BorderLayoutData userPanelSouthData = new BorderLayoutData(Style.LayoutRegion.SOUTH, .5f);
		userPanelSouthData.setCollapsible(false);
		userPanelSouthData.setSplit(false);
		add(bottomPanel, userPanelSouthData);

		// A single listener instance handles both buttons; it needs the assign button reference to
		// tell which one was pressed.
		SelectionListener<ButtonEvent> handler = new ModifierSelectionListener(profilePanel, usersPanel, assignProfile);
		assignProfile.addSelectionListener(handler);
		unassignProfile.addSelectionListener(handler);
		setupDragDrop(profilePanel, usersPanel);
	}

	private void setupDragDrop(final PermissionsProfilePanel profilePanel,
			final PermissionsUserPanel usersPanel) {
		
		TreePanelDragSource source = new TreePanelDragSource(usersPanel.getUserList()) {
			@Override
			protected void onDragDrop(DNDEvent e) {//do nothing as an override
			}

			@Override
			protected void onDragStart(DNDEvent e) {
				super.onDragStart(e);
				// Starting a drag clears the profile tree selection.
				profilePanel.getTree().getSelectionModel().deselectAll();
			}
		};

		TreePanelDropTarget target = new TreePanelDropTarget(profilePanel.getTree()) {

			@Override
			protected void onDragDrop(DNDEvent event) {

				Object data = event.getData();

				// Only list payloads are handled; any other drop data is ignored without an event.
				if (data instanceof List<?>) {

					CatalogData catalog = profilePanel.getCurrentCatalog();
					// Without a selected catalog the drop is cancelled after the alert, and no
					// request is sent.
					if (catalog == null) {
						ERwinMessageBox.alert(PermissionStringConstants.INSTANCE.selectCatalogErrorTitle(),
								PermissionStringConstants.INSTANCE.selectCatalogErrorBody(), null);
						event.setCancelled(true);
						return;
					}

					// The users come from the user panel's current selection, not from the drag
					// payload.
					List<UserData> selectedUsers = usersPanel.getSelectedUsers();
					List<ProfileAssignmentData> profile = new ArrayList<ProfileAssignmentData>();
					// activeItem is the tree node under the pointer; if it is not a profile, its
					// "parent" property is used instead, so dropping on a child entry assigns to
					// the profile that holds it.
					ProfileAssignmentData selectedProfile = (ProfileAssignmentData)activeItem.getModel();
					if (!selectedProfile.isProfile()) {
						selectedProfile = (ProfileAssignmentData) selectedProfile.get("parent");
					}
					profile.add(selectedProfile);

					// Always an assignment, carrying the one resolved profile in a single-element
					// list.
					PermissionChangeRequest changePacket = new PermissionChangeRequest(true, catalog, profile,
							selectedUsers, profilePanel.getStore());

					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(CustomEvents.PermissionManagementChangeProfileAssignment,changePacket));
				}
			}
		};

		// Leaf drops are allowed so that child entries accept users, who are then redirected to
		// the parent profile.
		target.setAllowDropOnLeaf(true);
		// Both sides use the same group name, so drags from the user list can drop on the profile
		// tree.
		source.setGroup("Assignment");
		target.setGroup("Assignment");
	}
	
}
