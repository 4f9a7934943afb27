package com.quarazo.client.mvc.model.catalogmanagement;

/**
 * Keyed text store shared by catalog actions; its status decides whether Refresh empties it.
 */
public interface CatalogManagementClipboardI {
	/**
	 * Get the entry value by its entry name.
	 * @param nEntryType
	 * @return value
	 */
	public String GetEntryValue(String nEntryType);

	/**
	 * Set the entry value by its entry name.
	 * @param nEntryType
	 * @param sEntryValue
	 */
	public void SetEntry(String nEntryType, String sEntryValue);

	/**
	 * Clear the buffer.
	 */
	public void Clear();

	/**
	 * Refresh the buffer so that it can be reused; depending on the
	 * current status the buffer may be kept as it is.
	 */
	public void Refresh();

	/**
	 * The buffer status, represented by a single character.
	 * @return status
	 */
	public String GetStatus();

	/**
	 * The buffer status, represented by a single character.
	 * @param sStatus
	 */
	public void SetStatus(String sStatus);

}
