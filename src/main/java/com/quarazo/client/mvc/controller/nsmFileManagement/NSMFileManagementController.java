/*
 * Routes NSM file-management events from the GXT dispatcher to a single NSMFileManagementView. The
 * constructor registers the event types the controller accepts, and initialize builds the view.
 * handleEvent then hands each accepted event unchanged to that view through forwardToView. Each
 * path to the view is wrapped so that an exception is shown through ExceptionAlert instead of
 * propagating. The view instance is the only state held, and it has to be created by initialize
 * before any event is forwarded, because forwarding reads the field directly.
 */
package com.quarazo.client.mvc.controller.nsmFileManagement;

import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.controller.ControllerI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.view.nsmFileManagement.NSMFileManagementView;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;

public class NSMFileManagementController extends ControllerI {
	/**
	 * Receives every forwarded event. It is null until initialize succeeds, and it stays null if
	 * the view constructor throws.
	 */
	NSMFileManagementView nsmFileManagementView = null;

	/**
	 * Under the GXT dispatcher, each registered type is one this controller declares it can
	 * handle. A new type needs both a registration here and a branch in handleEvent, or it is
	 * accepted and then ignored.
	 */
	public NSMFileManagementController() {
		// Error is registered, but handleEvent has no branch for it, so such events reach no code
		// in this class.
		registerEventTypes(CustomEvents.Error);
		registerEventTypes(CustomEvents.DisplayNSMFileManagementInit);
		registerEventTypes(CustomEvents.NSMFileManagementDataLoadComplete);
		registerEventTypes(CustomEvents.NSMFileManagementAddFileInit);
		registerEventTypes(CustomEvents.NSMFileManagementAddFileSave);
		registerEventTypes(CustomEvents.NSMFileManagementAddFileSaveComplete);
		registerEventTypes(CustomEvents.NSMFileManagementDeleteFileInit);
		registerEventTypes(CustomEvents.NSMFileManagementDeleteFileComplete);
		registerEventTypes(CustomEvents.NSMFileManagementManageFileInit);
		registerEventTypes(CustomEvents.NSMFileManagementManageFileSave);
		registerEventTypes(CustomEvents.NSMFileManagementManageFileSaveComplete);
		registerEventTypes(CustomEvents.NSMFileManagementReportInit);
		registerEventTypes(CustomEvents.NSMFileManagementReportComplete);
		registerEventTypes(CustomEvents.NSMFileManagementApplyNSMInit);
		registerEventTypes(CustomEvents.NSMFileManagementApplyNSMComplete);
		registerEventTypes(CustomEvents.NSMDetailsLoadInit);
		registerEventTypes(CustomEvents.NSMDetailsLoadComplete);
		registerEventTypes(CustomEvents.NSMFileManagementModifyNSMInit);
		registerEventTypes(CustomEvents.NSMFileManagementModifyNSMSave);
		registerEventTypes(CustomEvents.NSMFileManagementModifyNSMSaveComplete);
		registerEventTypes(CustomEvents.NSMFileManagementModifyNSMCancel);
		registerEventTypes(CustomEvents.NSMFileManagementDownloadInit);
		registerEventTypes(CustomEvents.NSMFileManagementDownloadComplete);
		registerEventTypes(CustomEvents.NSMFileManagementReportDownloadInit);
		registerEventTypes(CustomEvents.NSMFileManagementReportDownloadComplete);
		registerEventTypes(CustomEvents.NSMFileManagementError);


	}

	@Override
	public void initialize() {
		try {
			// The view is given this controller as its constructor argument, so it is built only
			// after the superclass initialize has run. An exception from either step is alerted
			// and leaves the view field null.
			super.initialize();
			this.nsmFileManagementView = new NSMFileManagementView(this);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	@Override
	protected void onInit(AppEvent event) {
		try {
			// Display init is handled the same way as the other events: it is forwarded unchanged
			// to the view.
			forwardToView(this.nsmFileManagementView, event);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}

	}

	@Override
	protected void onError(AppEvent event) {

	}

	/**
	 * Shared forwarding step used by every branch of handleEvent except display init. Its catch
	 * keeps an exception from one view handler from escaping handleEvent.
	 */
	private void forwardToNSMView(AppEvent event) {
		try {
			forwardToView(this.nsmFileManagementView, event);
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}

	}

	public void handleEvent(AppEvent event) {
        EventType eventType = event.getType();

        // This check stands apart from the chain below. Because DisplayNSMFileManagementInit
        // matches none of the later branches, the event is forwarded exactly once, through onInit.
        if (eventType.equals(CustomEvents.DisplayNSMFileManagementInit)) {
        	onInit(event);
        }

        // Every branch below makes the same call, so the chain acts as a whitelist. A type reaches
        // the view only if it is listed here, and anything else, such as Error, falls through
        // untouched.
        if (eventType.equals(CustomEvents.NSMFileManagementDataLoadComplete)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementAddFileInit)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementAddFileSave)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementAddFileSaveComplete)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementDeleteFileInit)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementDeleteFileComplete)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementManageFileInit)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementManageFileSave)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementManageFileSaveComplete)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementReportInit)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementReportComplete)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementApplyNSMInit)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementApplyNSMComplete)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMDetailsLoadInit)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMDetailsLoadComplete)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementModifyNSMInit)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementModifyNSMSave)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementModifyNSMSaveComplete)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementModifyNSMCancel)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementDownloadInit)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementDownloadComplete)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementReportDownloadInit)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementReportDownloadComplete)) {
        	forwardToNSMView(event);
        } else if (eventType.equals(CustomEvents.NSMFileManagementError)) {
        	forwardToNSMView(event);
        }
	}

}
