package com.quarazo.client.mvc.model.permissionManagement;

import com.google.gwt.json.client.JSONArray;

import java.util.HashSet;
import java.util.Set;

/**
 *         This is a special case of {@link com.quarazo.client.mvc.model.permissionManagement.CatalogData} data structure,
 * which, in addition to basic catalog metadata, contains data regarding what profiles are assigned to a user on
 * that catalog.
 *
 */
public class PermissionsForUserOnCatalog extends CatalogData {

    public static final String IS_PROFILE_INHERITED = "isProfileInherited";
    public static final String IS_UNCOMMITED_PROFILEINHERITED = "isUncommitedInherited";
    public static final String P_LIST = "pList";
    public static final String UNCOMMITED_P_LIST = "uncommitedPList";

    /**
     * This method overrides the superclass to return the catalog id for which the permission is being considered.
     * The superclass's {@link CatalogData#getCatalogID()} reads the id as a string; here it is stored as an Integer.
     * @return Integer catalog id
     */
    @Override
    public Integer getCatalogID() {
        // Here the id is stored as an Integer, unlike the string read by CatalogData. A string id
        // here fails the cast.
        return (Integer) get("id");
    }

    /**
     * This method returns the list of profiles for the user and catalog
     * @param uncommited - if true get the list of profiles, uncommited or not
     * @return Set<String>, set of profile names
     */
    public Set<String> getProfileList(boolean uncommited) {
        // The uncommitted list is the committed list with the pending assignments and
        // unassignments applied.
        String pListName = P_LIST;
        if (uncommited) {
            pListName = UNCOMMITED_P_LIST;
        }
        // Returns null until updateProfileList has stored the list.
        return (Set<String>) get(pListName);
    }

    /**
     * This method checks if the permissions for the catalog are inherited.
     * The value returned could be different based on whether inherited profiles have
     * been committed or not.
     * @param uncommited - if we ask about uncommited permissions.
     * @return boolean, true if permission is inherited. Otherwise false
     */
    public boolean isPermissionInherited(boolean uncommited) {
        String inheritedKey = IS_PROFILE_INHERITED;
        if (uncommited) {
            inheritedKey = IS_UNCOMMITED_PROFILEINHERITED;
        }
        Boolean isInherited = get(inheritedKey);
        // A missing flag counts as not inherited.
        if (isInherited != null && isInherited) {
            return true;
        }
        return false;
    }

    /**
     * This method updates profile list for the catalog node
     * @param assignedProfiles
     * @param unassignedProfiles
     */
    public void updateProfileList(Set<String> assignedProfiles,
            Set<String> unassignedProfiles) {
        // On entry P_LIST holds the server's JSONArray or nothing. This method replaces it with a
        // Set<String>.
        JSONArray profileArray = (JSONArray) get(P_LIST);
        Set<String> commitedProfiles = new HashSet<String>();
        // The parent's lists are read as sets, so the parent must be updated before its children.
        PermissionsForUserOnCatalog parentCatalog = get("parent");

        String profileName;
        // With no committed profiles of its own, the node takes its parent's committed list and is
        // marked inherited. A root with none keeps an empty set.
        if (profileArray == null || profileArray.size() == 0) {
            if (parentCatalog != null) {
                commitedProfiles = parentCatalog.getProfileList(false);
                set(IS_PROFILE_INHERITED, new Boolean(true));
            }
        } else {
            int sizeOfCommitedArray = profileArray.size();
            for (int readIndex = 0; readIndex < sizeOfCommitedArray; readIndex++) {
                // Every entry is expected to be a JSON string.
                profileName = profileArray.get(readIndex).isString()
                        .stringValue();
                commitedProfiles.add(profileName);
            }
        }
        set(P_LIST, commitedProfiles);
        // When the committed list is inherited and nothing is being assigned, the uncommitted list
        // is inherited too, and unassignments are not applied.
        if (isPermissionInherited(false)
                && (assignedProfiles == null || assignedProfiles.size() == 0)) {
            // we have to make sure uncommited profiles are also inherited
            set(UNCOMMITED_P_LIST, parentCatalog.getProfileList(true));
            set(IS_UNCOMMITED_PROFILEINHERITED, true);
            return;
        }
        Set<String> uncommitedProfiles = new HashSet<String>();
        // Inherited profiles are not copied in. With own {A, B}, unassigned {B} and assigned {C},
        // the result is {A, C}.
        if (!isPermissionInherited(false) && commitedProfiles != null) {
            uncommitedProfiles.addAll(commitedProfiles);
        }
        if (unassignedProfiles != null) {
            uncommitedProfiles.removeAll(unassignedProfiles);
        }
        if (assignedProfiles != null) {
            uncommitedProfiles.addAll(assignedProfiles);
        }
        /*
         * An empty uncommitted list is inherited from the parent, if there is one.
         * A root catalog has no parent, so its own (possibly empty) list is kept.
         */
        if ((uncommitedProfiles == null || uncommitedProfiles.size() == 0)
                && parentCatalog != null) {
            set(UNCOMMITED_P_LIST, parentCatalog.getProfileList(true));
            set(IS_UNCOMMITED_PROFILEINHERITED, true);
            return;
        }
        set(UNCOMMITED_P_LIST, uncommitedProfiles);
    }
}
