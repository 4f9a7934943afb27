/*
 * Picks a tree icon for a catalog entry from its "type" property: the codes M, L, D and T each map
 * to a different catalog-entry image from Resource.
 */
package com.quarazo.client.framework.permissionManagement;

import com.quarazo.client.Utils.Resource;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class PermissionsCatalogIconProvider<M extends ModelData> implements ModelIconProvider<M> {
	public AbstractImagePrototype getIcon(M model) {
		String sEntryType = (String)model.get("type");
		if (sEntryType != null) {
			if (sEntryType.equals("M")) {
				return AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_mart());
			} else if (sEntryType.equals("L")) {
				return AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_library());
			} else if (sEntryType.equals("D")) {
				return AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_model());				
			} else if (sEntryType.equals("T")) {
				return AbstractImagePrototype.create(Resource.INSTANCE.catalog_entry_template());				
			}
		}

		// A missing type or any other code falls through to here, so no icon is supplied for that
		// entry.
		return null;
	}
}
