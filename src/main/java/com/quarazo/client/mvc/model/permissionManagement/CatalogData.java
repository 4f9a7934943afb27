package com.quarazo.client.mvc.model.permissionManagement;

import com.extjs.gxt.ui.client.data.BaseModelData;

/**
 * This class contains data pertaining to a catalog
 * This data structure is used to fetch data from server and to
 * store information in the tree.
 * The {@link com.extjs.gxt.ui.client.data.BaseModelData} parent class provides functionality to
 * allow this class to be plugged into a GXT tree structure.
 */
public class CatalogData extends BaseModelData {

    /**
     * Returns the ID associated with this catalog
     * @return Integer the catalog ID
     */
    public Integer getCatalogID() {
        // The id is stored as a string and parsed here, so a missing or non-numeric id throws
        // NumberFormatException instead of returning null.
        return Integer.valueOf((String) get("id"));
    }

    /**
     * Returns name of the catalog
     * @return String, catalog name
     */
    public String getCatalogName() {
        return (String) get("name");
    }

    /**
     * Returns full catalog path. This is convenience method to go through the parent structure
     * and concatenate names in order to form catalog path
     * @return String, catalog path
     */
    public String getCatalogPath() {
        // Walks up the "parent" links and puts each name in front, so the root comes first:
        // "Models" under "Root" gives "Root / Models".
        CatalogData catalog = this;
        String path = "";
        while (catalog != null) {
            if (path.length() == 0) {
                path = catalog.getCatalogName();
            } else {
                path = catalog.getCatalogName() + " / " + path;
            }

            // The loop ends at the first node with no parent, which is the root of the tree.
            catalog = catalog.get("parent");
        }

        return path;
    }

    /**
     * Returns the type of the catalog.
     * @return String, type of catalog
     */
    public String getCatalogType() {
        return (String) get("type");
    }

    /**
     * This method returns the identifier (nid) set in the model for this catalog.
     * @return String, catalog nid
     */
    public String getCatalogNID() {
        return (String) get("nid");
    }
}
