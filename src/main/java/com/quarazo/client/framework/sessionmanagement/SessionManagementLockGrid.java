/*
 * Grid of session lock rows that adds a Ctrl+A shortcut to select every row. The public string
 * constants are column header labels for whoever builds the column model. The store can be given
 * at construction or left null and attached later through setGridStore, which keeps the current
 * column model.
 */
package com.quarazo.client.framework.sessionmanagement;

import com.quarazo.client.Utils.DataConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.model.sessionmanagement.SessionLockDetails;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;

public class SessionManagementLockGrid extends Grid<SessionLockDetails> {

	public static final String SessionLockGridColumn_CatalogItem = "Catalog Name";
	public static final String SessionLockGridColumn_CatalogPath = "Catalog Path";
	public static final String SessionLockGridColumn_LockType = "Lock Type";
	public static final String SessionLockGridColumn_LockISO = "Lock Isolation";

	public SessionManagementLockGrid(ColumnModel columnModel) {
		this(null, columnModel);
	}

	public SessionManagementLockGrid(ListStore<SessionLockDetails> store,
			ColumnModel columnModel) {

		super(store, columnModel);

		// Grid options are set after super so the base grid already exists; an exception here is
		// only alerted, which leaves a grid built without the keyboard listener.
		try {

			setLoadMask(true);
			setStripeRows(true);
			setColumnLines(true);
			setTrackMouseOver(true);

			this.addListener(Events.OnKeyDown,
					new Listener<GridEvent<SessionLockDetails>>() {

						public void handleEvent(
								GridEvent<SessionLockDetails> be) {

							boolean bIsCtrl = be.isControlKey();
							boolean bIsAlt = be.isAltKey();
							boolean bIsShift = be.isShiftKey();

							// Ctrl + A
							if (!bIsAlt && !bIsShift && bIsCtrl) {

								if (be.getKeyCode() == DataConstants.Character_A) {
									// The grid gets focus before selectAll, and stopEvent keeps
									// the key event from going on to the browser's own select-all.
									be.getGrid().focus();

									be.getGrid().getSelectionModel()
											.selectAll();

									be.stopEvent();
								}

								return;
							}
						}
					});

		} catch (Exception exception) {
			ExceptionAlert.alert(exception);
		}
	}

	public void setGridStore(ListStore<SessionLockDetails> store) {
		try {
			this.reconfigure(store, this.getColumnModel());
		} catch (Exception exception) {
			ExceptionAlert.alert(exception);
		}
	}

}
