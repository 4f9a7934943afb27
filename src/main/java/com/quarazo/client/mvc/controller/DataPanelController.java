/*
 * Controller for the main data panel. On InitLayoutComplete it forwards a new DataPanelInit event
 * to the DataPanelView created in initialize. Help and most display events go to the view
 * unchanged. DisplayCatalogManagement first shows a wait box and makes an async RPC call asking
 * whether opening catalogs is authorized, and forwards the event only on success. Error events
 * reach onError, which does nothing.
 */
package com.quarazo.client.mvc.controller;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.DataPanelView;
import com.quarazo.client.services.catalogmanagement.CatalogManagementService;
import com.quarazo.client.services.catalogmanagement.CatalogManagementServiceAsync;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class DataPanelController extends ControllerI {
	// Instance of GUI class
	private DataPanelView dataPanelView;

	/**
	 * Each registered type is routed to a handleEvent branch; a type that is not registered never
	 * reaches this controller.
	 */
	public DataPanelController() {
		registerEventTypes(CustomEvents.Help);
		registerEventTypes(CustomEvents.InitLayoutComplete);
		registerEventTypes(CustomEvents.DisplayUserManagement);
		registerEventTypes(CustomEvents.DisplayPermissionManagement);
		registerEventTypes(CustomEvents.DisplayProfileManager);
		registerEventTypes(CustomEvents.DisplayCatalogManagement);
		registerEventTypes(CustomEvents.DisplaySessionManagement);
		registerEventTypes(CustomEvents.DisplayHomeManagement);
		registerEventTypes(CustomEvents.DisplayMartOptionCentre);
		registerEventTypes(CustomEvents.DisplayLogManagement);
		registerEventTypes(CustomEvents.DisplayAMHJobManagement);
		registerEventTypes(CustomEvents.DisplayAMHConfiguration);
		registerEventTypes(CustomEvents.DisplayNSMFileManagement);
	}

	@Override
	public void handleEvent(AppEvent event) {
		EventType eventType = event.getType();
		if (eventType.equals(CustomEvents.InitLayoutComplete)) {
			onInit(event);
		} else if (eventType.equals(CustomEvents.Help)) {
			forwardToView(dataPanelView, event);
		} else if (eventType.equals(CustomEvents.DisplayUserManagement)) {
			forwardToView(dataPanelView, event);
		} else if (eventType.equals(CustomEvents.DisplayProfileManager)) {
			forwardToView(dataPanelView, event);
		} else if (eventType.equals(CustomEvents.DisplayPermissionManagement)) {
			forwardToView(dataPanelView, event);
		} else if (eventType.equals(CustomEvents.DisplayCatalogManagement)) {
			// Catalog management is the only display event gated by a server check before the view
			// sees it.
			onDisplayCatalogManagement(event);
		} else if (eventType.equals(CustomEvents.DisplaySessionManagement)) {
			forwardToView(dataPanelView, event);
		} else if (eventType.equals(CustomEvents.DisplayHomeManagement)) {
			forwardToView(dataPanelView, event);
		} else if (eventType.equals(CustomEvents.DisplayMartOptionCentre)) {
			forwardToView(dataPanelView, event);
		} else if (eventType.equals(CustomEvents.DisplayLogManagement)) {
			forwardToView(dataPanelView, event);
		} else if (eventType.equals(CustomEvents.DisplayAMHJobManagement)) {
			forwardToView(dataPanelView, event);
		} else if (eventType.equals(CustomEvents.DisplayAMHConfiguration)) {
			forwardToView(dataPanelView, event);
		} else if (eventType.equals(CustomEvents.DisplayNSMFileManagement)) {
			forwardToView(dataPanelView, event);
		} else if (eventType.equals(CustomEvents.Error)) {
			onError(event);
		}
	}

	private void onDisplayCatalogManagement(final AppEvent event) {
		// The wait box opens before the RPC call and is closed on every path: failure, success, or
		// an exception while issuing the call.
		final MessageBox progress = ERwinMessageBox.wait(
				StringConstants.INSTANCE.catalogManagement(),
				StringConstants.INSTANCE.loadingCatalogsProgress(),
				StringConstants.INSTANCE.loadingProgress());
		// GWT.create builds the async service proxy anew for each catalog request.
		final CatalogManagementServiceAsync catalogManagementService = GWT
				.create(CatalogManagementService.class);
		try {
			catalogManagementService
					.isCatalogOpenAuthorized(new AsyncCallback<Void>() {

						@Override
						public void onFailure(Throwable caught) {
							// hide progress dialog
							progress.close();
							// On failure the caught error is alerted and the catalog view is never
							// shown.
							ExceptionAlert.alert(caught);
						}

						@Override
						public void onSuccess(Void result) {
							// hide progress dialog
							progress.close();
							// forward the display catalog event
							forwardToView(dataPanelView, event);
						}
					});
		} catch (Exception e) {
			// An exception thrown while issuing the call gets a generic unknown-server message
			// instead of the exception's details.
			progress.close();
			ExceptionAlert.alert(StringConstants.INSTANCE
					.message_errorServerUnknown());
		}
	}

	public void initialize() {
		try {
			super.initialize();
			// The view must exist before any forwardToView call, so events arriving before
			// initialize have no view to reach.
			dataPanelView = new DataPanelView(this);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	protected void onInit(final AppEvent event) {
		try {
			// A new DataPanelInit event replaces the incoming InitLayoutComplete when it is
			// forwarded to the view.
			AppEvent dataInitEvent = new AppEvent(CustomEvents.DataPanelInit);
			forwardToView(dataPanelView, dataInitEvent);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * Intentionally empty, so Error events have no effect here.
	 */
	protected void onError(AppEvent event) {
	}

}
