/*
 * Turns a press of the assign or unassign arrow into a profile-assignment change event.
 * componentSelected decides the direction by comparing the pressed button with the assignProfile
 * reference given at construction. It reads the current catalog and selected profile entries from
 * the profile panel, and for assignment also the selected users from the user panel. Any missing
 * piece stops with an alert; otherwise a PermissionChangeRequest is dispatched through the GXT
 * Dispatcher and the affected profile nodes are expanded.
 */
package com.quarazo.client.framework.permissionManagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.permissionManagement.PermissionStringConstants;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.permissionManagement.CatalogData;
import com.quarazo.client.mvc.model.permissionManagement.PermissionChangeRequest;
import com.quarazo.client.mvc.model.permissionManagement.ProfileAssignmentData;
import com.quarazo.client.mvc.model.permissionManagement.UserData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.button.Button;

import java.util.Iterator;
import java.util.List;

class ModifierSelectionListener extends SelectionListener<ButtonEvent> {

	final PermissionsProfilePanel profilePanel;
	final PermissionsUserPanel usersPanel;
	final Button assignProfile;
	
	ModifierSelectionListener(PermissionsProfilePanel profilePanel,
			PermissionsUserPanel usersPanel, Button assignProfile) {
		this.profilePanel = profilePanel;
		this.usersPanel = usersPanel;
		this.assignProfile = assignProfile;
	}

	@Override
	public void componentSelected(ButtonEvent ce) {
		// Identity comparison: the unassign button, or any other button sharing this listener,
		// yields false and takes the unassign path.
		boolean isAssignment = ce.getButton() == assignProfile;

		CatalogData catalog = profilePanel.getCurrentCatalog();
		if (catalog == null) {
			ERwinMessageBox.alert(
					PermissionStringConstants.INSTANCE.selectCatalogErrorTitle(),
					PermissionStringConstants.INSTANCE.selectCatalogErrorBody(), null);
			return;
		}

		// Stays null on unassignment, so the request then carries null users and the users panel
		// is never consulted.
		List<UserData> selectedUsers = null;
		if (isAssignment) {
			selectedUsers = usersPanel.getSelectedUsers();
			if (selectedUsers.size() == 0) {
				ERwinMessageBox.alert(
						PermissionStringConstants.INSTANCE.selectUsersErrorTitle(),
						PermissionStringConstants.INSTANCE.selectUsersErrorBody(), null);
				return;
			}
		}

		List<ProfileAssignmentData> profile = profilePanel.getSelectedProfile();
		// An empty profile selection blocks both directions, but the unassign path shows the
		// assigned-user message instead of the profile message.
		if (profile.size() == 0) {
			if (isAssignment) {
				ERwinMessageBox.alert(
					PermissionStringConstants.INSTANCE.selectProfileErrorTitle(),
					PermissionStringConstants.INSTANCE.selectProfileErrorBody(),
					null);
			} else {
				ERwinMessageBox.alert(
						PermissionStringConstants.INSTANCE.selectAssignedUserErrorTitle(),
						PermissionStringConstants.INSTANCE.selectAssignedUserErrorBody(),
						null);
			}
			return;
		}
		
		PermissionChangeRequest changePacket = new PermissionChangeRequest(isAssignment, catalog,
				profile, selectedUsers, profilePanel.getStore());

		Dispatcher dispatcher = Dispatcher.get();
		dispatcher.dispatch(new AppEvent(CustomEvents.PermissionManagementChangeProfileAssignment,changePacket));

		// Expansion happens after the dispatch, and only for entries whose isProfile is true;
		// other selected nodes are skipped.
		if (isAssignment) {
			Iterator<ProfileAssignmentData> iter = profile.iterator();
			while (iter.hasNext()) {
				ProfileAssignmentData profileData = iter.next();
				if (profileData.isProfile()) {
					profilePanel.getTree().setExpanded(profileData, true);
				}
			}
		}
	}
}
