package com.quarazo.client.mvc.model.permissionManagement;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelComparer;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.TreeLoader;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreEvent;
import com.extjs.gxt.ui.client.store.TreeStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree store of the profile assignments on one catalog: every profile at the top level, and under
 * each profile the users that hold it. The tree always shows the assignments read from the server
 * with the pending permission changes on that catalog applied, so a reload keeps the changes not
 * yet submitted, and dropping a change and reloading from the cache undoes it in the tree.
 * Nodes are compared by value: profiles by name, users by name and profile.
 */
public class ProfileAssignmentTreeStore extends TreeStore<ProfileAssignmentData> {

	private final PermissionChanges permissionChanges;

	// catalog whose assignments the next load shows, -1 for none
	private int catalogId = -1;
	private boolean useCache = false;

	// what the tree was last built from
	private Integer loadedCatalogId = null;
	private List<String> profileNames = new ArrayList<String>();
	private List<ModelData> assignments = new ArrayList<ModelData>();

	ProfileAssignmentTreeStore(TreeLoader<ProfileAssignmentData> loader, PermissionChanges permissionChanges) {
		super(loader);
		this.permissionChanges = permissionChanges;
		// The pending changes are cleared once submitted (or dropped, and then every catalog is
		// read again). The tree shows them, as the server now holds them, so it keeps them.
		permissionChanges.getChanges().addListener(Store.BeforeClear, new Listener<StoreEvent<PermissionChangeData>>() {
			@Override
			public void handleEvent(StoreEvent<PermissionChangeData> se) {
				assignments = withPendingChanges();
			}
		});
		setModelComparer(new ModelComparer<ProfileAssignmentData>() {
			@Override
			public boolean equals(ProfileAssignmentData m1, ProfileAssignmentData m2) {
				if (m1 == m2) {
					return true;
				}
				if (m1 == null || m2 == null || m1.isProfile() != m2.isProfile()
						|| !sameName(m1.getName(), m2.getName())) {
					return false;
				}
				if (m1.isProfile()) {
					return true;
				}
				ProfileAssignmentData profile1 = m1.get("parent");
				ProfileAssignmentData profile2 = m2.get("parent");
				return sameName(profile1.getName(), profile2.getName());
			}
		});
	}

	private static boolean sameName(String name1, String name2) {
		return name1 == null ? name2 == null : name1.equals(name2);
	}

	/**
	 * Sets the catalog that the next load of this store shows.
	 * @param catalogId catalog ID, -1 for no catalog (the tree is then empty)
	 * @param useCache true to build the tree again from the assignments last read, without asking
	 *            the server, when they were read for this same catalog
	 */
	public void setCatalog(int catalogId, boolean useCache) {
		this.catalogId = catalogId;
		this.useCache = useCache;
	}

	/**
	 * Returns the catalog that the store shows, or is about to show once loaded
	 * @return int, catalog ID, -1 for no catalog
	 */
	public int getCatalog() {
		return catalogId;
	}

	/**
	 * Tells whether the next load may reuse the assignments last read
	 */
	boolean isCached(int catalogId) {
		return useCache && loadedCatalogId != null && loadedCatalogId.intValue() == catalogId;
	}

	/**
	 * Keeps what the server sent for a catalog: the names of all profiles, and its assignments as
	 * records with "profileName", "userName" and "userType" (Integer).
	 */
	void setAssignments(int catalogId, List<String> profileNames, List<ModelData> assignments) {
		this.loadedCatalogId = catalogId;
		this.profileNames = profileNames;
		this.assignments = assignments;
	}

	/**
	 * Creates the top-level nodes, one for each profile, in the order the server sent them
	 */
	List<ProfileAssignmentData> createProfiles() {
		List<ProfileAssignmentData> profiles = new ArrayList<ProfileAssignmentData>();
		for (String profileName : profileNames) {
			profiles.add(new ProfileAssignmentData(profileName));
		}
		return profiles;
	}

	/**
	 * Creates the user nodes of a profile: its assignments read from the server, less the pending
	 * unassignments and plus the pending assignments of that profile on the catalog.
	 */
	List<ProfileAssignmentData> createUsers(ProfileAssignmentData profile) {
		List<ProfileAssignmentData> users = new ArrayList<ProfileAssignmentData>();
		for (ModelData assignment : withPendingChanges()) {
			if (profile.getName().equals(assignment.get("profileName"))) {
				users.add(new ProfileAssignmentData((String) assignment.get("userName"),
						(Integer) assignment.get("userType"), profile));
			}
		}
		return users;
	}

	/**
	 * Returns the assignments read from the server with the pending changes on their catalog
	 * applied.
	 */
	private List<ModelData> withPendingChanges() {
		List<ModelData> result = new ArrayList<ModelData>(assignments);
		for (PermissionChangeData change : permissionChanges.getChanges().getModels()) {
			if (!change.getCatalogID().equals(loadedCatalogId)) {
				continue;
			}
			ModelData existing = null;
			for (ModelData assignment : result) {
				if (change.getProfile().equals(assignment.get("profileName"))
						&& change.getUser().equals(assignment.get("userName"))) {
					existing = assignment;
					break;
				}
			}
			if (change.isAssigned() && existing == null) {
				ModelData assignment = new BaseModelData();
				assignment.set("profileName", change.getProfile());
				assignment.set("userName", change.getUser());
				assignment.set("userType", Integer.valueOf(change.getUserType()));
				result.add(assignment);
			} else if (!change.isAssigned() && existing != null) {
				result.remove(existing);
			}
		}
		return result;
	}
}
