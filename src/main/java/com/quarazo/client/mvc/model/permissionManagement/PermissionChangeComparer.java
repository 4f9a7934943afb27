package com.quarazo.client.mvc.model.permissionManagement;

import com.extjs.gxt.ui.client.data.ModelComparer;

/**
 *         This class is a data comparer for {@link com.quarazo.client.mvc.model.permissionManagement.PermissionChangeData}
 * It implements the method to compare two different permissionChange Objects
 */
class PermissionChangeComparer implements ModelComparer<PermissionChangeData> {
    /**
     * Comparison method
     * @param  pm1 First permissionChange to compare
     * @param  pm2 Second permissionChange to compare
     * @return boolean, whether two permission change objects are equal
     */
    @Override
    public boolean equals(PermissionChangeData pm1, PermissionChangeData pm2) {
        // A null on either side never matches, not even two nulls.
        if (pm1 == null || pm2 == null) {
            return false;
        }

        // make sure current permission change under comparison is same

        if (    (pm1.isAssigned() == pm2.isAssigned()) &&
                    (pm1.getProfile().equals(pm2.getProfile())) &&
                    (pm1.getUser().equals(pm2.getUser())) &&
                    (pm1.getCatalogID().intValue() == pm2.getCatalogID().intValue())) {
            // Only the assigned flag, profile, user and catalog id are compared, so changes that
            // differ only in status, user type, catalog path or catalog type count as equal.
            return true;
        }

        return false;
    }
}
