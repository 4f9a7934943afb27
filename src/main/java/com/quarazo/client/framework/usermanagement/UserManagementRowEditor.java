/*
 * Row editor for the user management grid that puts the save button after cancel, fires a
 * Reconfigure event on the grid before each edit, and reports edits through the Dispatcher. A row
 * click dispatches UserManagementModifyUserInit carrying the grid event, opens the editor only if
 * the clicked column has a cell editor, and installs a validated text editor on column 1.
 * startEditing replaces non-empty label values with formatted names. stopEditing dispatches Save
 * only when exactly one store record was modified; otherwise it rejects the store changes and
 * dispatches Cancel.
 */
package com.quarazo.client.framework.usermanagement;

import com.quarazo.client.Utils.UsernameServerTypeValidator;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.usermanagement.UserManagementModelDataFormatter;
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
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.CellEditor;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.RowEditor;

import java.util.List;

public class UserManagementRowEditor extends RowEditor<ModelData> {

	@Override
	protected void createButtons() {
		super.createButtons();

		cancelBtn.addStyleName("ca-gray");
		// move the save button after the cancel button
		btns.remove(saveBtn);
		// Removing and re-adding the save button places it last in the button bar.
		btns.add(saveBtn);
		// Forces a re-layout so the new button order is actually displayed.
		btns.layout(true);
	}

	public UserManagementRowEditor() {
		addListener(Events.BeforeEdit, new Listener<RowEditorEvent>() {
			public void handleEvent(RowEditorEvent be) {
				Grid<ModelData> grid = getGrid();
				// Remembers whether grid events were disabled, enables them so the Reconfigure
				// event is delivered, then restores the earlier state.
				boolean disableEvents = grid.isDisabledEvents();
				grid.enableEvents(true);
				getGrid().fireEvent(Events.Reconfigure);
				grid.disableEvents(disableEvents);
			}
		});
	}

	@Override
	protected void onRowClick(GridEvent<ModelData> event) {
		try {
			ColumnConfig col = event.getGrid().getColumnModel()
					.getColumn(event.getColIndex());
			// A click that resolves to no column is ignored before any event is dispatched.
			if (col == null)
				return;

			Dispatcher dispatcher = Dispatcher.get();
			// The Init event is dispatched on every resolved click, even on columns that will not
			// open the editor.
			dispatcher
					.dispatch(new AppEvent(
							CustomEvents.UserManagementModifyUserInit, event));

			CellEditor cellEditor = col.getEditor();
			// Only columns with a cell editor start row editing.
			if (null != cellEditor) {
				super.onRowClick(event);
			}

			// non-blank text editor validated by UsernameServerTypeValidator
			TextField<String> text = new TextField<String>();
			text.setAllowBlank(false);
			text.setMaxLength(450);
			// Column 1 receives a new non-blank editor, capped at 450 characters, on every click,
			// after super.onRowClick has already run.
			text.setValidator(new UsernameServerTypeValidator());
			// set the editor of the second column
			event.getGrid().getColumnModel().getColumn(1)
					.setEditor(new CellEditor(text));

		} catch (Exception e) {
			// Errors are shown in an alert rather than propagated to the grid.
			ExceptionAlert.alert(e);
		}
	}

	// stopEditing is called by RowEditor
	@SuppressWarnings("unchecked")
	@Override
	public void stopEditing(boolean saveChanges) {
		try {
			// Visibility is read before super.stopEditing runs, so that only stopping a visible
			// editor dispatches an event.
			boolean visible = this.isVisible();
			super.stopEditing(saveChanges);

			if (this.isEnabled()) {
				if (visible) {
					ListStore<ModelData> store = grid
							.getStore();

					List<Record> modifiedRecords = store.getModifiedRecords();
					// For example, zero modified records (nothing changed) or two records both
					// turn saveChanges to false, roll back the store and dispatch Cancel; exactly
					// one record keeps the caller's choice.
					if (modifiedRecords.size() != 1) {
						saveChanges = false;
						store.rejectChanges();
					}
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher
							.dispatch(new AppEvent(
									saveChanges ? CustomEvents.UserManagementModifyUserSave
											: CustomEvents.UserManagementModifyUserCancel));
				}
			}
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void startEditing(int rowIndex, boolean doFocus) {
		super.startEditing(rowIndex, doFocus);

		// Model of the row being edited, read after super.startEditing has loaded the fields.
		ModelData model = grid.getStore().getAt(rowIndex);
		ColumnModel cm = grid.getColumnModel();
		int len = cm.getColumnCount();

		// show formatted names in the read-only label fields
		for (int i = 0; i < len; i++) {
			String property = cm.getColumn(i).getId();
			// Assumes editor item i corresponds to column i of the column model.
			Field<Object> f = (Field<Object>) getItem(i);
			if (f instanceof LabelField) {
				// Only non-empty label values are replaced, using the model value under the column
				// id as the property.
				if (f.getValue() != null && !f.getValue().toString().isEmpty()) {
					String value = UserManagementModelDataFormatter.INSTANCE
							.getUserFormattedName(model.get(property), property);
					f.setValue(value);
				}
			}
		}
	}

	public Grid<ModelData> getGrid() {
		return grid;
	}
}
