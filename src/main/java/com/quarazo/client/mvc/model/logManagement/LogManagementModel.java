/*
 * Deletes logs through an asynchronous RPC service and reports the outcome as events on the GXT
 * dispatcher. A single instance, created on first request by getLogManagementModel, is shared by
 * callers. DeleteLogs then calls either the date-range delete or the clear-all method, both with
 * one callback that dispatches a completion event or an error event carrying the failure.
 */
package com.quarazo.client.mvc.model.logManagement;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.services.logManagement.LogManagementService;
import com.quarazo.client.services.logManagement.LogManagementServiceAsync;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class LogManagementModel {

	private static LogManagementModel wLogManagementModelInst = null;

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static LogManagementModel getLogManagementModel() {
		if (wLogManagementModelInst == null)
			wLogManagementModelInst = new LogManagementModel();
		return wLogManagementModelInst;
	}

	/**
	 * Protected, so code outside the package and subclasses has to go through
	 * getLogManagementModel.
	 */
	protected LogManagementModel() {
	}

	public void DeleteLogs(LogDeleteOptionData deleteOption) {
		final LogManagementServiceAsync logManagementService = GWT
				.create(LogManagementService.class);

		AsyncCallback<String> DeleteLogsCallBack = new AsyncCallback<String>() {

			public void onFailure(Throwable caught) {
				Dispatcher.get().dispatch(
						CustomEvents.LogManagementDeleteError, caught);
			}

			public void onSuccess(String result) {
				// A null result dispatches nothing, so listeners receive neither the completion
				// nor the error event.
				if (result != null) {
					Dispatcher
							.get()
							.dispatch(
									CustomEvents.LogManagementDeleteComplete);
				}

			}
		};

		try {
			// When delete-all is set, the start and end dates are not read at all.
			if (!deleteOption.isDeleteall()) {
				logManagementService.deleteLogs(deleteOption.getStartDate(),
						deleteOption.getEndDate(), DeleteLogsCallBack);
			} else {
				logManagementService.clearlogs(DeleteLogsCallBack);
			}
		} catch (Exception e) {
			ExceptionAlert.alert(StringConstants.INSTANCE
					.message_errorServerUnknown());
		}
	}
}
