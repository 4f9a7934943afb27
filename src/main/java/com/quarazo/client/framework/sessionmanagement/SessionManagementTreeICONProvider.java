/*
 * Chooses tree icons from each model's "type" property: "user" in any case gets the logged-user
 * image, and every other value, a missing one included, gets the profile image.
 */
package com.quarazo.client.framework.sessionmanagement;

import com.quarazo.client.Utils.Resource;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

class SessionManagementTreeICONProvider<M extends ModelData> implements
		ModelIconProvider<M> {

	public AbstractImagePrototype getIcon(M model) {
		String sEntryType = model.get("type");
		if (sEntryType != null && sEntryType.equalsIgnoreCase("user")) {
			return AbstractImagePrototype
					.create(Resource.INSTANCE.logged_user());
		} else {
			return AbstractImagePrototype
					.create(Resource.INSTANCE.profile());
		}
	}

}
