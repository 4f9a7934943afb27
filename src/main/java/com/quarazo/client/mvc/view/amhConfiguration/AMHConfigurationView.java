/*
 * Runs the configuration admin panel through dispatcher events. Init opens a wait box, builds the
 * admin panel inside the data panel carried by the event, takes that panel's model and dispatches
 * a data-load event, which asks the model to load the options. Later events lay out the panel and
 * close the wait box, check the entered settings and pass them to the model for validation, read
 * the JSON reply to a save, and close the box on error. The model, the panel and the wait box are
 * shared fields assigned only in onInit, so the other handlers need init to have run first.
 */
package com.quarazo.client.mvc.view.amhConfiguration;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.DataPanel;
import com.quarazo.client.framework.amhConfiguration.AMHConfigurationAdminPanel;
import com.quarazo.client.mvc.controller.amhConfiguration.AMHConfigurationController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.amhConfiguration.AMHConfigurationChangeListener;
import com.quarazo.client.mvc.model.amhConfiguration.AMHConfigurationData;
import com.quarazo.client.mvc.model.amhConfiguration.AMHConfigurationModel;
import com.quarazo.client.mvc.view.ViewI;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;

/**
 * {@link View} for the class AMHConfigurationView.
 * The viewclass is the initial creator of AMHConfigurationAdminPanel
 * 
 *
 */
public class AMHConfigurationView extends ViewI {
	/**
	 * Constructor
	 * 
	 * @param controller
	 *            AMHConfigurationController
	 */
	public AMHConfigurationView(AMHConfigurationController controller) {

		super(controller);
	}

	/**
	 * Assigned in onInit from the admin panel and null until then; the load, save and validation
	 * handlers call it without a null check.
	 */
	private AMHConfigurationModel amhConfigurationModel = null;
	private AMHConfigurationAdminPanel amhConfigurationAdminPanel = null;
	/**
	 * Opened in onInit and closed when loading completes, on the configuration error event, or by
	 * onError.
	 */
	private MessageBox progress = null;

	@Override
	protected void handleEvent(AppEvent event) {
		EventType type = event.getType();

		if (type.equals(CustomEvents.DisplayAMHConfigurationInit)) {
			onInit(event);
		} else if (type.equals(CustomEvents.AMHConfigurationDataLoad)) {
			onOptionDataLoad(event);
		} else if (type.equals(CustomEvents.AMHConfigurationRefresh)) {
			// A refresh reloads the options exactly as the initial load does.
			onOptionDataLoad(event);
		} else if (type.equals(CustomEvents.AMHConfigurationSaveChanges)) {
			onOptionSaveChanges(event);
		} else if (type.equals(CustomEvents.AMHConfigurationSaveChangesComplete)) {
			onSaveChangesComplete(event);
		} else if (type.equals(CustomEvents.AMHConfigurationLayoutView)) {
			onOptionConfigureLayout(event);
		} else if (type.equals(CustomEvents.AMHConfigurationDataLoadComplete)) {
			onConfigurationDataLoadComplete(event);
		} else if (type.equals(CustomEvents.AMHConfigurationUserValidation)) {
			onConfigurationUserValidation(event);
		} else if (type.equals(CustomEvents.AMHConfigurationError)) {
			onAMHConfigurationError(event);
		}
	}

	/**
	 * The null check covers an error event that arrives before onInit has opened the wait box.
	 */
	private void onAMHConfigurationError(AppEvent event) {
		if (progress != null) {
			progress.close();
		}
	}

	/**
	 * Once the save has completed, only the panel's button text changes.
	 */
	private void onSaveChangesComplete(AppEvent event) {
		amhConfigurationAdminPanel.updateButtonText(false, true);
	}

	private void onOptionSaveChanges(AppEvent event) {
		try {
			// save changes
			String strReturnValue = event.getData().toString();
			System.out.println("DI Configuration - " + strReturnValue);
			// Only replies containing "Output" are parsed as JSON; any other reply, including an
			// empty one, is reported as a failed configuration.
			if (strReturnValue.contains("Output")) {
				JSONObject jsonObject = (JSONObject) JSONParser
						.parseStrict(strReturnValue);
				JSONObject jsonObjOutput = (JSONObject) jsonObject.get("Output");
				JSONString jsonValue = (JSONString) jsonObjOutput
						.get("statusMessage");
				// The JSONString's toString keeps its surrounding quotes, so they are stripped
				// first; the quoted text "Authenticated Successfully" becomes Authenticated
				// Successfully and then matches ignoring case. If statusMessage is absent, no
				// message is shown at all.
				if (jsonValue != null
						&& jsonValue.toString().replaceAll("\"", "")
								.equalsIgnoreCase("Authenticated Successfully")) {
					// On success, a fresh copy of the model's options with a change listener is
					// handed to the panel and then written back to the model.
					AMHConfigurationData editedOptions = new AMHConfigurationData(
							amhConfigurationModel.getOptionData());
					editedOptions
							.addChangeListener(new AMHConfigurationChangeListener());
					amhConfigurationAdminPanel.updateOptionData(editedOptions);
					amhConfigurationModel.updateOptions(editedOptions);
					ERwinMessageBox
							.info("",
									"Configuration Successful.\r\nYou have successfully configured DI.",
									null);
				} else if (jsonValue != null) {
					ERwinMessageBox
							.alert("",
									"Authentication Failed.\r\nThe username or password is incorrect. Please try again.",
									null);
				}
			} else {
				ERwinMessageBox
						.alert("",
								"Configuration Failed.\r\nPlease check the configuration settings and try again. \r\nAnd ensure that erwin Data Intelligence Suite server is available.",
								null);
			}
		} catch (ERwinException excep) {
			// Dispatching the error event closes the wait box through onAMHConfigurationError
			// before the translated exception is shown.
			Dispatcher dispatcher = Dispatcher.get();
			dispatcher.dispatch(new AppEvent(
					CustomEvents.AMHConfigurationError));
			ExceptionAlert.alert(excep.getTranslatedException());
		}
	}

	private void onOptionDataLoad(AppEvent event) {
		amhConfigurationModel.LoadOptions();
	}

	private void onOptionConfigureLayout(AppEvent event) {
		amhConfigurationAdminPanel.ConfigureLayout();
	}

	private void onConfigurationDataLoadComplete(AppEvent event) {
		// The container that onInit added the panel to; the null check skips the relayout if the
		// panel is not attached.
		LayoutContainer panel = (LayoutContainer) amhConfigurationAdminPanel
				.getParent();
		if (panel != null) {
			panel.layout();
		}
		progress.close();
	}

	private void onConfigurationUserValidation(AppEvent event) {
		try {
			AMHConfigurationData editedOptions = new AMHConfigurationData(
					amhConfigurationModel.getOptionData());
			editedOptions.addChangeListener(new AMHConfigurationChangeListener());
			amhConfigurationAdminPanel.updateOptionData(editedOptions);
			// all required parameters must be set
			if (!(editedOptions.get("AMH_USER_NAME").toString().trim()
					.equalsIgnoreCase("")
					|| editedOptions.get("AMH_PASSWORD").toString().trim()
							.equalsIgnoreCase("")
					|| editedOptions.get("AMH_SERVER_NAME").toString().trim()
							.equalsIgnoreCase("")
					|| editedOptions.get("AMH_PORT").toString().trim()
							.equalsIgnoreCase("") || editedOptions
					.get("AMH_APPLICATION_NAME").toString().trim()
					.equalsIgnoreCase(""))) {

				// Copies the settings under the key names that validateUserItem receives.
				ModelData userItem = new BaseModelData();

				userItem.set("userName",
						editedOptions.get("AMH_USER_NAME"));
				userItem.set("password",
						editedOptions.get("AMH_PASSWORD"));
				userItem.set("serverName",
						editedOptions.get("AMH_SERVER_NAME"));
				userItem.set("port", editedOptions.get("AMH_PORT"));
				userItem.set("applicationName",
						editedOptions.get("AMH_APPLICATION_NAME"));
				// The SSL flag picks the protocol: "true" in any case gives https, and any other
				// value gives http.
				userItem.set("protocal", (editedOptions
						.get("AMH_ENABLE_SSL").toString()
						.equalsIgnoreCase("true") ? "https" : "http"));

				amhConfigurationModel.validateUserItem(userItem);
			} else {
				ERwinMessageBox
						.alert("",
								"Configuration Failed.\r\nConfiguration parameters are missing. Please set up all configuration parameters.",
								null);
			}
		} catch (ERwinException excep) {
			Dispatcher dispatcher = Dispatcher.get();
			dispatcher.dispatch(new AppEvent(
					CustomEvents.AMHConfigurationError));
			ExceptionAlert.alert(excep.getTranslatedException());
		}
	}

	@Override
	protected void onInit(AppEvent event) {
		try {
			// The wait box opens before the panel is built and stays open until the load completes
			// or an error closes it.
			progress = ERwinMessageBox.wait(
					StringConstants.INSTANCE.amhConfiguration(),
					StringConstants.INSTANCE.loadingOptionProgress(),
					StringConstants.INSTANCE.loadingProgress());

			amhConfigurationAdminPanel = new AMHConfigurationAdminPanel();
			// The event data must be a DataPanel; any other type throws a ClassCastException,
			// which the catch below shows as an alert.
			DataPanel dataPanel = (DataPanel) event.getData();
			dataPanel.add(amhConfigurationAdminPanel);
			amhConfigurationModel = amhConfigurationAdminPanel
					.getAMHConfigurationModel();

			// Starts the option load, which handleEvent sends on to onOptionDataLoad.
			Dispatcher dispatcher = Dispatcher.get();
			dispatcher.dispatch(new AppEvent(
					CustomEvents.AMHConfigurationDataLoad));

		} catch (Exception excep) {
			ExceptionAlert.alert(excep);
		}

	}

	@Override
	protected void onError(AppEvent event) {
		progress.close();
	}
}
