/*
 * Immutable carrier of four boolean flags, fixed in the constructor, telling a refresh whether to
 * reload the catalog, the users and the profile assignment, and whether a cache may be used.
 */
package com.quarazo.client.mvc.events.permissionsManagement;

public class RefreshEventData {
	public final boolean refreshCatalog;
	public final boolean refreshUsers;
	public final boolean refreshProfileAssignment;
	public final boolean useCache;
	
	public RefreshEventData(boolean refreshCatalog, boolean refreshUsers, boolean refreshProfileAssignment, boolean useCache) {
		this.refreshCatalog = refreshCatalog;
		this.refreshUsers = refreshUsers;
		this.refreshProfileAssignment = refreshProfileAssignment;
		this.useCache = useCache;
	}
	
}
