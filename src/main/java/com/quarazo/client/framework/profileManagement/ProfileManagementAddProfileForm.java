/*
 * A modal window for creating a profile. The user enters a name and can tick a clone section to
 * pick an existing profile to copy from the store passed to the constructor. The widgets are built
 * in onRender, and a FormButtonBinding keeps the submit button enabled only while the form
 * validates. Submit uses that enabled state as its validity check. Both the submit button and
 * Enter in the name field go through Submit, which packs the name and the optional clone source
 * into a ProfileNameData marked as new, hides the window and dispatches the create-profile save
 * event.
 */
package com.quarazo.client.framework.profileManagement;

import com.quarazo.client.Utils.ProfileNameValidator;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.profileManagement.ProfileNameData;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormButtonBinding;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.user.client.Element;
import com.google.gwt.event.dom.client.KeyCodes;

/*
 * Function        : Defining the add profile screen in add profile screen
 * */
public class ProfileManagementAddProfileForm extends Window {

    /**
     * Created during render, so it is null until the window has been rendered.
     */
    private TextField<String> profileName = null;

    /**
     * The combo inside the clone section. Its enabled state is what tells Submit whether cloning
     * was requested.
     */
    private ComboBox<ProfileNameData> profileSelection = null;

    /**
     * Kept so that Submit can read the enabled state that the FormButtonBinding maintains.
     */
    private Button submitBtn = null;

    /**
     * Supplies the existing profiles listed in the clone combo.
     */
    private ListStore<ProfileNameData> profileNameDataStore = null;

    /**
     * Full width with a 10px right margin; used for both the name field and the clone section.
     */
    private FormData formData = null;

    /**
     * Only stores the store. No widgets exist until the window is rendered.
     */
    public ProfileManagementAddProfileForm(ListStore<ProfileNameData> profileNameDataStore) {
        this.profileNameDataStore = profileNameDataStore;
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        setModal(true);
        setBodyBorder(false);
        setBorders(false);
        setHeaderVisible(true);
        setMinWidth(350);
        setMinHeight(180);
        setHeadingHtml(StringConstants.INSTANCE.addProfile());
        FormPanel userForm = createProfileManagementFormPanel();
        add(userForm);
        // FitLayout makes the single form panel fill the whole window.
        setLayout(new FitLayout());

        addListener(Events.OnKeyUp, new KeyListener());
    }

    private FormPanel createProfileManagementFormPanel() {
        FormPanel profileForm = new FormPanel();
        profileForm.setBodyBorder(false);
        profileForm.setBorders(false);
        profileForm.setHeaderVisible(false);
        profileForm.setFrame(false);
        profileForm.setLayout(new FormLayout());

        // Margins take top, right, bottom, left, so only the right side gets 10px.
        formData = new FormData("100%");
        formData.setMargins(new Margins(0, 10, 0, 0));
        profileName = createProfileNameField();
        FieldSet cloneSection = createProfileCloneSelectionField();

        submitBtn = getSubmitButton();
        Button cancelBtn = getCancelButton();

        profileForm.add(profileName, formData);
        profileForm.add(cloneSection, formData);
        profileForm.addButton(submitBtn);
        profileForm.addButton(cancelBtn);
        profileForm.setButtonAlign(Style.HorizontalAlignment.RIGHT);
        // The binding enables submitBtn only while every field in profileForm is valid.
        FormButtonBinding binding = new FormButtonBinding(profileForm);
        binding.addButton(submitBtn);

        return profileForm;
    }

    /*@formatter:off*/
    /*
     * Name : createProfileNameField
     * Description : Create profile name (Normal client side validation of empty field)
     * 
     * @return : TextField
     * 
     * */
    /*@formatter:on*/
    private TextField<String> createProfileNameField() {
        // An inner-class instance, so that pressing Enter can call this window's Submit.
        TextField<String> profileName = this.new ProfileNameField();

        // The custom validator runs together with the non-blank rule and the 130-character limit
        // set below.
        profileName.setValidator(new ProfileNameValidator());
        profileName.setFieldLabel(StringConstants.INSTANCE.nameProfile());
        profileName.setAllowBlank(false);
        profileName.setMaxLength(130);
        profileName.setEmptyText(StringConstants.INSTANCE.message_enterProfileName());

        return profileName;
    }

    private FieldSet createProfileCloneSelectionField() {
        profileSelection = new ComboBox<ProfileNameData>();
        profileSelection.setHideLabel(true);
        profileSelection.setEmptyText(StringConstants.INSTANCE.message_selectProfile());
        // The combo shows the P_Name property of each ProfileNameData in the store.
        profileSelection.setDisplayField("P_Name");
        profileSelection.setStore(profileNameDataStore);
        profileSelection.setTypeAhead(true);
        // ALL makes the trigger list every store entry instead of filtering by the typed text.
        profileSelection.setTriggerAction(ComboBox.TriggerAction.ALL);
        // Force-selection and allow-blank false mean that, while enabled, the combo only accepts
        // an actual profile from the store.
        profileSelection.setForceSelection(true);
        profileSelection.setAllowBlank(false);
        profileSelection.setMinChars(1);

        FormData localFormData = new FormData("100%");
        localFormData.setMargins(new Margins(10, 10, 0, 0));

        FieldSet fieldSet = this.new CloneFieldSet();
        fieldSet.setLayout(new FormLayout());
        fieldSet.setHeadingHtml(StringConstants.INSTANCE.message_cloneProfile());
        // The checkbox switches cloning on and off. CloneFieldSet starts it unchecked with the
        // combo disabled.
        fieldSet.setCheckboxToggle(true);
        fieldSet.add(profileSelection, localFormData);

        return fieldSet;
    }

    /*@formatter:off*/
    /*
     * Name : getCancelButton
     * Description : Defines the cancel button
     * 
     * @return: Button
     * 
     * */
    /*@formatter:on*/
    private Button getCancelButton() {
        Button cancelBtn = new Button(StringConstants.INSTANCE.cancel());
        cancelBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                // Cancel only hides the window. No event is dispatched.
                ProfileManagementAddProfileForm.this.hide();
            }
        });
        cancelBtn.addStyleName("ca-gray");
        return cancelBtn;
    }

    /*@formatter:off*/
    /*
     * Name : getSubmitButton
     * Description : Defines submit button
     * 
     * @return: Button
     * 
     * */
    /*@formatter:on*/
    private Button getSubmitButton() {
        Button submitBtn = new Button(StringConstants.INSTANCE.submit());
        submitBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                Submit();
            }

        });

        return submitBtn;
    }

    private void Submit() {
        // The Enter key reaches this method without a button click, so the binding-driven enabled
        // state is checked here as well.
        if (submitBtn.isEnabled()) {
            String newProfileName = profileName.getValue();
            // Stays null when the clone section is not ticked.
            String profileClone = null;

            // CloneFieldSet enables the combo only while its checkbox is ticked, so "enabled"
            // stands for "clone requested".
            if (profileSelection.isEnabled()) {
                profileClone = profileSelection.getValue().getProfileName();
            }

            ProfileNameData profileData = new ProfileNameData();
            profileData.setProfileName(newProfileName);
            profileData.setProfileClone(profileClone);
            profileData.setIsNew(true); // Marks the profile as new so that it is created

            // Hide the modal dialog and dispatch the save event
            hide();
            Dispatcher.get().dispatch(new AppEvent(CustomEvents.ProfileManagementCreateProfileSave, profileData));
        } else {
            // Invalid input: validating both fields shows their error markers instead of
            // submitting.
            profileName.validate();
            profileSelection.validate();
        }
    }

    // Clone section whose checkbox enables or disables the profile selection.
    private class CloneFieldSet extends FieldSet {
        @Override
        protected void onRender(Element parent, int pos) {
            super.onRender(parent, pos);
            // Each render resets the section to unchecked with the combo disabled, so a freshly
            // shown form starts without a clone source.
            getCheckBox().setChecked(false);
            profileSelection.disable();
        }

        /**
         * Reads FieldSet's private checkbox field through JSNI.
         */
        private native InputElement getCheckBox()/*-{  
			 return this.@com.extjs.gxt.ui.client.widget.form.FieldSet::checkbox;
        }-*/;

        /**
         * Ignores clicks that are not on an input element. For a click on the checkbox, it makes
         * the combo's enabled state follow the checkbox.
         */
        protected void onClick(ComponentEvent ce) {
            Element target = ce.getTarget();
            if (target == null) {
                return;
            }

            // Tag names are compared case-insensitively because the DOM may report them in upper
            // case.
            if (!target.getTagName().equalsIgnoreCase("input")) {
                return;
            }

            if (InputElement.as(target) == getCheckBox()) {
                if (getCheckBox().isChecked()) {
                    profileSelection.enable();
                    // Validating right after the toggle refreshes the combo's error marker, for
                    // example by flagging the empty required selection as soon as cloning is
                    // switched on.
                    profileSelection.validate();
                } else {
                    profileSelection.disable();
                    profileSelection.validate();
                }
            }
        }
    }

    // Profile name field that submits the form when Enter is pressed.
    private class ProfileNameField extends TextField<String> {
        @Override
        public void onComponentEvent(ComponentEvent ce) {
            // The default handling runs first, so the field still processes the key normally
            // before any submit.
            super.onComponentEvent(ce);

            // Reacts only to the key event type KeyNav listens for, and only to Enter.
            // Submit repeats the validity check, so Enter on invalid input just shows the errors.
            if (ce.getEventTypeInt() == KeyNav.getKeyEvent().getEventCode()) {
                if (ce.getKeyCode() == KeyCodes.KEY_ENTER) {
                    Submit();
                }
            }
        }
    }
}
