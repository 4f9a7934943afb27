/*
 * Holds catalog entry values under string names in one instance shared by all callers;
 * getCatalogClipboard creates it on the first call. SetEntry overwrites a stored StringBuilder in
 * place rather than replacing it. FormatToRequest reads four fixed entry names and maps them to
 * request argument names. A status string, "Unknown" after construction or Clear, decides whether
 * Refresh empties the buffer.
 */
package com.quarazo.client.mvc.model.catalogmanagement;

import java.util.HashMap;
import java.util.Map;

public class CatalogManagementClipboard implements CatalogManagementClipboardI {

	private static CatalogManagementClipboard g_SingtonInst = null;

	private final Map<String, StringBuilder> _storage = new HashMap<String, StringBuilder>();
	private String _status = "Unknown";

	/**
	 * Constructor
	 */
	protected CatalogManagementClipboard() {
	}

	/**
	 * construct clipboard if not constructed and return the singleton.
	 */
	public static CatalogManagementClipboard getCatalogClipboard() {
		if (g_SingtonInst == null) {
			g_SingtonInst = new CatalogManagementClipboard();
		}
		return g_SingtonInst;
	}

	@Override
	public String GetEntryValue(String nEntryType) {
		if (_storage.containsKey(nEntryType)) {
			return _storage.get(nEntryType).toString();
		}

		// A missing name gives "" rather than null, so FormatToRequest on this class always puts
		// non-null strings into its map.
		return "";

	}

	@Override
	public void SetEntry(String nEntryType, String sEntryValue) {
		if (!_storage.containsKey(nEntryType)) {
			_storage.put(nEntryType, new StringBuilder(sEntryValue));
		} else {
			StringBuilder s = _storage.get(nEntryType);

			s.delete(0, s.length());
			s.append(sEntryValue);
		}

	}

	@Override
	public void Clear() {
		_storage.clear();
		_status = "Unknown";
	}

	@Override
	public void Refresh() {
		// Contents are kept only when the status is "D" in either case; any other status,
		// including "Unknown", clears the values and resets the status.
		if (!_status.equalsIgnoreCase("D")) {
			Clear();
		}
	}

	@Override
	public String GetStatus() {
		return _status;
	}

	@Override
	public void SetStatus(String sStatus) {
		_status = sStatus;
	}

	/**
	 * Simple function that pack necessary attributes into a map.
	 */
	public static Map<String, String> FormatToRequest(CatalogManagementClipboardI wClipboard) {
		Map<String, String> xArgs = new HashMap<String, String>();

		// Fetch from clipboard the catalog entry object
		String sEntryId = wClipboard.GetEntryValue("CatalogEntryId");
		String sEntryType = wClipboard.GetEntryValue("CatalogEntryType");
		String sEntryContainer = wClipboard.GetEntryValue("CatalogEntryContainer");
		String sEntryTarget = wClipboard.GetEntryValue("CatalogTargetEntryId");

		xArgs.put("id", sEntryId);
		xArgs.put("type", sEntryType);
		xArgs.put("containerId", sEntryContainer);
		xArgs.put("ownerId", sEntryTarget);

		return xArgs;
	}
}
