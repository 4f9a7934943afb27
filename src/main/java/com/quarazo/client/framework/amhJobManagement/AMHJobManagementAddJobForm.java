/*
 * A modal window that collects the settings for a scheduled metadata export job: the catalogs to
 * export, the target system and environment, the import option, the schedule and the e-mail
 * notification. onRender builds every widget through createAddJobFormPanel and reads the system
 * list and user name given to the two-argument constructor. Catalog ids reach the form as one
 * string through setHiddenValue, and the catalog window opened from the toggle button is handed
 * this form. Submit runs from both the submit button and the Enter key. It checks the binding
 * state, the date, the schedule time and the catalog ids, then dispatches one BaseModelData with
 * AMHJobManagementAddJobSave.
 */
package com.quarazo.client.framework.amhJobManagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.EmailValidator;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.Utils.TextValidator;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.shared.TimeBox;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormButtonBinding;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.tips.ToolTipConfig;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.logical.shared.ShowRangeEvent;
import com.google.gwt.event.logical.shared.ShowRangeHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Hidden;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.google.gwt.user.datepicker.client.DateBox;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class AMHJobManagementAddJobForm extends Window {

	/**
	 * Date-only pattern used to display the date box and to build the date half of the schedule
	 * string. The later "HH:mm:ss.SSS" time half completes the "yyyy-MM-dd HH:mm:ss.SSS" pattern
	 * that dateTimeinMilliSeconds parses.
	 */
	final DateTimeFormat dateFormat = DateTimeFormat.getFormat("yyyy-MM-dd");
	
	// TextBox to enter time
	
	final TimeBox timeBox = new TimeBox(new Date());
	/**
	 * Submit reassigns this from the time box on each call and reads only its hours, minutes and
	 * seconds.
	 */
	Date date = null;
	
	/**
	 * Kept as a field because Submit reads its enabled state, which the FormButtonBinding set up
	 * in createAddJobFormPanel switches on and off.
	 */
	private Button submitBtn = null;
	/**
	 * The names loaded into the system combo at render time. The no-argument constructor leaves
	 * this null.
	 */
	private List<String> systems = null;
	/**
	 * Written into both createdBy and modifiedBy of the dispatched job data.
	 */
	private String userName = null;

	FieldSet catalogMgmtFS = new FieldSet();
	FieldSet disMgmtFS = new FieldSet();
	FieldSet jobMgmtFS = new FieldSet();
	RadioGroup radioGroup = new RadioGroup();

	/* Select catalog management widgets */
	private LabelField labelSelLib = new LabelField(StringConstants.INSTANCE.lblSelModels());

	/* Job info management widgets */
	private LabelField labelJobName = new LabelField(StringConstants.INSTANCE.lblJobName());
	private TextField<String> textJobName = new TextField<String>();
	private LabelField labelSchdJobOn = new LabelField(StringConstants.INSTANCE.lblSchdJobOn());
	private DateBox dateBoxSchdJobOn = new DateBox();
	private LabelField labelInterval = new LabelField(StringConstants.INSTANCE.lblJobInterval());
	private ListBox lbInterval = new ListBox(); 
			
	/* Desintation info management widgets */
	private LabelField labelSystemName = new LabelField(StringConstants.INSTANCE.lblSystemName());
	/**
	 * Editable, so a system name not in the list can be typed. The last entry is the escaped
	 * "<new>" marker handled by the selection listener.
	 */
	SimpleComboBox<String> simpleComboBox = new SimpleComboBox<String>();
	private LabelField labelEnvName = new LabelField(StringConstants.INSTANCE.lblEnvironmentName());
	private TextField<String> textEnvName = new TextField<String>();
	private LabelField labelNotifyMe = new LabelField(StringConstants.INSTANCE.lblNotifyMe());
	private CheckBox checkBoxNotifyMe = new CheckBox();
	private LabelField labelNotificationEmail = new LabelField(StringConstants.INSTANCE.lblNotificationEmail());
	private TextField<String> textNotificationEmail = new TextField<String>();
	private LabelField labelCCList = new LabelField(StringConstants.INSTANCE.lblCCList());
	/**
	 * A plain GWT TextArea rather than a GXT field. Submit sends its text as ccList without any
	 * check of its own.
	 */
	private TextArea textCCList = new TextArea();
	LabelField labelImportOptions = new LabelField(StringConstants.INSTANCE.radioGroupImportOptions());
	/**
	 * All four buttons share the group name "importOptions", so checking one clears the others.
	 * metadataImportOption turns the checked one into a flag string.
	 */
	RadioButton radioAdd = new RadioButton("importOptions", StringConstants.INSTANCE.radioAdd());
	RadioButton radioUpdate = new RadioButton("importOptions", StringConstants.INSTANCE.radioUpdate());
	RadioButton radioUpdateInvalidate = new RadioButton("importOptions", StringConstants.INSTANCE.radioUpdateInvalidate());
	RadioButton radioReload = new RadioButton("importOptions", StringConstants.INSTANCE.radioReload());
	private LabelField labelVersion = new LabelField(StringConstants.INSTANCE.lblVersion());
	private CheckBox checkBoxVersion = new CheckBox();
	
	//hidden field
	private Hidden hidden = new Hidden();
	
	/**
	 * Pixel spacing applied to every row panel of the form.
	 */
	private final int nMargin = 5;
	
	/**
	 * The getter hands out this set itself, not a copy, so changes made through it are seen by
	 * later callers.
	 */
	private HashSet<String> selectedCatalogIds = new HashSet<String>();
	
	private LabelField labelExportNSM = new LabelField(StringConstants.INSTANCE.labelExportNSM());
	private CheckBox checkBoxNSM = new CheckBox();
	
	private LabelField labelExportDV = new LabelField(StringConstants.INSTANCE.labelExportDV());
	private CheckBox checkBoxDV = new CheckBox();
	
	private LabelField labelViewCatalog = new LabelField(StringConstants.INSTANCE.selectedCatalogDisplay());
	
	/**
	 * Catalog ids arrive as one string. The view-catalog button and Submit both refuse to go on
	 * when it is null or blank.
	 */
	public void setHiddenValue(String catalogIds){
		hidden.setValue(catalogIds);
	}
	public String getHiddenValue(){
		return hidden.getValue();
	}
	
	public HashSet<String> getSelectedCatalogIds() {
		return selectedCatalogIds;
	}
	
	/**
	 * Leaves systems and userName null, and render then adds a null system list to the combo.
	 */
	public AMHJobManagementAddJobForm() {

	}
	
	public AMHJobManagementAddJobForm(List<String> systems, String userName) {
		this.systems = systems;
		this.userName = userName;
	}

	/**
	 * The form is built at first render rather than in a constructor, so systems must be set
	 * before the window is shown.
	 */
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		setModal(true);
		setBodyBorder(false);   
		setBorders(false);
		setHeaderVisible(true);
		setHeadingHtml(StringConstants.INSTANCE.addJob());
		setMinWidth(550);
		setMinHeight(600);
		
		FormPanel jobForm = createAddJobFormPanel();
		add(jobForm);
		
		setMaximizable(true);
		// FitLayout makes the single form panel fill the window body, including when it is
		// maximized.
		setLayout(new FitLayout());
		
		addListener(Events.OnKeyUp, new KeyListener());
	}
	@Override
	public void onComponentEvent(ComponentEvent ce) {
		// The base handling runs first, and the Enter check below only adds to it.
		super.onComponentEvent(ce);
		// Enter anywhere in the window but the CC list and the system combo submits, going
		// through the same checks as the submit button.
		if (ce.getKeyCode() == KeyCodes.KEY_ENTER && !ce.within(textCCList.getElement()) && !ce.within(simpleComboBox.getElement())) { 
			Submit();
		}
	}
	/**
	 * Add Job Form 
	 */
	private FormPanel createAddJobFormPanel(){
		// Labels are 200 wide and fields 275. The two catalog rows use 194 for their labels, next
		// to image buttons instead of fields.
		int labelWidth = 200;
		int fieldWidth = 275;
		int labelWidth2 = 194;
		
		// The escaped "<new>" entry goes last, after the systems. The selection listener below
		// matches the same escaped text.
		simpleComboBox.add(systems);
		simpleComboBox.add("&lt;new&gt;");
		simpleComboBox.setEditable(true);
	 	// Blank is not allowed, so the submit binding stays disabled until the combo holds some
	 	// text.
	 	simpleComboBox.setAllowBlank(false);
				
		FormPanel jobForm = new FormPanel();
		jobForm.setFrame(false);
		jobForm.setHeaderVisible(false);
		jobForm.setLayout(new FormLayout());
		// The form scrolls vertically when the expanded fieldsets grow taller than the window.
		jobForm.setScrollMode(Style.Scroll.AUTOY); 
		
		/* Catalog management widgets start*/
		catalogMgmtFS.setHeadingHtml(StringConstants.INSTANCE.catalogInfo());
		FormLayout catalogInfo = new FormLayout();
		catalogMgmtFS.setLayout(catalogInfo);
		catalogMgmtFS.setCollapsible(true);
		
		HorizontalPanel	selectLibraryPanel = new HorizontalPanel();
		selectLibraryPanel.setSpacing(nMargin);
		labelSelLib.setWidth(labelWidth2);
		selectLibraryPanel.add(labelSelLib);
		// The image button opens a new catalog window on each click.
		selectLibraryPanel.add(createToggleButton());
		
		HorizontalPanel viewCatalogPanel = new HorizontalPanel();
		viewCatalogPanel.setSpacing(nMargin);
		labelViewCatalog.setWidth(labelWidth2);
		viewCatalogPanel.add(labelViewCatalog);
		viewCatalogPanel.add(viewCatalogButton());
		
		HorizontalPanel nsmPanel = new HorizontalPanel();
		nsmPanel.setSpacing(nMargin);
		labelExportNSM.setWidth(labelWidth);
		nsmPanel.add(labelExportNSM);
		// NSM export starts checked, and its state is sent as the exportNSM string "true" or
		// "false".
		checkBoxNSM.setValue(true);
		nsmPanel.add(checkBoxNSM);
		
		HorizontalPanel dvPanel = new HorizontalPanel();
		dvPanel.setSpacing(nMargin);
		labelExportDV.setWidth(labelWidth);
		dvPanel.add(labelExportDV);
		checkBoxDV.setValue(true);
		dvPanel.add(checkBoxDV);
		
		// The catalog section holds the selection, viewing and NSM rows.
		catalogMgmtFS.add(selectLibraryPanel);
		catalogMgmtFS.add(viewCatalogPanel);
		catalogMgmtFS.add(nsmPanel);
		/* Catalog management widgets end*/
		
		/* Disribution management widgets start*/
		disMgmtFS.setHeadingHtml(StringConstants.INSTANCE.disInfo());	
		FormLayout disInfo = new FormLayout();
		disMgmtFS.setLayout(disInfo);
		disMgmtFS.setCollapsible(true);
		
		HorizontalPanel	systemNamePanel = new HorizontalPanel();
		systemNamePanel.setSpacing(nMargin);
		labelSystemName.setWidth(labelWidth);
		systemNamePanel.add(labelSystemName);
		simpleComboBox.setWidth(fieldWidth);
		systemNamePanel.add(simpleComboBox);
		
		HorizontalPanel	envNamePanel = new HorizontalPanel();
		envNamePanel.setSpacing(nMargin);
		labelEnvName.setWidth(labelWidth);
		envNamePanel.add(labelEnvName);
		textEnvName.setWidth(fieldWidth);
		envNamePanel.add(textEnvName);
		// Empty text and a tooltip guide the input. TextValidator plus a non-blank rule make this
		// field required for the submit binding.
		textEnvName.setEmptyText(StringConstants.INSTANCE.envNameMacros());
		ToolTipConfig tooltip = new ToolTipConfig(StringConstants.INSTANCE.envNameTooltip());
		textEnvName.setToolTip(tooltip);
		textEnvName.setValidator( new TextValidator());
		textEnvName.setAllowBlank(false);
		
		
		
		/**
		 * Import of models options
		 */
		
		radioUpdateInvalidate.setValue(true);
				
		// The four import radios are stacked in one column beside the label. Update-and-invalidate
		// was checked just above as the default.
		VerticalPanel verticalPanel = new VerticalPanel();
		verticalPanel.setSpacing(2);
		verticalPanel.add(radioAdd);
		verticalPanel.add(radioUpdate);
		verticalPanel.add(radioUpdateInvalidate);
		verticalPanel.add(radioReload);
		
		HorizontalPanel	importOptionsPanel = new HorizontalPanel();
		importOptionsPanel.setSpacing(nMargin);
		labelImportOptions.setWidth(labelWidth);
		importOptionsPanel.add(labelImportOptions);
		importOptionsPanel.add(verticalPanel);
		
		HorizontalPanel	versionPanel = new HorizontalPanel();
		versionPanel.setSpacing(nMargin);
		labelVersion.setWidth(labelWidth);
		versionPanel.add(labelVersion);
		versionPanel.add(checkBoxVersion);
		
		
		
		disMgmtFS.add(systemNamePanel);
		disMgmtFS.add(envNamePanel);
		disMgmtFS.add(importOptionsPanel);
		disMgmtFS.add(versionPanel);
		
		// Catalog and distribution sections come first, and the job section is added after it is
		// built.
		jobForm.add(catalogMgmtFS);
		jobForm.add(disMgmtFS);
		/* Disribution management widgets end*/
		
		jobMgmtFS.setHeadingHtml(StringConstants.INSTANCE.jobInfo());		
		FormLayout jobInfo = new FormLayout();
		jobMgmtFS.setLayout(jobInfo);
		jobMgmtFS.setCollapsible(true);
		
		HorizontalPanel	jobNamePanel = new HorizontalPanel();
		jobNamePanel.setSpacing(nMargin);
		labelJobName.setWidth(labelWidth);
		jobNamePanel.add(labelJobName);
		textJobName.setWidth(fieldWidth);
		jobNamePanel.add(textJobName);
		textJobName.setValidator( new TextValidator());
		// The job name gets the same rules as the environment name: TextValidator and not blank,
		// both feeding the submit binding.
		textJobName.setAllowBlank(false);
		
				
		HorizontalPanel	schdJobOnPanel = new HorizontalPanel();
		schdJobOnPanel.setSpacing(nMargin);
		labelSchdJobOn.setWidth(labelWidth);
		
		
		
		// DefaultFormat with dateFormat makes the box show and parse dates as yyyy-MM-dd.
		dateBoxSchdJobOn.setFormat(new DateBox.DefaultFormat(dateFormat));
		
		dateBoxSchdJobOn.setWidth("195px");
		dateBoxSchdJobOn.setHeight("12px");
		
		dateBoxSchdJobOn.addValueChangeHandler(new ValueChangeHandler<Date>(){
				public void onValueChange(
						ValueChangeEvent<Date> dateValueChangeEvent) {
					if(dateValueChangeEvent.getValue() != null && !dateValueChangeEvent.getValue().toString().trim().equalsIgnoreCase("")){
						dateBoxSchdJobOn.setValue(dateValueChangeEvent.getValue());	
					}
					
				}
			});
			
		// Disable the days before today in the date picker
		dateBoxSchdJobOn.getDatePicker().addShowRangeHandler(new ShowRangeHandler<Date>() {
			// Walks from the first shown day, cut to midnight, and disables each day until today
			// or the end of the range. For example, a view that starts five days before today
			// disables those five days. The disabling is transient, so this reruns whenever the
			// picker shows a new range.
			public void onShowRange(ShowRangeEvent<Date> dateShowRangeEvent) {
				Date today = today();
				Date d = zeroTime(dateShowRangeEvent.getStart());
				long endTime = dateShowRangeEvent.getEnd().getTime();
				while (d.before(today) && d.getTime() <= endTime) {
					dateBoxSchdJobOn.getDatePicker().setTransientEnabledOnDates(false, d);
					// nextDay moves d forward in place. d is the fresh Date made by zeroTime, so
					// the event's own start date is not touched.
					d = nextDay(d);
				}
			}
		});
		
		simpleComboBox.addSelectionChangedListener(new SelectionChangedListener<SimpleComboValue<String>>() {

			@Override
			public void selectionChanged(
					SelectionChangedEvent<SimpleComboValue<String>> se) {
				// Picking the "<new>" entry clears the selection, leaving the combo empty for a
				// typed name.
				if (se.getSelectedItem().getValue().contains("&lt;new&gt;")){
					simpleComboBox.clearSelections();
				}
				
			}
			
	    });
		
		schdJobOnPanel.add(labelSchdJobOn);
		HorizontalPanel dateTimePanel = new HorizontalPanel();
		// The date box and the time box sit side by side. Submit later joins their values into one
		// timestamp.
		dateTimePanel.add(dateBoxSchdJobOn);
		dateTimePanel.add(timeBox);
		dateTimePanel.setSpacing(2);
		schdJobOnPanel.add(dateTimePanel);
		
		HorizontalPanel intervalPanel = new HorizontalPanel();
		intervalPanel.setSpacing(nMargin);
		labelInterval.setWidth(labelWidth);
		intervalPanel.add(labelInterval);
		// addItem(String) uses the text as the item value, so "Once" through "Yearly" are sent as
		// jobInterval exactly as shown.
		lbInterval.addItem("Once");
		lbInterval.addItem("Daily");
		lbInterval.addItem("Weekly");
		lbInterval.addItem("Monthly");
		lbInterval.addItem("Yearly");
		lbInterval.setVisibleItemCount(1);
		// The field width of 275 is passed as the string "275".
		lbInterval.setWidth(fieldWidth+"");
		intervalPanel.add(lbInterval);
		
		HorizontalPanel	notifyMePanel = new HorizontalPanel();
		notifyMePanel.setSpacing(nMargin);
		labelNotifyMe.setWidth(labelWidth);
		notifyMePanel.add(labelNotifyMe);
		// Notification starts off, with the e-mail and CC fields disabled. The e-mail field has no
		// validator until the box is first checked.
		checkBoxNotifyMe.setValue(false);
		textNotificationEmail.setEnabled(false);
		textCCList.setEnabled(false);
		textCCList.addStyleName("x-item-disabled");
		
		checkBoxNotifyMe.addClickHandler(new ClickHandler()
		{

			@Override
			public void onClick(ClickEvent event) {
				// When checked, the e-mail field becomes required and EmailValidator replaces
				// TextValidator, since the second setValidator call wins. When unchecked, the
				// field is made optional and revalidated, so the binding no longer counts an empty
				// address against the form.
				if(checkBoxNotifyMe.isChecked()){
					textNotificationEmail.setEnabled(true);
					textNotificationEmail.setValidator( new TextValidator());
					textNotificationEmail.setAllowBlank(false);
					textNotificationEmail.setValidator(new EmailValidator());
					textCCList.setEnabled(true);
					textNotificationEmail.removeStyleName("x-item-disabled");
					textCCList.removeStyleName("x-item-disabled");
				}else{
					textNotificationEmail.setEnabled(false);
					textNotificationEmail.setAllowBlank(true);
					textNotificationEmail.validate(false);
					textCCList.setEnabled(false);
					textNotificationEmail.addStyleName("x-item-disabled");
					textCCList.addStyleName("x-item-disabled");
				}
				
			}
			
		});
		notifyMePanel.add(checkBoxNotifyMe);
	
		HorizontalPanel	notificationEmailPanel = new HorizontalPanel();
		notificationEmailPanel.setSpacing(nMargin);
		labelNotificationEmail.setWidth(labelWidth);
		notificationEmailPanel.add(labelNotificationEmail);
		textNotificationEmail.setWidth(fieldWidth);
		notificationEmailPanel.add(textNotificationEmail);
	
		HorizontalPanel	ccListPanel = new HorizontalPanel();
		ccListPanel.setSpacing(nMargin);
		labelCCList.setWidth(labelWidth);
		ccListPanel.add(labelCCList);
		// Spellcheck is turned off, and the GWT style class is swapped for GXT field classes so
		// the area looks like the other text fields.
		textCCList.getElement().setAttribute("spellcheck", "false");
		textCCList.setCharacterWidth(39);
		textCCList.setHeight("50px");
		textCCList.removeStyleName("gwt-TextArea");
		textCCList.addStyleName("x-form-field");
		textCCList.addStyleName("x-form-text");
		ccListPanel.add(textCCList);
		
		jobMgmtFS.add(jobNamePanel);
		jobMgmtFS.add(schdJobOnPanel);
		jobMgmtFS.add(intervalPanel);
		jobMgmtFS.add(notifyMePanel);
		jobMgmtFS.add(notificationEmailPanel);
		jobMgmtFS.add(ccListPanel);
		
		// The job section starts collapsed. The two Expand listeners below make it and the
		// distribution section exclude each other, and leave the catalog section alone.
		jobMgmtFS.setExpanded(false); 
		jobForm.add(jobMgmtFS);
		
		jobMgmtFS.addListener(Events.Expand, new Listener<BaseEvent>(){

			@Override
			public void handleEvent(BaseEvent be) {
				disMgmtFS.setExpanded(false); 
			}
	    	
	    });
		
		disMgmtFS.addListener(Events.Expand, new Listener<BaseEvent>(){

			@Override
			public void handleEvent(BaseEvent be) {
				jobMgmtFS.setExpanded(false); 
			}
	    	
	    });

		
		
	
		
		/* Job info management widgets start end*/
		
		submitBtn = getSubmitButton();
		Button cancelBtn = getCancelButton();
		
		jobForm.addButton(submitBtn); 
		jobForm.addButton(cancelBtn);
		jobForm.setButtonAlign(Style.HorizontalAlignment.RIGHT);
		
	
		// The binding enables submit only while every GXT field in the form is valid. This covers
		// job name, environment, system combo and, when required, the e-mail address.
		FormButtonBinding binding = new FormButtonBinding(jobForm);
		binding.addButton(submitBtn); 
		
		return jobForm;
		
	}
	
	//view catalog started
	
	private PushButton viewCatalogButton() {

		// Dispatches AMHJobManagementViewCatalogInit with the raw id string, or warns when no ids
		// are set.
		PushButton btnViewCatalog = new PushButton(new Image(Resource.INSTANCE.viewCatalog())){
			@Override
			protected void onClick() {
				super.onClick();
				if (getHiddenValue() != null && !getHiddenValue().trim().isEmpty()) {
					Dispatcher dispatcher = Dispatcher.get();  
					dispatcher.dispatch(new AppEvent(CustomEvents.AMHJobManagementViewCatalogInit,getHiddenValue()));	
				}else{
					ERwinMessageBox.alert("Warning","No model selected. Please select atleast one model",null);
				}
			}
		};
		btnViewCatalog.addStyleName("removeBtnBackGround");
		return btnViewCatalog;
		
	}
	
	//view catalog ended
	private PushButton createToggleButton(){
		// Captured because inside the anonymous PushButton `this` refers to the button, not the
		// form.
		AMHJobManagementAddJobForm parent = this;
		PushButton pushButton = new PushButton(new Image(Resource.INSTANCE.selectCatalog())){
				
			@Override
			protected void onClick() {
				 super.onClick();
				 AMHJobManagementCatalogWindow catalogWindow = new AMHJobManagementCatalogWindow(parent);
				 catalogWindow.show();
			}
		};
		pushButton.addStyleName("removeBtnBackGround");
		return pushButton;
	}
	/**
	 *  Create getCancelButton
	 */
	private Button getCancelButton() {
		Button cancelBtn = new Button(StringConstants.INSTANCE.cancel());

		cancelBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				// Closes the window without dispatching anything.
				hide();
			}

		});
		cancelBtn.addStyleName("ca-gray");
		return cancelBtn;
	}

	private Button getSubmitButton() {
		// This local shadows the field. createAddJobFormPanel assigns the returned button to
		// submitBtn.
		Button submitBtn = new Button(StringConstants.INSTANCE.submit());
		submitBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				Submit();
			}
		});
		return submitBtn;
	}
	/**
	 * Checks run in this order: binding state, a chosen date, schedule later than now, and
	 * non-blank catalog ids. Only when all pass does the window hide and the job data get
	 * dispatched.
	 */
	private void Submit(){
		
		
		// A missing date becomes the empty string, which sends control to the date error at the
		// end.
		String dateScheduleJob = dateBoxSchdJobOn.getValue() == null ? "" : dateFormat.format(dateBoxSchdJobOn.getValue());
		
		if (!submitBtn.isEnabled()) {
			ERwinMessageBox.alert("Error", "Please fill in all required fields correctly before submitting.", null);
			return;
		}
		
		if (submitBtn.isEnabled() && dateScheduleJob !=null && dateScheduleJob !="") {
			
			BaseModelData jobData = new BaseModelData();
			
			//Submit widget values
			String systemName = simpleComboBox.getSimpleValue() == null ? "" : simpleComboBox.getSimpleValue();
			String envName = textEnvName.getValue() == null ? "" : textEnvName.getValue();
			String importOption = metadataImportOption();
			String doVersion = checkBoxVersion.getValue() == null ? "" : checkBoxVersion.getValue().toString();
			String catalogIds = hidden.getValue() == null? "" : hidden.getValue();
			String jobName = textJobName.getValue() == null ? "" : textJobName.getValue();
			// Only the time of day is taken from the time box. For example, 9:05:07 becomes
			// "9:5:7.000", since the parts are not zero-padded.
			date=new Date(timeBox.getValue().longValue());
			String timeScheduleJob = date.getHours()+":"+date.getMinutes()+":"+date.getSeconds()+".000";
			String jobInterval = lbInterval.getSelectedValue() == null ? "" : lbInterval.getSelectedValue();
			String notifyMe = checkBoxNotifyMe.getValue() == null ? "" : checkBoxNotifyMe.getValue().toString();
			String notificationEmail = textNotificationEmail.getValue() == null? "" : textNotificationEmail.getValue();
			String ccList = textCCList.getValue() == null? "" : textCCList.getValue();
			String exportNSM = checkBoxNSM.getValue() == null ? "" : checkBoxNSM.getValue().toString();
			
			// DV export is always sent as enabled
			String exportDV ="true";
			
			System.out.println("user:"+userName);
			System.out.println("systemName:"+systemName);
			System.out.println("envName:"+envName);
			System.out.println("importOption:"+importOption);
			System.out.println("doVersion:"+doVersion);
			System.out.println("exportNSM:"+exportNSM);
			System.out.println("exportDV:"+exportDV);
			System.out.println("catalogIds:"+catalogIds);
			System.out.println("jobName:"+jobName);
			System.out.println("dateScheduleJob:"+dateScheduleJob);
			System.out.println("timeScheduleJob:"+timeScheduleJob);
			System.out.println("jobInterval:"+jobInterval);
			System.out.println("notifyMe:"+notifyMe);
			System.out.println("notificationEmail:"+notificationEmail);
			System.out.println("ccList:"+ccList);
			
			
			// The joined date and time string is parsed in local time and compared with the client
			// clock. The schedule must be strictly later than now.
			Long schdJobInMilliSecs= dateTimeinMilliSeconds(dateScheduleJob+" "+timeScheduleJob);
			Long currentDateTimeInMilliSecs= getDateTimeInMilliSecs();
			if( schdJobInMilliSecs> currentDateTimeInMilliSecs ){
				// Valid
				if (!(catalogIds != null && catalogIds.trim().equalsIgnoreCase(""))){

					// The window is hidden before the data is dispatched. After this point errors
					// are not shown on this form.
					hide();
					//Data
					jobData.set("createdBy",userName);
					jobData.set("modifiedBy",userName);
					jobData.set("systemName",systemName);
					jobData.set("environmentName",envName);
					jobData.set("importOption",importOption);
					jobData.set("exportNSM",exportNSM);
					jobData.set("exportDV",exportDV);
					jobData.set("doVersion",doVersion);
					jobData.set("catalogIds",catalogIds);
					jobData.set("jobName",jobName);
					// The same date-plus-time string that was parsed for the time comparison
					// above.
					jobData.set("scheduleJobOn",""+dateScheduleJob+" "+timeScheduleJob);
					jobData.set("jobInterval",jobInterval);
					jobData.set("notifyMe",notifyMe);
					jobData.set("notificationEmail",notificationEmail);
					jobData.set("ccList",ccList);
					
					
					// The save event carries every collected value in one BaseModelData.
					Dispatcher.get().dispatch(new AppEvent(CustomEvents.AMHJobManagementAddJobSave, jobData));
					
				}else{
					ERwinMessageBox.alert("Warning", "No catalog selected. Please select atleast one catalog to export metadata", null);
				}
				
			}else{
				// InValid
				ERwinMessageBox.alert("Warning", "The 'Schedule Job On' time should be greater than the current server or local machine time.", null);
			}
			
		} else {
			ERwinMessageBox.alert("Error", "Please select a date for 'Schedule Job On' field.", null);
		}
	}
	
	/**
	 * Checks Add, Update, Reload, then Update-and-invalidate, and returns the flag of the first
	 * one checked. If none is checked, it falls back to UPDATE_APPEND.
	 */
	private String  metadataImportOption(){
		String importOptionFlag = "UPDATE_APPEND";
		if(radioAdd.getValue()){
			importOptionFlag = "APPEND";
		}else if (radioUpdate.getValue()) {
			importOptionFlag = "UPDATE_APPEND";
		}else if (radioReload.getValue()) {
			importOptionFlag = "FRESH_UPLOAD";
		}else if (radioUpdateInvalidate.getValue()) {
			importOptionFlag = "UPDATE_APPEND_INVALIDATE";
		}
		return importOptionFlag;
	}
	private static Date today() {
		// Midnight of the current local day, used as the first day the picker leaves enabled.
		return zeroTime(new Date());
	}
	private static Date zeroTime(Date date) {
		// Formatting to a date-only string and parsing it back drops the time of day and returns a
		// new Date at local midnight.
		return DateTimeFormat.getFormat("yyyy-MM-dd").parse(DateTimeFormat.getFormat("yyyy-MM-dd").format(date));
	}
	private static Date nextDay(Date date) {
		// Changes the given date in place and returns that same object.
		CalendarUtil.addDaysToDate(date, 1);
		return date;
	}
	private static Long dateTimeinMilliSeconds(String jobOn)  {
		// The pattern must match the date + " " + time string built in Submit.
		return DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(jobOn).getTime();
	}
	private static Long getDateTimeInMilliSecs(){
		// The current client time in epoch milliseconds.
		return new Date().getTime();
	}

}
