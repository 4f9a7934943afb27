/*
 * Shows a modal window that edits one scheduled metadata export job and sends the result through
 * the GXT dispatcher. The three-argument constructor stores the job's model data, the known system
 * names and the user name. When the window renders, createManageJobFormPanel reads each job value
 * from the model, fills the catalog, distribution and job fieldsets, and wires their listeners.
 * The catalog ids live in a hidden field, set through setHiddenValue and read by the view-catalog
 * button and by Submit. Submit, reached from the button or from Enter, gathers the controls'
 * values, checks that the schedule lies in the future and that catalogs are chosen, then hides the
 * window and dispatches a save event carrying a new model.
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
import com.extjs.gxt.ui.client.data.ModelData;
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
import com.google.gwt.event.dom.client.KeyCodes;

@SuppressWarnings({"rawtypes", "unchecked"})
public class AMHJobManagementManageJobForm extends Window {

	// Shared by the date box display and by Submit, which formats the picked day with it into the
	// date half of scheduleJobOn.
	final DateTimeFormat dateFormat = DateTimeFormat.getFormat("yyyy-MM-dd");
	final TimeBox timeBox = new TimeBox(new Date()); //time box initialised to the current time
	// Set only in Submit, from the time box value in milliseconds, so its hours, minutes and
	// seconds can be read out.
	Date date = null;

	private Button submitBtn = null;
	// Holds the job being edited; it is null after the no-argument constructor, and the panel
	// builder reads it to fill every field.
	private ModelData modelData = null;
	// Written into both createdBy and modifiedBy of the saved job.
	private String userName = null;

	FieldSet catalogMgmtFS = new FieldSet();
	FieldSet disMgmtFS = new FieldSet();
	FieldSet jobMgmtFS = new FieldSet();
	RadioGroup radioGroup = new RadioGroup();

	private LabelField labelSelLib = new LabelField(
			StringConstants.INSTANCE.lblSelModels());
	private LabelField labelJobName = new LabelField(
			StringConstants.INSTANCE.lblJobName());
	private TextField<String> textJobName = new TextField<String>();
	private LabelField labelSchdJobOn = new LabelField(
			StringConstants.INSTANCE.lblSchdJobOn());
	private DateBox dateBoxSchdJobOn = new DateBox();
	private LabelField labelInterval = new LabelField(
			StringConstants.INSTANCE.lblJobInterval());
	private ListBox lbInterval = new ListBox();
	private LabelField labelSystemName = new LabelField(
			StringConstants.INSTANCE.lblSystemName());
	// Known system names for the combo; the model's own system name is put in front of them when
	// the list lacks it.
	private List<String> systems = null;
	private LabelField labelEnvName = new LabelField(
			StringConstants.INSTANCE.lblEnvironmentName());
	private TextField<String> textEnvName = new TextField<String>();
	private LabelField labelNotifyMe = new LabelField(
			StringConstants.INSTANCE.lblNotifyMe());
	private CheckBox checkBoxNotifyMe = new CheckBox();
	private LabelField labelNotificationEmail = new LabelField(
			StringConstants.INSTANCE.lblNotificationEmail());
	private TextField<String> textNotificationEmail = new TextField<String>();
	private LabelField labelCCList = new LabelField(
			StringConstants.INSTANCE.lblCCList());
	private TextArea textCCList = new TextArea();
	LabelField labelImportOptions = new LabelField(
			StringConstants.INSTANCE.radioGroupImportOptions());
	RadioButton radioAdd = new RadioButton("importOptions",
			StringConstants.INSTANCE.radioAdd());
	RadioButton radioUpdate = new RadioButton("importOptions",
			StringConstants.INSTANCE.radioUpdate());
	RadioButton radioUpdateInvalidate = new RadioButton("importOptions",
			StringConstants.INSTANCE.radioUpdateInvalidate());
	RadioButton radioReload = new RadioButton("importOptions",
			StringConstants.INSTANCE.radioReload());
	private LabelField labelVersion = new LabelField(
			StringConstants.INSTANCE.lblVersion());
	private CheckBox checkBoxVersion = new CheckBox();
	// Editable combo of system names; a final "&lt;new&gt;" entry clears the selection when
	// picked, leaving the field free for typing.
	SimpleComboBox<String> simpleComboBox = new SimpleComboBox<String>();

	private final int nMargin = 5;
	// Carries the selected catalog ids as one string; Submit sends it unchanged as catalogIds, and
	// a null or blank value blocks both viewing and saving.
	private Hidden hidden = new Hidden();
	
	// Stays empty for a model without jobId; sent back as jobId in the save event.
	String jobId = "";
	
	// Never filled in this class; getSelectedCatalogIds hands out this same set, so whatever a
	// caller adds stays visible through this form.
	HashSet<String> selectedCatalogIds=new HashSet<String>();
	
	private LabelField labelExportNSM = new LabelField(
			StringConstants.INSTANCE.labelExportNSM());
	
	private CheckBox checkBoxNSM = new CheckBox();

	private LabelField labelExportDV = new LabelField(
			StringConstants.INSTANCE.labelExportDV());
	
	private CheckBox checkBoxDV = new CheckBox();
	
	private LabelField labelViewCatalog = new LabelField(
			StringConstants.INSTANCE.selectedCatalogDisplay());
	
	
	
	// Replaces the catalog id string read by the view-catalog button and by Submit; the panel
	// builder also sets it from the model's catalogIds.
	public void setHiddenValue(String catalogIds){
		hidden.setValue(catalogIds);
	}
	
	public String getHiddenValue(){
		return hidden.getValue();
	}

	public HashSet<String> getSelectedCatalogIds() {
		return selectedCatalogIds;
	}

	

	// Leaves modelData and systems null; the panel builder dereferences both, so only the
	// three-argument constructor yields a form that can be rendered.
	public AMHJobManagementManageJobForm() {
	}

	public ModelData getModelData() {
		return modelData;
	}

		// Only stores the arguments; no widget is filled until onRender, so the panel builder sees
		// these values when it runs.
		public AMHJobManagementManageJobForm(ModelData modelData,List<String> systems,
			String userName) {
		this.modelData = modelData;
		this.systems = systems;
		this.userName = userName;
	}

	// Builds the form on render, after the constructor has stored its values, and lets it fill the
	// whole window through a fit layout.
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		setModal(true);
		setBodyBorder(false);
		setBorders(false);
		setHeaderVisible(true);
		setHeadingHtml(StringConstants.INSTANCE.manageJob());
		setMinWidth(550);
		setMinHeight(600);

		FormPanel jobForm = createManageJobFormPanel();
		add(jobForm);
		setLayout(new FitLayout());
		addListener(Events.OnKeyUp, new KeyListener());
	}

	@Override
	public void onComponentEvent(ComponentEvent ce) {
		super.onComponentEvent(ce);
		// In the CC list or the system combo, Enter does not submit.
		if (ce.getKeyCode() == KeyCodes.KEY_ENTER && !ce.within(textCCList.getElement()) && !ce.within(simpleComboBox.getElement())) {
			// Submit first checks whether the submit button is enabled, so Enter does nothing
			// while the form button binding holds that button disabled.
			Submit();
		}
	}

	// Reads each job value from the model, turning a missing key into an empty string, and builds
	// the three fieldsets with their widgets and listeners. It also adds the combo entries and
	// sets the hidden catalog ids, so it must run only once per window.
	private FormPanel createManageJobFormPanel() {
		int labelWidth = 200;
		int fieldWidth = 275;
		int labelWidth2 = 194;

		jobId = modelData.get("jobId") == null ? "" : modelData.get("jobId")
				.toString();
		String systemName = modelData.get("systemName") == null ? "" : modelData.get("systemName")
				.toString();
		String envName = modelData.get("environmentName") == null ? "" : modelData
				.get("environmentName").toString();
		String importOptions = modelData.get("importOption") == null ? "" : modelData
				.get("importOption").toString();
		String doVersion = modelData.get("doVersion") == null ? "" : modelData.get("doVersion")
				.toString();
		String catalogIds = modelData.get("catalogIds") == null ? "":modelData.get("catalogIds")
				.toString();
		String jobName = modelData.get("jobName") == null ? "" : modelData.get("jobName")
				.toString();
		String jobOn = modelData.get("scheduleJobOn") == null ? "" : modelData.get(
				"scheduleJobOn").toString();
		String jobInterval = modelData.get("jobInterval") == null ? "" : modelData
				.get("jobInterval").toString();
		String doNotify = modelData.get("notifyMe") == null ? "" : modelData.get("notifyMe")
				.toString();
		String notificationEmail = modelData.get("notificationEmail") == null ? ""
				: modelData.get("notificationEmail").toString();
		String ccList = modelData.get("ccList") == null ? "" : modelData.get("ccList")
				.toString();
		String exportNSM = modelData.get("exportNSM") == null ? "" : modelData.get("exportNSM")
				.toString();
		String exportDV = modelData.get("exportDV") == null ? "" : modelData.get("exportDV")
				.toString();

		
		System.out.println("jobId:"+jobId);
		System.out.println("systemName:"+systemName);
		System.out.println("envName:"+envName);
		System.out.println("importOptions:"+importOptions);
		System.out.println("exportNSM:"+exportNSM);
		System.out.println("exportDV:"+exportDV);
		System.out.println("doVersion:"+doVersion);
		System.out.println("catalogIds:"+catalogIds);
		System.out.println("jobName:"+jobName);
		System.out.println("jobOn:"+jobOn);
		System.out.println("jobInterval:"+jobInterval);
		System.out.println("doNotify:"+doNotify);
		System.out.println("notificationEmail:"+notificationEmail);
		System.out.println("ccList:"+ccList);
		
		System.out.println(getModelData().get("catalogIds").toString());
		setHiddenValue(getModelData().get("catalogIds").toString());

		// The stored name is sanitised the same way as for setSimpleValue below, and when the list
		// lacks it, it goes first so the combo can select it. For example "Sys.A" becomes "Sys_A"
		// and is added if systems has no "Sys_A"; an empty name adds an empty entry.
		if(!systems.contains(replaceSpecialChar(systemName)))
			simpleComboBox.add(replaceSpecialChar(systemName));
		simpleComboBox.add(systems);
		// Kept last; the selection listener below clears the combo when this entry is picked.
		simpleComboBox.add("&lt;new&gt;");

		simpleComboBox.setSimpleValue(replaceSpecialChar(systemName));
		simpleComboBox.setEditable(true);

		// frame
		FormPanel jobForm = new FormPanel();
		jobForm.setFrame(false);
		jobForm.setHeaderVisible(false);
		jobForm.setLayout(new FormLayout());
		jobForm.setScrollMode(Style.Scroll.AUTOY);
		// Catalog Info FieldSet
		catalogMgmtFS.setHeadingHtml(StringConstants.INSTANCE.catalogInfo());
		FormLayout catalogInfo = new FormLayout();
		catalogMgmtFS.setLayout(catalogInfo);
		catalogMgmtFS.setCollapsible(true);

		// Select Library Panel
		HorizontalPanel selectLibraryPanel = new HorizontalPanel();
		selectLibraryPanel.setSpacing(nMargin);
		labelSelLib.setWidth(labelWidth2);
		selectLibraryPanel.add(labelSelLib);
		selectLibraryPanel.add(createToggleButton());

		// view catalog
		HorizontalPanel viewCatalogPanel = new HorizontalPanel();
		viewCatalogPanel.setSpacing(nMargin);
		labelViewCatalog.setWidth(labelWidth2);
		viewCatalogPanel.add(labelViewCatalog);
		viewCatalogPanel.add(viewCatalogButton());

		// export nsm
		HorizontalPanel nsmPanel = new HorizontalPanel();
		nsmPanel.setSpacing(nMargin);
		labelExportNSM.setWidth(labelWidth);
		nsmPanel.add(labelExportNSM);
		// Boolean.parseBoolean is true only for "true" in any letter case, so an empty or missing
		// value leaves the box unchecked.
		checkBoxNSM.setValue(Boolean.parseBoolean(exportNSM));
		nsmPanel.add(checkBoxNSM);

		// export dv
		HorizontalPanel dvPanel = new HorizontalPanel();
		dvPanel.setSpacing(nMargin);
		labelExportDV.setWidth(labelWidth);
		dvPanel.add(labelExportDV);
		checkBoxDV.setValue(Boolean.parseBoolean(exportDV));
		dvPanel.add(checkBoxDV);

		catalogMgmtFS.add(selectLibraryPanel);
		catalogMgmtFS.add(viewCatalogPanel);
		catalogMgmtFS.add(nsmPanel);
		
		
		
		// Distribution Management FieldSet
		disMgmtFS.setHeadingHtml(StringConstants.INSTANCE.disInfo());
		FormLayout disInfo = new FormLayout();
		disMgmtFS.setLayout(disInfo);
		disMgmtFS.setCollapsible(true);
		// System Name Panel
		HorizontalPanel systemNamePanel = new HorizontalPanel();
		systemNamePanel.setSpacing(nMargin);
		labelSystemName.setWidth(labelWidth);
		systemNamePanel.add(labelSystemName);
		simpleComboBox.setWidth(fieldWidth);
		systemNamePanel.add(simpleComboBox);

		// Environment Name Panel
		HorizontalPanel envNamePanel = new HorizontalPanel();
		envNamePanel.setSpacing(nMargin);
		labelEnvName.setWidth(labelWidth);
		envNamePanel.add(labelEnvName);
		textEnvName.setWidth(fieldWidth);
		envNamePanel.add(textEnvName);
		textEnvName.setEmptyText(StringConstants.INSTANCE.envNameMacros());
		textEnvName.setValue(envName);
		ToolTipConfig tooltip = new ToolTipConfig(StringConstants.INSTANCE.envNameTooltip());
		textEnvName.setToolTip(tooltip);
		textEnvName.setValidator(new TextValidator());
		
		
		// Import Options Panel
		if(importOptions.equalsIgnoreCase("APPEND"))
			radioAdd.setValue(true);
		// Each test compares the whole stored option ignoring case; any value matching none of the
		// four leaves every radio unchecked, and Submit then sends UPDATE_APPEND.
		if(importOptions.equalsIgnoreCase("UPDATE_APPEND"))
			radioUpdate.setValue(true);
		if(importOptions.equalsIgnoreCase("UPDATE_APPEND_INVALIDATE"))
			radioUpdateInvalidate.setValue(true);
		if(importOptions.equalsIgnoreCase("FRESH_UPLOAD"))
			radioReload.setValue(true);

		VerticalPanel verticalPanel = new VerticalPanel();
		verticalPanel.setSpacing(2);
		verticalPanel.add(radioAdd);
		verticalPanel.add(radioUpdate);
		verticalPanel.add(radioUpdateInvalidate);
		verticalPanel.add(radioReload);
		HorizontalPanel importOptionsPanel = new HorizontalPanel();
		importOptionsPanel.setSpacing(nMargin);
		labelImportOptions.setWidth(labelWidth);
		importOptionsPanel.add(labelImportOptions);
		importOptionsPanel.add(verticalPanel);

		
		HorizontalPanel versionPanel = new HorizontalPanel();
		versionPanel.setSpacing(nMargin);
		labelVersion.setWidth(labelWidth);
		versionPanel.add(labelVersion);
		checkBoxVersion.setValue(Boolean.parseBoolean(doVersion));
		versionPanel.add(checkBoxVersion);
		

		disMgmtFS.add(systemNamePanel);
		disMgmtFS.add(envNamePanel);
		disMgmtFS.add(importOptionsPanel);
		disMgmtFS.add(versionPanel);
		
		jobForm.add(catalogMgmtFS);
		jobForm.add(disMgmtFS);

		// Job Management FieldSet
		jobMgmtFS.setHeadingHtml(StringConstants.INSTANCE.jobInfo());
		FormLayout jobInfo = new FormLayout();
		jobMgmtFS.setLayout(jobInfo);
		// Starts collapsed; with the two Expand listeners below, opening either the job or the
		// distribution fieldset closes the other.
		jobMgmtFS.setExpanded(false);
		// Job Name Panel
		HorizontalPanel jobNamePanel = new HorizontalPanel();
		jobNamePanel.setSpacing(nMargin);
		labelJobName.setWidth(labelWidth);
		jobNamePanel.add(labelJobName);
		textJobName.setWidth(fieldWidth);
		jobNamePanel.add(textJobName);
		textJobName.setValue(jobName);
		textJobName.setValidator(new TextValidator());

		// Schedule Job On Panel
		HorizontalPanel schdJobOnPanel = new HorizontalPanel();
		schdJobOnPanel.setSpacing(nMargin);
		labelSchdJobOn.setWidth(labelWidth);
		dateBoxSchdJobOn.setFormat(new DateBox.DefaultFormat(dateFormat));
		dateBoxSchdJobOn.setWidth("195px");
		dateBoxSchdJobOn.setHeight("12px");
		// Only the part before the first space is parsed, so a stored "yyyy-MM-dd HH:mm:ss" value
		// gives that day at midnight.
		if (jobOn != null)
			dateBoxSchdJobOn.setValue(DateTimeFormat
					.getFormat("yyyy-MM-dd").parse(
							jobOn.split(" ")[0]));
		dateBoxSchdJobOn.addValueChangeHandler(new ValueChangeHandler<Date>() {
			public void onValueChange(ValueChangeEvent<Date> dateValueChangeEvent) {
				dateBoxSchdJobOn.setValue(dateValueChangeEvent.getValue());
			}
		});
	   dateBoxSchdJobOn.getDatePicker().addShowRangeHandler(
			  new ShowRangeHandler<Date>() {
			    public void onShowRange(ShowRangeEvent<Date> dateShowRangeEvent) {
			      // Local midnight of the current day, so the loop compares whole days only.
			      Date today = today();
	
			      /**
				   * Disable all shown days that occur before today. The loop
				   * stops at the end of the shown range, so it never walks
				   * further than the visible days.
				   */
			      Date d = zeroTime(dateShowRangeEvent.getStart());
			      long endTime = dateShowRangeEvent.getEnd().getTime();
			      while (d.before(today) && d.getTime() <= endTime) {
			        dateBoxSchdJobOn.getDatePicker().setTransientEnabledOnDates(false, d);
	
			        // nextDay moves d forward in place; d is a fresh Date made by zeroTime, so the
			        // event's start date is left unchanged.
			        d = nextDay(d);
			      }
			    }
			  });
		schdJobOnPanel.add(labelSchdJobOn);
		HorizontalPanel dateTimePanel = new HorizontalPanel();
		dateTimePanel.add(dateBoxSchdJobOn);
		// The time box takes the full stored timestamp with seconds, while the date box above
		// keeps only its day part.
		timeBox.setValue(Long.valueOf(DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss").parse(jobOn)
				.getTime()));
		dateTimePanel.add(timeBox);
		dateTimePanel.setSpacing(2);
		schdJobOnPanel.add(dateTimePanel);

		// Interval Panel
		HorizontalPanel intervalPanel = new HorizontalPanel();
		intervalPanel.setSpacing(nMargin);
		labelInterval.setWidth(labelWidth);
		intervalPanel.add(labelInterval);

		lbInterval.addItem("Once");
		lbInterval.addItem("Daily");
		lbInterval.addItem("Weekly");
		lbInterval.addItem("Monthly");
		lbInterval.addItem("Yearly");
		lbInterval.setVisibleItemCount(1);
		lbInterval.setWidth(fieldWidth + "");
		// The item order above must match the indexes getIndexOfJobInterval returns, or the wrong
		// interval is shown.
		lbInterval.setSelectedIndex(getIndexOfJobInterval(jobInterval));

		intervalPanel.add(lbInterval);

		// Notify Me Panel
		HorizontalPanel notifyMePanel = new HorizontalPanel();
		notifyMePanel.setSpacing(nMargin);
		labelNotifyMe.setWidth(labelWidth);
		notifyMePanel.add(labelNotifyMe);
		checkBoxNotifyMe.setValue(Boolean.parseBoolean(doNotify));

		/*
		 * notificationEmail,ccList code should not be avilable when notifyMe
		 * checkbox not selected
		 */

		if (!Boolean.parseBoolean(doNotify)) {
			textNotificationEmail.setEnabled(false);
			textCCList.setEnabled(false);
			textCCList.addStyleName("x-item-disabled");
		}

		simpleComboBox.addSelectionChangedListener(new SelectionChangedListener<SimpleComboValue<String>>() {

			@Override
			public void selectionChanged(SelectionChangedEvent<SimpleComboValue<String>> se) {

				// Any entry containing the marker triggers this; clearing keeps the marker from
				// standing as the system name that Submit reads.
				if (se.getSelectedItem().getValue().contains("&lt;new&gt;")) {
					simpleComboBox.clearSelections();

				}
			}

		});

		checkBoxNotifyMe.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {

				if (checkBoxNotifyMe.isChecked()) {

					/*
					 * notificationEmail,ccList texbox should be available when
					 * notifyMe checkbox selected
					 */
					textNotificationEmail.setEnabled(true);
					// The EmailValidator set two lines down replaces this TextValidator, so a
					// checked box checks the address as an email and forbids a blank one.
					textNotificationEmail.setValidator(new TextValidator());
					textNotificationEmail.setAllowBlank(false); // default to
																// true
					textNotificationEmail.setValidator(new EmailValidator());
					textCCList.setEnabled(true);
					textNotificationEmail.removeStyleName("x-item-disabled");
					textCCList.removeStyleName("x-item-disabled");

				} else {
					textNotificationEmail.setEnabled(false);
					// Allowing blank again and re-validating stops an empty address from counting
					// as an error while notifications are off.
					textNotificationEmail.setAllowBlank(true);
					textNotificationEmail.validate(false);
					textCCList.setEnabled(false);
					textNotificationEmail.addStyleName("x-item-disabled");
					textCCList.addStyleName("x-item-disabled");

				}
			}
		});

		notifyMePanel.add(checkBoxNotifyMe);

		// Notification Email Panel

		HorizontalPanel notificationEmailPanel = new HorizontalPanel();
		notificationEmailPanel.setSpacing(nMargin);
		labelNotificationEmail.setWidth(labelWidth);
		notificationEmailPanel.add(labelNotificationEmail);

		textNotificationEmail.setValue(notificationEmail);
		textNotificationEmail.setWidth(fieldWidth);
		notificationEmailPanel.add(textNotificationEmail);
		// Initial validator; the notify-me click handler swaps in EmailValidator whenever the box
		// becomes checked.
		textNotificationEmail.setValidator(new TextValidator());

		// CC List Panel

		HorizontalPanel ccListPanel = new HorizontalPanel();
		ccListPanel.setSpacing(nMargin);
		labelCCList.setWidth(labelWidth);
		ccListPanel.add(labelCCList);
		// The plain text area gets the GXT form field classes in place of its own style so it
		// matches the other text fields.
		textCCList.getElement().setAttribute("spellcheck", "false");
		textCCList.setValue(ccList);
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
		jobMgmtFS.setCollapsible(true);

		jobForm.add(jobMgmtFS);

		// Opening the job fieldset collapses the distribution fieldset, and the listener below
		// does the reverse; the catalog fieldset is left alone.
		jobMgmtFS.addListener(Events.Expand, new Listener<BaseEvent>() {

			public void handleEvent(BaseEvent be) {
				disMgmtFS.setExpanded(false);
			}

		});

		disMgmtFS.addListener(Events.Expand, new Listener<BaseEvent>() {

			public void handleEvent(BaseEvent be) {
				jobMgmtFS.setExpanded(false);
			}

		});

		submitBtn = getSubmitButton();
		Button cancelBtn = getCancelButton();
		jobForm.addButton(submitBtn);
		jobForm.addButton(cancelBtn);
		jobForm.setButtonAlign(Style.HorizontalAlignment.RIGHT);

		// The binding keeps submitBtn enabled only while the form's fields are valid, which Submit
		// relies on through isEnabled.
		FormButtonBinding binding = new FormButtonBinding(jobForm);
		binding.addButton(submitBtn);

		return jobForm;
	}

	// Opens the catalog view for the ids in the hidden field by dispatching them with the
	// view-catalog event; a null or blank value shows a warning instead.
	private PushButton viewCatalogButton() {
		PushButton btnViewCatalog = new PushButton(
				new Image(Resource.INSTANCE.viewCatalog())) {
			protected void onClick() {
				super.onClick();
				if (!((getHiddenValue() == null) || (getHiddenValue().trim()
						.isEmpty()))) {
					Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(new AppEvent(
							CustomEvents.AMHJobManagementViewCatalogInit,getHiddenValue()));

				} else {
					ERwinMessageBox
							.alert("Warning",
									"No model selected. Please select atleast one model",
									null);
				}
			}
		};
		btnViewCatalog.addStyleName("removeBtnBackGround");
		return btnViewCatalog;
	}

	
	// Each click builds a new catalog window with this form as its parent and shows it.
	private PushButton createToggleButton() {

		// Captured because inside the anonymous PushButton below, this refers to the button rather
		// than the form.
		final AMHJobManagementManageJobForm parent = this;
		PushButton toggleButton = new PushButton(new Image(
				Resource.INSTANCE.selectCatalog())) {
			protected void onClick() {
				super.onClick();
				final AMHJobManagementCatalogWindow catalogWindow = new AMHJobManagementCatalogWindow(
						parent);
				catalogWindow.show();

			};
		};
		toggleButton.addStyleName("removeBtnBackGround");
		return toggleButton;
	}

	// Closes the window without dispatching anything, so edits made in the form are not sent.
	private Button getCancelButton() {
		Button cancelBtn = new Button(StringConstants.INSTANCE.cancel());
		cancelBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				hide();
			}
		});
		cancelBtn.addStyleName("ca-gray");
		return cancelBtn;
	}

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

	// Collects the values into strings, with null becoming empty, then checks two rules in order:
	// the scheduled moment must be after the current local time, then the catalog ids must not be
	// blank. Only when both pass does it hide the window and dispatch the save event.
	private void Submit() {
		if (submitBtn.isEnabled()) {
			
			BaseModelData jobData = new BaseModelData();

			String systemName = simpleComboBox.getSimpleValue() == null ? ""
					: simpleComboBox.getSimpleValue();

			String envName = textEnvName.getValue() == null ? "" : textEnvName
					.getValue();
			String importOption = metadataImportOption();
			String doVersion = checkBoxVersion.getValue() == null ? ""
					: checkBoxVersion.getValue().toString();
			
			String catalogIds = hidden.getValue() == null ? "" : hidden.getValue();
			
			
			String jobName = textJobName.getValue() == null ? ""
					: textJobName.getValue();
			String dateScheduleJob = dateBoxSchdJobOn.getValue() == null ? "" : (dateFormat
					.format(dateBoxSchdJobOn.getValue()));
			// The time box value is in milliseconds; only its local hours, minutes and seconds are
			// used below.
			date = new Date(timeBox.getValue());
			// Parts are not zero-padded: 9 h, 5 min, 7 s give "9:5:7.000", which is later joined
			// to the date with a space.
			String timeScheduleJob = date.getHours() + ":" + date.getMinutes()
					+ ":" + date.getSeconds() + ".000";
			String jobInterval = lbInterval.getSelectedValue() == null ? ""
					: lbInterval.getSelectedValue();
			
			String notifyMe = checkBoxNotifyMe.getValue() == null ? ""
					: checkBoxNotifyMe.getValue().toString();
			String notificationEmail = textNotificationEmail.getValue() == null ? ""
					: textNotificationEmail.getValue();
			String ccList = textCCList.getValue() == null ? ""
					: textCCList.getValue();
			String exportNSM = checkBoxNSM.getValue() == null ? "" : checkBoxNSM.getValue().toString();
			String exportDV = "true";
			
			

			System.out.println("user:"+userName);
			System.out.println("jobId:"+jobId);
			System.out.println("systemName:"+systemName);
			System.out.println("envName:"+envName);
			System.out.println("importOption:"+importOption);
			System.out.println("exportNSM:"+exportNSM);
			System.out.println("exportDV:"+exportDV);
			System.out.println("doVersion:"+doVersion);
			System.out.println("catalogIds:"+catalogIds);
			System.out.println("jobName:"+jobName);
			System.out.println("dateScheduleJob:"+dateScheduleJob);
			System.out.println("timeScheduleJob:"+timeScheduleJob);
			System.out.println("jobInterval:"+jobInterval);
			System.out.println("notifyMe:"+notifyMe);
			System.out.println("notificationEmail:"+notificationEmail);
			System.out.println("ccList:"+ccList);
			
			
			// An empty date gives 0, which is never after the current time, so the schedule
			// warning is shown.
			Long schdJobInMilliSecs = dateScheduleJob.isEmpty() ? Long.valueOf(0L)
					: dateTimeinMilliSeconds(dateScheduleJob + " " + timeScheduleJob);

			// Read from the browser clock with new Date(), so the comparison uses local time.
			Long currentDateTimeInMilliSecs = getDateTimeInMilliSecs();

			if (schdJobInMilliSecs > currentDateTimeInMilliSecs) {
				// catalogIds is never null at this point, so this is a blank check: an empty or
				// all-space id string stops the save.
				if (catalogIds != null && catalogIds.trim().equalsIgnoreCase("")) {
					ERwinMessageBox
							.alert("Warning",
									"No catalog selected. Please select atleast one catalog to export metadata",
									null);
				} else {
					// The window hides before the save event is dispatched; createdBy and
					// modifiedBy both get the current user.
					hide();
					jobData.set("createdBy", userName);
					jobData.set("modifiedBy", userName);
					jobData.set("jobId", jobId);
					jobData.set("systemName", systemName);
					jobData.set("environmentName", envName);
					jobData.set("importOption", importOption);
					jobData.set("exportNSM", exportNSM);
					jobData.set("exportDV", exportDV);
					jobData.set("doVersion", doVersion);
					jobData.set("catalogIds", catalogIds);
					jobData.set("jobName", jobName);
					// The same date and time string that was checked above, for example the
					// yyyy-MM-dd day followed by " 9:5:7.000".
					jobData.set("scheduleJobOn", dateScheduleJob + " "
							+ timeScheduleJob);
					jobData.set("jobInterval", jobInterval);
					jobData.set("notifyMe", notifyMe);
					jobData.set("notificationEmail", notificationEmail);
					jobData.set("ccList", ccList);
					Dispatcher.get().dispatch(
							new AppEvent(CustomEvents.AMHJobManagementManageJobSave, jobData));
				}

			} else {
				ERwinMessageBox
						.alert("Warning",
								"The 'Schedule Job On' time should be greater than the current server or local machine time.",
								null);

			}
		}
	}

	// Checks the radios in a fixed order and returns the first one set; with none set the default
	// stands. The strings are the same ones the panel builder maps back to radios.
	private String metadataImportOption() {
		String importOptionFlag = "UPDATE_APPEND";// default
		
		if (radioAdd.getValue())
				importOptionFlag = "APPEND";
		else if(radioUpdate.getValue())
			importOptionFlag = "UPDATE_APPEND";
		else if(radioReload.getValue())
			importOptionFlag = "FRESH_UPLOAD";
		else if(radioUpdateInvalidate.getValue())
			importOptionFlag =  "UPDATE_APPEND_INVALIDATE";

		return importOptionFlag;
	}

	// Maps a stored interval to its row in lbInterval; matching is case-sensitive, and an empty or
	// unknown value selects row 0, "Once".
	private int getIndexOfJobInterval(String jobInterval) {
		int index;
		switch (jobInterval) {
		case "Once":
			index = 0;
			break;
		case "Daily":
			index = 1;
			break;
		case "Weekly":
			index = 2;
			break;
		case "Monthly":
			index = 3;
			break;
		case "Yearly":
			index = 4;
			break;
		default:
			index = 0;
			break;
		}
		return index;
	}

	// Local midnight of the current day; the date picker disables every shown day before it.
	private static Date today() {
		return zeroTime(new Date());
	}

	// Formatting to a day string and parsing it back drops the time of day, giving local midnight
	// of that date.
	private static Date zeroTime(Date date) {
		return DateTimeFormat.getFormat("yyyy-MM-dd").parse(
				DateTimeFormat.getFormat("yyyy-MM-dd").format(date));
	}

	// CalendarUtil.addDaysToDate changes the given Date itself, and the same object is returned.
	private static Date nextDay(Date date) {
		CalendarUtil.addDaysToDate(date, 1);
		return date;
	}

	// Parses a "date time.millis" string in the browser's local time zone; the pattern must fit
	// the string Submit builds.
	private static Long dateTimeinMilliSeconds(String jobOn) {
		return DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(jobOn).getTime();
	}

	private static Long getDateTimeInMilliSecs() {
		return new Date().getTime();
	}

	// Replaces each character other than letters, digits, underscore, space and hyphen with "_";
	// for example "Sys.A/1" becomes "Sys_A_1".
	private String replaceSpecialChar(String string){
		  return string.replaceAll("[^\\w _-]", "_");
	  }
}
