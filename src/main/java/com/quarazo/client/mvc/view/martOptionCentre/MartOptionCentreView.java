/*
 * Runs the mart option centre screen, where option profiles are loaded, edited and saved through a
 * model owned by the admin panel. onInit opens a wait box, adds a new MartOptionAdminPanel to the
 * supplied DataPanel, takes the panel's model and starts loading the profile name list. Later
 * events either call into that model (load, refresh, save) or update the panel (layout, button
 * text, disabling the customized profile). The wait box stays open until a load-complete,
 * profile-load-failure or Error event closes it. Every handler except onInit uses the panel, model
 * or progress fields, so onInit must run first.
 */
package com.quarazo.client.mvc.view.martOptionCentre;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.DataPanel;
import com.quarazo.client.framework.martOptionCentre.MartOptionAdminPanel;
import com.quarazo.client.mvc.controller.martOptionCentre.MartOptionCentreController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.martOptionCentre.MartOptionCentreModel;
import com.quarazo.client.mvc.model.martOptionCentre.MartOptionChangeListener;
import com.quarazo.client.mvc.model.martOptionCentre.MartOptionData;
import com.quarazo.client.mvc.view.ViewI;
import com.extjs.gxt.ui.client.data.ChangeListener;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;

public class MartOptionCentreView extends ViewI {

	public MartOptionCentreView(MartOptionCentreController controller) {
		super(controller);
	}

	private MartOptionCentreModel mMartOptionCentreModel = null;

	private MartOptionAdminPanel mMartOptionCentreDataPanel = null;

	private MessageBox progress = null;

	

	@Override
	protected void handleEvent(AppEvent event) {
		EventType type = event.getType();
		if (type.equals(CustomEvents.DisplayMartOptionCentreInit)) {
			onInit(event);
		} else if (type.equals(CustomEvents.OptionDataLoadProfiles)) {
			onOptionDataLoadProfiles(event);
		} else if (type.equals(CustomEvents.OptionDataLoadProfilesFail)) {
			onOptionDataLoadProfilesFailed(event);
		} else if (type.equals(CustomEvents.OptionDataLoad)) {
			onOptionDataLoad(event);
		} else if (type.equals(CustomEvents.OptionRefresh)) {
			onOptionRefresh(event);
		} else if (type.equals(CustomEvents.OptionSaveChanges)) {
			onOptionSaveChanges(event);
		} else if (type.equals(CustomEvents.OptionSaveChangesComplete)) {
			onSaveChangesComplete(event);
		} else if (type.equals(CustomEvents.OptionLayoutView)) {
			onOptionConfigureLayout(event);
		} else if (type.equals(CustomEvents.OptionDataLoadComplete)) {
			onOptionDataLoadComplete(event);
		} else if (type.equals(CustomEvents.Error)) {
			onError(event);
		}

	}

	private void onSaveChangesComplete(AppEvent event) {
		mMartOptionCentreDataPanel.updateButtonText(false, true);

	}


	private void onOptionDataLoadProfilesFailed(AppEvent event) {
		 mMartOptionCentreDataPanel.disableCustomizedProfile();
		 progress.close();
	}

	private void onOptionSaveChanges(AppEvent event) {
		try {
			// An invalid form stops the save here without any message from this view.
			if (!mMartOptionCentreDataPanel.isValid()) {
				return;
			}
			// Edits go into a copy built from the model's current option data. A
			// MartOptionChangeListener is attached before the panel writes its values into the
			// copy, and the copy is then handed to the model.
			MartOptionData editedOptions = new MartOptionData(mMartOptionCentreModel.getOptionData());
			editedOptions.addChangeListener(new ChangeListener[] {new MartOptionChangeListener()});
			mMartOptionCentreDataPanel.updateOptionData(editedOptions);
			mMartOptionCentreModel.updateOptions(editedOptions);
		} catch (ERwinException erwinException) {
			// On a save failure a generic Error event is dispatched and the translated exception
			// is shown to the user.
			Dispatcher dispatcher = Dispatcher.get();
			dispatcher.dispatch(new AppEvent(CustomEvents.Error));
			ExceptionAlert.alert(erwinException.getTranslatedException());
		}
	}

	private void onOptionRefresh(AppEvent event) {
		// Refresh reloads the same profile name list as the initial load and the
		// OptionDataLoadProfiles event.
		mMartOptionCentreModel.loadProfileNameList();

	}

	private void onOptionDataLoad(AppEvent event) {
		mMartOptionCentreModel.LoadOptions();

	}

	private void onOptionConfigureLayout(AppEvent event) {
		mMartOptionCentreDataPanel.ConfigureLayout();
	}

	private void onOptionDataLoadProfiles(AppEvent event) {
		mMartOptionCentreModel.loadProfileNameList();

	}

	private void onOptionDataLoadComplete(AppEvent event) {
		// The parent is laid out again only when the panel is attached to one, since getParent
		// returns null otherwise.
		LayoutContainer panel =(LayoutContainer)mMartOptionCentreDataPanel.getParent();
		if(panel!=null){
			panel.layout();
		}
		progress.close();
	}

	@Override
	protected void onInit(AppEvent event) {
		try {
			// The wait box opens before the panel is built, so it covers the whole load that is
			// started at the end of this method.
			progress = ERwinMessageBox.wait(
					StringConstants.INSTANCE.martOptionCentre(),
					StringConstants.INSTANCE.loadingOptionProgress(),
					StringConstants.INSTANCE.loadingProgress());
			mMartOptionCentreDataPanel = new MartOptionAdminPanel();
			DataPanel dataPanel = (DataPanel) event.getData();
			dataPanel.add(mMartOptionCentreDataPanel);
			// The model comes from the panel rather than being created here, so the view and the
			// panel work on one shared model instance.
			mMartOptionCentreModel = mMartOptionCentreDataPanel.getMartOptionModel();
			mMartOptionCentreModel.loadProfileNameList();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	@Override
	protected void onError(AppEvent event) {
		progress.close();
	}

}
