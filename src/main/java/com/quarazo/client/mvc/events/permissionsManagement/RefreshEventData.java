package com.quarazo.client.mvc.events.permissionsManagement;

/**
 * Immutable flags choosing which of catalog, users and profile assignments to refresh, and whether
 * cached data may be used.
 */
public class RefreshEventData {
	public final boolean refreshCatalog;
	public final boolean refreshUsers;
	public final boolean refreshProfileAssignement;
	public final boolean useCache;
	
	public RefreshEventData(boolean refreshCatalog, boolean refreshUsers, boolean refreshProfileAssignement, boolean useCache) {
		this.refreshCatalog = refreshCatalog;
		this.refreshUsers = refreshUsers;
		this.refreshProfileAssignement = refreshProfileAssignement;
		this.useCache = useCache;
	}
	
}
