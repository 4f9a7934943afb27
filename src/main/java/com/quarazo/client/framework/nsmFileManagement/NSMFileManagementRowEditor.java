/*
 * A GXT row editor for the NSM grid that reports each edit step through the Dispatcher: any cell
 * click sends NSMFileManagementModifyNSMInit, and ending an edit that was showing sends a save or
 * cancel event. Editing opens only on columns that have a cell editor, and a save is reported only
 * when exactly one store record is modified.
 */
package com.quarazo.client.framework.nsmFileManagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.RowEditorEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Record;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.grid.CellEditor;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.RowEditor;

import java.util.List;

public class NSMFileManagementRowEditor extends RowEditor<ModelData> {

	public NSMFileManagementRowEditor() {

		// Grid events may be disabled here, so they are switched on just long enough to fire
		// Reconfigure, and the earlier state is restored afterwards.
		addListener(Events.BeforeEdit, new Listener<RowEditorEvent>() {
			public void handleEvent(RowEditorEvent be) {
				Grid<ModelData> grid = NSMFileManagementRowEditor.this
						.getGrid();
				boolean disableEvent = grid.isDisabledEvents();
				grid.enableEvents(true);
				NSMFileManagementRowEditor.this.getGrid().fireEvent(
						Events.Reconfigure);
				grid.disableEvents(disableEvent);
			}
		});
	}

	@Override
	protected void createButtons() {
		super.createButtons();
		cancelBtn.addStyleName("ca-gray");

		// Removing and re-adding the save button moves it to the end of the button bar, after
		// cancel.
		btns.remove(saveBtn);
		btns.add(saveBtn);
		btns.layout(true);
	}

	@Override
	protected void onRowClick(GridEvent<ModelData> event) {
		try {
			ColumnConfig col = event.getGrid().getColumnModel()
					.getColumn(event.getColIndex());
			if (col == null)
				return;

			final Dispatcher dispatcher = Dispatcher.get();
			// Sent for every click on an existing column, even a column that cannot be edited.
			dispatcher.dispatch(new AppEvent(
					CustomEvents.NSMFileManagementModifyNSMInit, event));

			CellEditor cellEditor = col.getEditor();
			if (cellEditor != null)
				super.onRowClick(event);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	@Override
	public void stopEditing(boolean saveChanges) {
		try {
			// Visibility is read before super.stopEditing, so the check below reflects whether an
			// edit was actually open.
			boolean visible = this.isVisible();
			super.stopEditing(saveChanges);
			if (this.isEnabled() && visible) {
				final ListStore<ModelData> store = this.grid.getStore();
				final List<Record> modifiedRecords = store.getModifiedRecords();
				// Any count other than one rejects all store changes and turns the result into
				// cancel: with no modified record, or with two, NSMFileManagementModifyNSMCancel
				// is dispatched even when saveChanges was true.
				if (!(modifiedRecords.size() == 1)) {
					saveChanges = false;
					store.rejectChanges();
				}

				final Dispatcher dispatcher = Dispatcher.get();
				dispatcher.dispatch(new AppEvent(
						saveChanges ? CustomEvents.NSMFileManagementModifyNSMSave
								: CustomEvents.NSMFileManagementModifyNSMCancel));

			}
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	@Override
	public void startEditing(int rowIndex, boolean doFocus) {
		super.startEditing(rowIndex, doFocus);

		ModelData model = this.grid.getStore().getAt(rowIndex);
		ColumnModel cm = this.grid.getColumnModel();
		int len = cm.getColumnCount();
		// Editor item i is taken as the field for column i; label fields that already hold a value
		// are refreshed from the row property named by that column's id.
		for (int i = 0; i < len; i++) {
			String property = cm.getColumn(i).getId();
			Field<Object> f = (Field<Object>) this.getItem(i);
			if (f instanceof LabelField) {
				if (((LabelField) f).getValue() != null) {
					((LabelField) f).setValue(model.get(property));
				}
			}
		}
	}

	public Grid<ModelData> getGrid() {
		return this.grid;
	}
}
