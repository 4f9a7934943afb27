/*
 * Registers the application's MVC controllers with the shared GXT dispatcher when the GWT module
 * loads, then asks the server over an asynchronous RPC call whether the mart has been initialized.
 * The JSON reply decides the first screen: a login event when the mart is initialized, otherwise a
 * mart-initialization event. All controllers are registered before that call starts, so the event
 * dispatched from the callback reaches its handlers. Errors along the way are shown to the user
 * through ExceptionAlert rather than thrown.
 */
package com.quarazo.client;

import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.login.DispatchLoginEvent;
import com.quarazo.client.framework.martManagement.DispatchMartInitializationEvent;
import com.quarazo.client.mvc.controller.AdminPanelController;
import com.quarazo.client.mvc.controller.DataPanelController;
import com.quarazo.client.mvc.controller.FooterPanelController;
import com.quarazo.client.mvc.controller.HeaderPanelController;
import com.quarazo.client.mvc.controller.LayoutController;
import com.quarazo.client.mvc.controller.amhConfiguration.AMHConfigurationController;
import com.quarazo.client.mvc.controller.amhJobManagement.AMHJobManagementController;
import com.quarazo.client.mvc.controller.catalogmanagement.CatalogManagementController;
import com.quarazo.client.mvc.controller.home.HomeDataController;
import com.quarazo.client.mvc.controller.logManagement.LogPanelController;
import com.quarazo.client.mvc.controller.login.LoginPanelController;
import com.quarazo.client.mvc.controller.martManagement.MartManagementPanelController;
import com.quarazo.client.mvc.controller.martOptionCentre.MartOptionCentreController;
import com.quarazo.client.mvc.controller.nsmFileManagement.NSMFileManagementController;
import com.quarazo.client.mvc.controller.passwordManagement.ChangePasswordController;
import com.quarazo.client.mvc.controller.passwordManagement.ForgotPasswordController;
import com.quarazo.client.mvc.controller.permissionManagement.PermissionManagementController;
import com.quarazo.client.mvc.controller.profileManagement.ProfileManagementPanelController;
import com.quarazo.client.mvc.controller.sessionmanagement.SessionManagementController;
import com.quarazo.client.mvc.controller.usermanagement.UserManagementDataGridController;
import com.quarazo.client.services.martManagement.MartManagementService;
import com.quarazo.client.services.martManagement.MartManagementServiceAsync;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONBoolean;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Entry point classes define <code>onModuleLoad()</code>.
 */
public class MartAdminConsole implements EntryPoint {

	/**
	 * This is the entry point method.
	 */
	public void onModuleLoad() {
		try {
			// Dispatcher.get() returns one shared instance, so controllers added here also receive
			// events dispatched elsewhere through Dispatcher.get().
			Dispatcher dispatcher = Dispatcher.get();
			dispatcher.addController(new HomeDataController());
			dispatcher.addController(new LayoutController());
			dispatcher.addController(new AdminPanelController());
			dispatcher.addController(new HeaderPanelController());
			dispatcher.addController(new FooterPanelController());
			dispatcher.addController(new DataPanelController());
			dispatcher.addController(new UserManagementDataGridController());
			dispatcher.addController(new MartManagementPanelController());
			dispatcher.addController(new LoginPanelController());
			dispatcher.addController(new ForgotPasswordController());
			dispatcher.addController(new ChangePasswordController());
			dispatcher.addController(new ProfileManagementPanelController());
			dispatcher.addController(new PermissionManagementController());
			dispatcher.addController(new CatalogManagementController());
			dispatcher.addController(new SessionManagementController());
			dispatcher.addController(new MartOptionCentreController());
			dispatcher.addController(new LogPanelController());
			dispatcher.addController(new AMHJobManagementController());
			dispatcher.addController(new AMHConfigurationController());
			dispatcher.addController(new NSMFileManagementController());

			// Runs only after every addController call above has succeeded, so the login or
			// initialization event it later dispatches has a registered controller to handle it.
			dispatchValidInitScreenEvent();
		} catch (Exception e) {
			// If any controller constructor throws, the remaining registrations and the
			// start-screen request are skipped, and only this alert is shown.
			ExceptionAlert.alert(e);
		}
	}

	/**
	 * Dispatches a valid initialization screen i.e. login screen or mart
	 * initialization the method isMartInitialized on the {@code
	 * MartManagementService} service is invoked to determine if a mart
	 * initialization should be dispatched or a login event should be dispatched
	 * 
	 */
	private void dispatchValidInitScreenEvent() {
		// GWT.create builds the client-side async proxy for the RPC service interface.
		MartManagementServiceAsync martManagementService = GWT.create(MartManagementService.class);
		try {
			// Returns at once; one of the callback methods runs later, after the server replies,
			// outside the surrounding try block.
			martManagementService.isMartInitialized(new AsyncCallback<String>() {
				@Override
				public void onFailure(Throwable caught) {
					// Called when the RPC itself fails, for example on a transport or server
					// error.
					ExceptionAlert.alert(caught);
				}

				@Override
				public void onSuccess(String result) {
					// A null reply counts as invalid server data, and neither screen event is
					// dispatched.
					if (result == null) {
						ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
					} else {
						// parseStrict accepts only well-formed JSON, and the cast assumes the top
						// level is an object, such as {"isMartInitialized": true}.
						JSONObject jsonObject = (JSONObject) JSONParser.parseStrict(result);
						// A missing key gives null, which is handled below; a non-boolean value
						// would fail this cast.
						JSONBoolean jsonValue = (JSONBoolean) jsonObject.get("isMartInitialized");
						if (jsonValue == null) {
							ExceptionAlert.alert(StringConstants.INSTANCE.message_errorInvalidServerData());
							// The early return keeps booleanValue() from being called on null.
							return;
						}
						// Example: the reply {"isMartInitialized": true} leads to the login event,
						// and {"isMartInitialized": false} leads to mart initialization.
						if (jsonValue.booleanValue()) {
							new DispatchLoginEvent().dispatchLoginEvent();
						} else {
							DispatchMartInitializationEvent.INSTANCE.dispatchMartInitializeEvent();
						}
					}
				}
			});
		} catch (Exception e) {
			// Catches only exceptions thrown while the call is being issued; failures inside the
			// callback do not reach this handler.
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());
		}
	}
}
