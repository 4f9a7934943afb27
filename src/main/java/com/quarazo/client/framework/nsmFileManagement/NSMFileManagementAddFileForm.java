/*
 * Builds a modal window whose form uploads a CSV file together with a name as a multipart POST,
 * then turns the server's reply into an application event. Rendering builds the form: a validated
 * name field, a file chooser limited to .csv, and submit and cancel buttons, with a binding that
 * keeps submit enabled only while the form is valid. Pressing submit checks the file suffix and a
 * non-blank name before submitting the form panel. When the Submit event arrives, its listener
 * takes the second line of the reply as the stored path, keeps the part after the last backslash
 * as the file name, and dispatches NSMFileManagementAddFileSave with the name, file name and path.
 */
package com.quarazo.client.framework.nsmFileManagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.Utils.TextValidator;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.FormEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.FormButtonBinding;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.Validator;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.gwt.user.client.Element;

/**
 * Window for uploading an NSM file in CSV format under a given name
 */
public class NSMFileManagementAddFileForm extends Window {

    /**
     * Holds both labelled rows, name and file; browseNSMFileFormPanel fills it and adds it to the
     * form panel.
     */
    FieldSet browseMgmtFS = new FieldSet();

    private LabelField labelNSMFile = new LabelField(StringConstants.INSTANCE.lblNSMFile());
    private LabelField labelNSMName = new LabelField(StringConstants.INSTANCE.lblNSMName());
    /**
     * Its value is the chosen file's path as the browser reports it; the submit button tests only
     * its suffix.
     */
    private FileUploadField fileUpload = new FileUploadField();
    private TextField<String> textNSMName = new TextField<String>();

    private final int nMargin = 5;
    /**
     * Kept as a field so the submit button's listener can call submit on the same panel that the
     * Submit listener is attached to.
     */
    FormPanel formPanel = new FormPanel();
    /**
     * Assigned in browseNSMFileFormPanel and bound there by FormButtonBinding, which enables it
     * only while every field validates.
     */
    private Button submitBtn = null;

    /**
     * The form is built when the window first renders, not in a constructor, so none of the fields
     * is configured until the window is shown.
     */
    protected void onRender(Element parent, int index) {
	super.onRender(parent, index);
	setModal(true);
	setBodyBorder(false);
	setBorders(false);
	setHeaderVisible(true);
	setHeadingHtml(StringConstants.INSTANCE.addFile());
	setMinWidth(600);
	setMinHeight(200);
	FormPanel fileForm = browseNSMFileFormPanel();
	add(fileForm);
	setMaximizable(true);
	// FitLayout makes the single form panel fill the window, so resizing or maximizing stretches
	// the form.
	setLayout(new FitLayout());
	addListener(Events.OnKeyUp, new KeyListener());
    }

    /**
     * Configures and returns the formPanel field itself rather than a new panel, so the buttons
     * and listeners created here all act on the panel that is posted.
     */
    private FormPanel browseNSMFileFormPanel() {

	int labelWidth = 200;

	browseMgmtFS.setHeadingHtml(StringConstants.INSTANCE.browseCatalogInfo());
	FormLayout fileInfo = new FormLayout();
	browseMgmtFS.setLayout(fileInfo);
	browseMgmtFS.setCollapsible(false);

	formPanel.setFrame(false);
	formPanel.setHeaderVisible(false);
	formPanel.setLayout(new FormLayout());
	formPanel.setScrollMode(Style.Scroll.AUTOY);
	// A file field can only send its contents in a multipart POST, so the encoding and method must
	// stay as set here; the action is relative to the page's location.
	formPanel.setAction("./MartAdminConsole/fileUpload");
	formPanel.setEncoding(FormPanel.Encoding.MULTIPART);
	formPanel.setMethod(FormPanel.Method.POST);

	/*** Start NSM file management configuration ***/
	HorizontalPanel nsmNamePanel = new HorizontalPanel();
	nsmNamePanel.setSpacing(nMargin);
	labelNSMName.setWidth(labelWidth);
	nsmNamePanel.add(labelNSMName);

	// Text fields
	textNSMName.setName("nsmName");
	// The name set on the line above, "nsmName", is the request parameter under which the typed
	// name is posted.
	textNSMName.setWidth(208);

	Validator NSMNameValidator = new Validator() {
	    @Override
	    public String validate(Field<?> field, String value) {
		// A null value passes here; an empty field is instead caught by setAllowBlank(false)
		// further down.
		if (value == null) {
		    return null;
		}
		// Values containing any of / ? $ ' \ # & " < > get the invalid-character message. Other
		// values pass if 512 characters or fewer, and get the length message otherwise.
		if (value.length() <= 512 && !value.matches("^.*[/?\\$'\\\\#&\"<>].*$"))
		    return null;
		else {
		    String invalidChar = "^.*[/?\\$'\\\\#&\"<>].*$";
		    boolean invalid = true;
		    invalid = value.matches(invalidChar);
		    if (invalid) {
			return StringConstants.INSTANCE.message_errorCatalogNameInvalid();
		    } else {
			return StringConstants.INSTANCE.message_errorInvalidNSMNameLenght();
		    }
		}
	    }
	};

	textNSMName.setValidator(NSMNameValidator);
	// Passing true validates without marking the field, so the empty field is not shown in error
	// when the window opens.
	textNSMName.validate(true);
	textNSMName.setAllowBlank(false);
	textNSMName.addListener(Events.Change, new Listener<FieldEvent>() {
	    public void handleEvent(FieldEvent fe) {
		String newValue = (String) fe.getValue();
		String oldValue = (String) fe.getOldValue();
		if (newValue == null ? oldValue == null : newValue.equals(oldValue)) {
		    return;
		}
	    }
	});
	nsmNamePanel.add(textNSMName);
	browseMgmtFS.add(nsmNamePanel);

	HorizontalPanel addFilePanel = new HorizontalPanel();
	addFilePanel.setSpacing(nMargin);
	labelNSMFile.setWidth(labelWidth);
	addFilePanel.add(labelNSMFile);

	// Text fields
	fileUpload.setName("fileUpload");
	fileUpload.setWidth(287);
	fileUpload.setValidator(new TextValidator());
	fileUpload.validate(true);
	fileUpload.setAllowBlank(false);
	// This only filters what the browser's file dialog offers; the submit button checks the suffix
	// again, because the user can still pick any file.
	fileUpload.setAccept(".csv");
	addFilePanel.add(fileUpload);
	browseMgmtFS.add(addFilePanel);
	/***END NSM file management configuration***/

	formPanel.add(browseMgmtFS);
	// Created before the binding below, which must be given this same instance to enable and
	// disable it.
	submitBtn = getSubmitButton();
	Button cancelBtn = getCancelButton();

	// Buttons
	formPanel.addButton(submitBtn);
	formPanel.addButton(cancelBtn);
	formPanel.setButtonAlign(Style.HorizontalAlignment.RIGHT);

	// Enables the submit button only while the form is valid
	FormButtonBinding binding = new FormButtonBinding(formPanel);
	binding.addButton(submitBtn);

	// Fires once the upload request returns; getResultHtml holds the body of the server's reply as
	// text.
	formPanel.addListener(Events.Submit, new Listener<FormEvent>() {
	    public void handleEvent(FormEvent event) {
		System.out.println(event.getResultHtml());

		// With a null reply the three values stay empty strings and the event is still dispatched.
		String nsmName = "";
		String fileName = "";
		String absoluteFilePath = "";

		if (event.getResultHtml() != null) {
		    // The name is read from the field when the reply arrives, not when submit was pressed.
		    nsmName = textNSMName.getValue();
		    // A reply of fewer than two lines after trimming leaves the path empty. Example:
		    // "ok\nC:\nsm\words.csv" gives absoluteFilePath "C:\nsm\words.csv".
		    String[] lines = event.getResultHtml().trim().split("\n");
		    absoluteFilePath = lines.length > 1 ? lines[1] : "";
		    // lastIndexOf gives -1 when there is no backslash, so adding 1 starts at 0 and the
		    // whole path is kept. "C:\nsm\words.csv" gives "words.csv", while "/tmp/words.csv"
		    // stays whole.
		    fileName = absoluteFilePath.substring(absoluteFilePath.lastIndexOf("\\") + 1);
		}

		BaseModelData nsmFileData = new BaseModelData();
		nsmFileData.set("name", nsmName);
		nsmFileData.set("fileName", fileName);
		nsmFileData.set("absoluteFilePath", absoluteFilePath);
		// The event's data is a BaseModelData with the keys "name", "fileName" and
		// "absoluteFilePath".
		Dispatcher.get().dispatch(new AppEvent(CustomEvents.NSMFileManagementAddFileSave, nsmFileData));
	    }
	});

	return formPanel; 
    }

    /**
     * Returns a cancel button which closes this window
     */
    private Button getCancelButton() {
	Button cancelBtn = new Button(StringConstants.INSTANCE.cancel());
	cancelBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {

	    public void componentSelected(ButtonEvent ce) {
		// Hides the window without submitting anything and without dispatching an event.
		hide();
	    }
	});
	cancelBtn.addStyleName("ca-gray");
	return cancelBtn;
    }

    /**
     * Returns a submit button which checks the selected file and name and submits the upload form
     */
    private Button getSubmitButton() {
	// This local button shadows the submitBtn field; the caller stores the returned instance in
	// that field.
	Button submitBtn = new Button(StringConstants.INSTANCE.submit());
	submitBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {

	    public void componentSelected(ButtonEvent ce) {
         // The file is checked before the name. The check is a case-insensitive suffix test, so
         // "list.CSV" passes and "a.csv.bak" does not. The name is trimmed, so a name of only spaces is
         // rejected.
         if(!fileUpload.getValue().toLowerCase().endsWith(".csv"))
	    		ERwinMessageBox.alert("Error", "No file selected. Please select one NSM file in the CSV format to upload/add.",null);
         else if(textNSMName.getValue().trim().isEmpty())
	    		ERwinMessageBox.alert("Error", "Name must not be empty",null);
	   	else
	    		formPanel.submit();
	}
    });
    return submitBtn;
}
}
