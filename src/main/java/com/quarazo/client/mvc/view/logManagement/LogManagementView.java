/*
 * Drives log deletion on the log-management screen through a chain of dispatched events.
 * DisplayLogManagementInit adds the profile panel to the supplied DataPanel.
 * LogManagementDeleteInit validates that panel and dispatches LogManagementConfirmDelete with its
 * delete options, which opens a confirmation box whose OK passes the options to the model.
 * LogManagementDeleteComplete shows a short notice. The panel field is set only in onInit, so the
 * delete steps need init to have run first.
 */
package com.quarazo.client.mvc.view.logManagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.DataPanel;
import com.quarazo.client.framework.logManagement.LogManagementProfilePanel;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.logManagement.LogDeleteOptionData;
import com.quarazo.client.mvc.model.logManagement.LogManagementModel;
import com.quarazo.client.mvc.view.ViewI;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Controller;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.Info;
import com.extjs.gxt.ui.client.widget.MessageBox;

public class LogManagementView extends ViewI {

	public LogManagementView(Controller controller) {
		super(controller);
	}

	private LogManagementProfilePanel m_wLogManagementPanel = null;

	private MessageBox progress = null;

	@Override
	protected void onInit(AppEvent event) {

		DataPanel dataPanel = (DataPanel) event.getData();
		m_wLogManagementPanel = new LogManagementProfilePanel();
		dataPanel.add(m_wLogManagementPanel);
		dataPanel.layout();
	}

	@Override
	protected void onError(AppEvent event) {

		// Only Throwable data is reported; unmatched events with other data or no data pass
		// through without any message.
		Object eventData = event.getData();
		if (eventData != null && eventData instanceof Throwable) {
			ExceptionAlert.alert((Throwable) eventData);
		}
	}

	@Override
	protected void handleEvent(AppEvent event) {
		EventType type = event.getType();
		if (type.equals(CustomEvents.DisplayLogManagementInit)) {
			onInit(event);
		} else if (type.equals(CustomEvents.LogManagementConfirmDelete)) {
			OnDeleteLogs(event);
		} else if (type.equals(CustomEvents.LogManagementDeleteComplete)) {
			OnDeleteComplete(event);
		} else if (type.equals(CustomEvents.LogManagementDeleteInit)) {
			OnDeleteInit(event);
		} else {
			// Every event type not listed above lands here, so the error handler also serves as
			// the fallback for unknown events.
			onError(event);
		}
	}

	private void OnDeleteInit(AppEvent event) {
		/*
		 * 1) Check start- date & end-date 2) show confirmation dialogue 3)
		 * trigger the log delete in server
		 */
		boolean fFormValidated = this.m_wLogManagementPanel.isValid();
		if (fFormValidated == true) {
			Dispatcher dispatcher =Dispatcher .get ();
			// The confirm event carries the panel's delete options as its data, and deleteLogs
			// later casts that data back to LogDeleteOptionData.
			dispatcher.dispatch( new AppEvent (CustomEvents.LogManagementConfirmDelete , m_wLogManagementPanel.getDeleteOption()));

		} else {
			ExceptionAlert
					.alert("Date Fields are null or order of Start Date & End Date are invalid");
			return;
		}
	}

	private void OnDeleteComplete(AppEvent event) {
		Info.display("Sucess","Logs Deleted");

	}

	private void OnDeleteLogs(AppEvent event) {

		ERwinMessageBox.promptForDelete(
				StringConstants.INSTANCE.delete_catalog_confirm_title(),
				StringConstants.INSTANCE.delete_logs_confirm_text(),
				new com.quarazo.client.Utils.ERwinMessageBox.ConfirmCallback() {

					@Override
					public void onOK() {
						deleteLogs(event);
					}

					@Override
					public void onCancel() {
						return;
					}
				});
	}

	private void deleteLogs(AppEvent event) {
		// The cast relies on this event being the LogManagementConfirmDelete one built in
		// OnDeleteInit.
		LogDeleteOptionData deleteOption = (LogDeleteOptionData)event.getData();
		LogManagementModel.getLogManagementModel().DeleteLogs(deleteOption);
	}
}
