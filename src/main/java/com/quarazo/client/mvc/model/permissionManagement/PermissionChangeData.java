package com.quarazo.client.mvc.model.permissionManagement;

import com.extjs.gxt.ui.client.data.BaseModelData;

/**
 * This class provides data structure to encapsulate relation data for a permission change
 * An entry in {@link com.extjs.gxt.ui.client.store.ListStore} of type {@link PermissionChangeData} is:
 *         model
 *                 profile <string>: profile involved in permission change
 *                 user <string>: user involved in the permission change
 *                 type <boolean>: true if the permission change creates new permission relationship, false otherwise
 *                 catalogId <Integer>: id of catalog for which this permission change is proposed
 *                 catalog <string>: full catalog name
 */
public class PermissionChangeData extends BaseModelData {

    // keys used to manage the JSON application protocol
    public static final String CATALOG_TYPE = "catalogType";
    /**
     * These keys are also the model property names. The CHANGE, ASSIGN and UNASSIGN values belong
     * to the server format and are stored under TYPE by set().
     */
    public static final String CATALOG = "catalog";
    public static final String CATALOG_ID = "catalogId";
    public static final String USER_TYPE = "userType";
    public static final String USER = "user";
    public static final String PROFILE = "profile";
    public static final String TYPE = "type";
    public static final String STATUS = "status";
    public static final String CHANGE = "change";
    public static final String ASSIGN = "assign";
    public static final String UNASSIGN = "unassign";

    /**
     * The constructor creates a new permission change object
     * @param isAssigned type, true if change is permission assignment and false otherwise
     * @param profileName name of the profile
     * @param userName name of the user
     * @param userType type of the user
     * @param catalogId catalog ID
     * @param catalogPath path of the catalog
     * @param catalogType type of catalog
     */
    PermissionChangeData(Boolean isAssigned, String profileName, String userName, String userType, Integer catalogId, String catalogPath, String catalogType) {
        set(TYPE, isAssigned);
        set(PROFILE, profileName);
        set(USER, userName);
        set(USER_TYPE, userType);
        set(CATALOG_ID, catalogId);
        set(CATALOG, catalogPath);
        set(CATALOG_TYPE, catalogType);
    }

    /**
     * This is an empty constructor required by the DataReader system
     */
    public PermissionChangeData() {
    }

    /**
     * This method determines whether the current change is an assignment or unassignment
     * @return Boolean, true if change is an assignment, false otherwise
     */
    public Boolean isAssigned() {
        // Returns null if neither TYPE nor CHANGE has been set, for example on a model built with
        // the empty constructor.
        return get(TYPE);
    }

    /**
     * This method returns the profile name
     * @return String, profile name
     */
    public String getProfile() {
        return (String) get(PROFILE);
    }

    /**
     * This method returns the user name
     * @return String, user name
     */
    public String getUser() {
        return (String) get(USER);
    }

    /**
     * This method retrieves the user type
     * @return String, type of the user
     */
    public String getUserType() {
        return (String) get(USER_TYPE);
    }

    /**
     * This method returns the ID of catalog
     * @return Integer, catalog ID
     */
    public Integer getCatalogID() {
        // Stored as an Integer. The failure reader in PermissionChanges declares this field as
        // Integer, so records read back from the server hold the same type.
        return get(CATALOG_ID);
    }

    /**
     * This method returns the full catalog path
     * @return String, catalog path
     */
    public String getCatalogPath() {
        return (String) get(CATALOG);
    }

    /**
     * This method returns the type of catalog
     * @return String, catalog type
     */
    public String getCatalogType() {
        return (String) get(CATALOG_TYPE);
    }

    /*
     * Override the superclass method so that the "change" property ("assign"/"unassign")
     * is stored as the boolean type property
     */
    @Override
    public <X> X set(String property, X value) {
        // check if the property in call is change
        // convert the value into boolean based on value
        if (property.equals(CHANGE)) {
            // Records from the server carry "change" as "assign" or "unassign". This stores it as
            // a Boolean under TYPE, so isAssigned() and the comparer work on those records. Any
            // other value becomes false, and no "change" property is ever stored.
            X out;
            if (value.equals(ASSIGN)) {
                out = super.set(TYPE, (X) Boolean.valueOf(true));
            } else {
                out = super.set(TYPE, (X) Boolean.valueOf(false));
            }
            return out;
        }

        // All other properties are stored unchanged.
        return super.set(property, value);
    }
}
