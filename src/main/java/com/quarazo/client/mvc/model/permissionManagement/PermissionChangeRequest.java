package com.quarazo.client.mvc.model.permissionManagement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *         This is a pure Java class that can be used to collate changes done on to permissions
 * It keeps a record of individual changes made by user to the user interface and groups these changes
 * under a generic banner
 */
public class PermissionChangeRequest {
    boolean isAssigned;
    private CatalogData catalog;
    private List<ProfileAssignmentData> selectedProfiles;
    private List<UserData> selectedUsers = null;
    private ProfileAssignmentTreeStore profileStore;

    /**
     * The constructor to create a new permission change list.
     * The arguments are pretty much self explanatory.
     * @param isAssigned type
     * @param catalog catalog data object
     * @param selectedProfiles profiles that are changed
     * @param selectedUsers, all users for whom profiles are modified. Value ignored if <code>isAssigned</code> is false
     * @param profileStore data store to be used in order to work out the changes proposed
     */
    public PermissionChangeRequest(
            boolean isAssigned,
            CatalogData catalog,
            List<ProfileAssignmentData> selectedProfiles,
            List<UserData> selectedUsers,
            ProfileAssignmentTreeStore profileStore) {
        // Users are kept only for an assignment. For an unassignment selectedUsers stays null, and
        // that path never reads it.
        this.isAssigned = isAssigned;
        this.catalog = catalog;
        this.selectedProfiles = selectedProfiles;
        if (isAssigned) {
            this.selectedUsers = selectedUsers;
        }
        this.profileStore = profileStore;
    }

    /**
     * This method works out the permission changes described by this request
     * @return List<PermissionChangeData> the changes of this request
     */
    List<PermissionChangeData> getChanges() {
        // Both paths also add or remove nodes in profileStore, so the tree shows the request as
        // soon as its changes are computed.
        List<PermissionChangeData> changes = new ArrayList<PermissionChangeData>();
        if (isAssigned) {
            getAssignmentChanges(changes);
        } else {
            getUnassignmentChanges(changes);
        }
        return changes;
    }

    /**
     * This method is invoked internally to create a new list of changes
     * when the change request pertains to unassignment
     * @param changes list of change request
     */
    void getUnassignmentChanges(List<PermissionChangeData> changes) {
        /*
         * If this is an unassignment, then simply traverse through all selected
         * profiles.
         */
        Integer catalogId = catalog.getCatalogID();
        // The catalog values are computed once and shared by every change in this request.
        String catalogPath = catalog.getCatalogPath();
        String catalogType = catalog.getCatalogType();
        String profileName = "";
        String userName = "";
        String userType = "";
        Iterator<ProfileAssignmentData> iter = selectedProfiles.iterator();
        ProfileAssignmentData parent;
        while (iter.hasNext()) {
            ProfileAssignmentData profileData = iter.next();

            // A selected user node gives one change for its parent profile. A selected profile
            // gives one change for each user under it.
            if (!profileData.isProfile()) {
                // user is selected, get the parent of this and that will
                // be the profile
                if (profileStore.contains(profileData)) {
                    // Reached only while the user node is still in the store. Once it has been
                    // removed, for example through its profile selected earlier in the list, it
                    // gives no second change.
                    parent = profileStore.getParent(profileData);
                    profileName = parent.getName();
                    userName = profileData.getName();
                    userType = profileData.getType().toString();
                    
                    PermissionChangeData permissionChange = new PermissionChangeData(
                            isAssigned, profileName, userName, userType,
                            catalogId, catalogPath, catalogType);
                    changes.add(permissionChange);
                    // The user node is removed after its change is recorded, so a later selection
                    // of its profile does not see it again.
                    profileStore.remove(profileData);
                }
            } else {
                // Profile Data has come here
                List<ProfileAssignmentData> children = profileStore
                        .getChildren(profileData);
                // A profile with no users under it gives no change.
                if (children != null && !children.isEmpty()) {
                    Iterator<ProfileAssignmentData> childIter = children
                            .iterator();
                    while (childIter.hasNext()) {
                        ProfileAssignmentData childProfileData = childIter
                                .next();
                        profileName = profileData.getName();
                        userName = childProfileData.getName();
                        userType = childProfileData.getType().toString();
                        PermissionChangeData permissionChange = new PermissionChangeData(
                                isAssigned, profileName, userName, userType,
                                catalogId, catalogPath, catalogType);
                        changes.add(permissionChange);
                        // remember to clean up this ProfileAssignmentData
                        // object
                        profileStore.remove(childProfileData);
                    }
                }
            }
        }
    }

    /**
     * This method is invoked internally to create a new list of changes
     * when the change request pertains to assignment
     * @param changes list of change request
     */
    void getAssignmentChanges(List<PermissionChangeData> changes) {
        /*
         * If this is an assignment, then for all selected users get the selected profiles
         */
        Integer catalogId = catalog.getCatalogID();
        String catalogPath = catalog.getCatalogPath();
        String catalogType = catalog.getCatalogType();
        String profileName = "";
        String userName = "";
        String userType = "";
        // selectedUsers is set only when isAssigned is true, which is the only case that reaches
        // here.
        Iterator<UserData> userIter = selectedUsers.iterator();
        while (userIter.hasNext()) {
            UserData userData = userIter.next();
            // Every selected user is paired with every selected profile: 2 users and 3 profiles
            // give up to 6 changes.
            Iterator<ProfileAssignmentData> profileIter = selectedProfiles
                    .iterator();
            while (profileIter.hasNext()) {
                ProfileAssignmentData profileData = profileIter.next();
                // A selected user node stands for the profile it sits under. The profile is
                // assigned to the selected users, not to that node's user.
                if (!profileData.isProfile()) {
                    // user node is selected
                    // get its parent
                    profileData = profileStore.getParent(profileData);
                }
                profileName = profileData.getName();
                userName = userData.getName();
                userType = userData.getType().toString();
                // new user node under the profile; only added if the store does not have it yet
                ProfileAssignmentData assignment = new ProfileAssignmentData(
                        userName, userData.getType(), profileData);

                // The node is added at once, so a later pair that the store already contains, such
                // as a profile selected both directly and through one of its users, is skipped.
                if (!profileStore.contains(assignment)) {
                    profileStore.add(profileData, assignment, false);
                    PermissionChangeData permissionChange = new PermissionChangeData(
                            isAssigned, profileName, userName, userType,
                            catalogId, catalogPath, catalogType);
                    changes.add(permissionChange);
                }
            }
        }
    }
}
