/*
 * Supplies the English display text for the permission management screens through GWT's Constants
 * mechanism. Each no-argument method returns the string in its @DefaultStringValue annotation
 * unless a locale properties file overrides that key, and callers read every value through the
 * shared INSTANCE. The entries are labels for buttons, columns and dialogs, then title and body
 * pairs for validation and submit dialogs, plus confirmation and help text.
 */
package com.quarazo.client.Utils.permissionManagement;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Constants;

public interface PermissionStringConstants extends Constants
{
    /**
     * Gets the static singleton instance of the class.
     */
    PermissionStringConstants INSTANCE = GWT.create(PermissionStringConstants.class);

    /**
     * The trailing space is part of the value, so a name appended after this prefix is separated
     * from it.
     */
    @DefaultStringValue("All Permissions for ")
    public String allPermissionsFor();

    @DefaultStringValue("Assign")
    public String assign();

    @DefaultStringValue("Assign Profile")
    public String assignProfile();

    @DefaultStringValue("Catalog")
    public String permissionCatalog();

    @DefaultStringValue("Change")
    public String permissionChangeType();

    @DefaultStringValue("User")
    public String permissionChangeUser();

    @DefaultStringValue("Last Submit Status")
    public String permissionChangeStatus();

    @DefaultStringValue("Profile")
    public String permissionProfile();

    @DefaultStringValue("Remove Selected Change(s)")
    public String remove();

    @DefaultStringValue("Review Changes")
    public String reviewChanges();

    @DefaultStringValue("Review Uncommitted Permission Changes")
    public String reviewUncommitedChanges();

    @DefaultStringValue("Select Catalog")
    public String selectCatalog();

    @DefaultStringValue("Assign User/Group to Profile")
    public String selectProfile();

    @DefaultStringValue("Select User/Group")
    public String selectUser();

    @DefaultStringValue("Show All Permissions for User")
    public String showAllPermissionsForUser();

    @DefaultStringValue("Include Uncommitted Changes")
    public String showUncommitedChnages();

    @DefaultStringValue("Manages user permissions on catalog items")
    public String tooltip_permissionManagement();

    @DefaultStringValue("Unassign")
    public String unassign();

    @DefaultStringValue("Unassign Profile")
    public String unassignProfile();

    // Error Handling Messages
    @DefaultStringValue("Select Catalog")
    public String selectCatalogErrorTitle();

    /**
     * Each ...ErrorTitle entry pairs with the ...ErrorBody entry after it: the title heads the
     * dialog and the body is its message.
     */
    @DefaultStringValue("Please select catalog for the operation.")
    public String selectCatalogErrorBody();

    @DefaultStringValue("Select User")
    public String selectUsersErrorTitle();

    @DefaultStringValue("Please select user(s) for the operation.")
    public String selectUsersErrorBody();

    @DefaultStringValue("Select Profile")
    public String selectProfileErrorTitle();

    @DefaultStringValue("Please select profile(s) for the operation.")
    public String selectProfileErrorBody();

    @DefaultStringValue("Select Assigned User")
    public String selectAssignedUserErrorTitle();

    @DefaultStringValue("Please select assigned user(s) for the operation.")
    public String selectAssignedUserErrorBody();

    /**
     * Worded as a yes/no confirmation; what happens on each answer is left to the caller that
     * shows it.
     */
    @DefaultStringValue("Refresh would remove all the uncommited changes. Press 'Yes' to Confirm.")
    public String refreshWarning();

    @DefaultStringValue("Submit Failed")
    public String submitFailedTitle();

    @DefaultStringValue("Submit failed due to one or more changes. Click 'OK' to review changes.")
    public String submitFailed();

    @DefaultStringValue("Submit Successful")
    public String submitSuccessfulTitle();

    @DefaultStringValue("Permission changes successful.")
    public String submitSuccessful();

    @DefaultStringValue("No changes to Submit.")
    public String noChangesToSubmit();

    @DefaultStringValue("Please select user to show all permissions.")
    public String selectUserToShowAllPermissions();

    /**
     * Pairs with the previous entry: that one covers no user selected, this one covers more than
     * one.
     */
    @DefaultStringValue("Please select only one user to show all permissions.")
    public String selectOneUserToShowAllPermissions();

    /**
     * The value contains HTML bold tags, so it only renders as described in a widget that sets
     * HTML rather than plain text.
     */
    @DefaultStringValue("Profiles in <b>bold</b> are directly applied on catalog. Profiles in plain are inherited from parent catalog.")
    public String showAllPermissionText();

    @DefaultStringValue("There are no uncommited changes.")
    public String noUncommitedChanges();

    @DefaultStringValue("Please select the change(s) to remove.")
    public String selectChangesToRemove();
}
