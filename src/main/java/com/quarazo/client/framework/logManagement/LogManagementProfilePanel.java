/*
 * Builds the log-deletion form. It offers a choice between clearing all logs and clearing a date
 * range, two date boxes formatted yyyy-MM-dd, and a Submit button that dispatches
 * LogManagementDeleteInit. The choices live in the radio and date-box fields, and the submit
 * handler reads none of them; isValid and getDeleteOption are public so the values can be read
 * after the event. Construction runs createCentrePanel, createMainPanel, addLogMgmtSettingsPanel
 * and createClearLogsRangePanel in that order, and the range option starts selected.
 */
package com.quarazo.client.framework.logManagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.HelpResource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.framework.DataPanelBaseI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.logManagement.LogDeleteOptionData;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.layout.LayoutData;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.datepicker.client.DateBox;

import java.util.Date;

public class LogManagementProfilePanel extends ContentPanel implements DataPanelBaseI{

	/*************************************/
	/*********** Fields ******************/
	/*************************************/

	private Radio clearLogsAll_rd = new Radio();
	private Radio clearLogsRange_rd = new Radio();
	/**
	 * Both radios are added to this group, one in addLogMgmtSettingsPanel and one in
	 * createClearLogsRangePanel, so that they form a single choice.
	 */
	private RadioGroup clearLogsAllOrRange_rdgrp = new RadioGroup();


	/**
	 * One pattern serves both for showing dates in the boxes and for the strings getDeleteOption
	 * returns, so what the user sees matches what is sent.
	 */
	final DateTimeFormat dateFormat = DateTimeFormat.getFormat("yyyy-MM-dd");

	private LabelField start_Date = new LabelField(StringConstants.INSTANCE.start());
	private LabelField end_Date = new LabelField(StringConstants.INSTANCE.end());

	FieldSet logMgmtSettingsfs = new FieldSet();
	FieldSet clearLogsRangefs = new FieldSet();

	private final int nMargin = 5;

    /**
     * Null until createClearLogsRangePanel runs; the enable, disable and read methods use them
     * without null checks.
     */
    private DateBox dateBox_start = null;
    private DateBox dateBox_end = null;

	private FormPanel optionPanel = null;
    

	/*************************************/
	/**************** Methods ************/
	/*************************************/

	public LogManagementProfilePanel(){
		BorderLayout borderLayout = new BorderLayout();
		this.setLayout(borderLayout);
		this.setHeaderVisible(false);

		this.setLayout(borderLayout);
		this.setFrame(false);
		// The whole form sits in the CENTER region, so it fills this panel.
		this.add(createCentrePanel(), createCentrePanelData());
	}

	// Centre panel & data
	private LayoutData createCentrePanelData() {
		BorderLayoutData centerData = new BorderLayoutData(
				Style.LayoutRegion.CENTER);
		centerData.setSplit(true);
		centerData.setMargins(new Margins(0));
		return centerData;
	}

	// Centre panel
	private Widget createCentrePanel(){

		ContentPanel centrePanel = new ContentPanel();
		centrePanel.setFrame(true);
		centrePanel.setSize(600,300);

		centrePanel.setHeadingHtml(StringConstants.INSTANCE.editOption());
		centrePanel.setLayout(new FitLayout());

		FormPanel panel = createMainPanel();
		centrePanel.add(panel);
		centrePanel.setBodyStyle("background-color: white; border: 1px solid #A0A0A0");
		centrePanel.setHeaderVisible(false);

		return centrePanel;
	}

	// Main Panel
	private FormPanel createMainPanel(){
		optionPanel = new FormPanel();
		optionPanel.setFrame(false);
		optionPanel.setHeaderVisible(false);
		optionPanel.setLayout(new FormLayout());
		// Vertical auto-scrolling keeps the lower rows and the Submit button reachable when the
		// panel is shorter than the form.
		optionPanel.setScrollMode(Style.Scroll.AUTOY);

		addLogMgmtSettingsPanel();
		optionPanel.add(logMgmtSettingsfs);
		return optionPanel;
	}

	// Clear logs Panel- Controls widgets
	private void addLogMgmtSettingsPanel(){
		logMgmtSettingsfs.setHeadingHtml(StringConstants.INSTANCE.LogMgmt());

		FormLayout layout = new FormLayout();
		logMgmtSettingsfs.setLayout(layout);

		logMgmtSettingsfs.setCollapsible(true);

		clearLogsRangefs.setHeadingHtml(StringConstants.INSTANCE.clearlogs_range());
		clearLogsRangefs.setCollapsible(true);

		int labelWidth = 200;

		clearLogsAll_rd.setBoxLabel(StringConstants.INSTANCE.clearlogs_all());
		clearLogsAll_rd.setName(StringConstants.INSTANCE.clearlogs_all()); 
		clearLogsAll_rd.setWidth(labelWidth);

		HorizontalPanel clearLogsPanel=new HorizontalPanel();
		clearLogsPanel.setSpacing(5);
		clearLogsPanel.add(clearLogsAll_rd);
		
		clearLogsAllOrRange_rdgrp.add(clearLogsAll_rd);
		clearLogsRange_rd.setBoxLabel(StringConstants.INSTANCE.clearlogs_range());
		clearLogsRange_rd.setName("Clear logs in range"); 


		// Must run before the listeners and the initial selection below, because it creates the
		// date boxes that updateClearLogsRangeFields touches. It also adds the range radio and the
		// date fieldset to the settings fieldset first, so they appear above the clear-all row
		// added next.
		createClearLogsRangePanel();
	
		logMgmtSettingsfs.add(clearLogsPanel);
		
		// The button only dispatches an event; it neither validates nor reads the form.
		Button submitButton=new Button("Submit");
		logMgmtSettingsfs.add(submitButton);
		
		submitButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			  @Override
			  public void componentSelected(ButtonEvent ce) {
					final Dispatcher dispatcher = Dispatcher.get();
					dispatcher.dispatch(CustomEvents.LogManagementDeleteInit);
			  }
			});
		
		
		// Both radios share one handler, which works out from the firing radio and its new value
		// which option is active.
		clearLogsAll_rd.addListener(Events.Change, new Listener<FieldEvent>() {
			public void handleEvent(FieldEvent fe) {
				onClearLogRangeSelected(fe);
			}
		}); 

		clearLogsRange_rd.addListener(Events.Change, new Listener<FieldEvent>() {
			public void handleEvent(FieldEvent fe) {
				onClearLogRangeSelected(fe);
			}
		}); 

		//Intialized to 'Clear Logs In Range'
		clearLogsRange_rd.setValue(true);
	}

	/**
	 * Returns a LogDeleteOptionData. With clear-all chosen, only the delete-all flag is set;
	 * otherwise the start and end dates are formatted as yyyy-MM-dd and the flag is left unset.
	 * The range branch reads both date boxes directly, and isValid is the method that checks they
	 * hold dates.
	 */
	public Object getDeleteOption() {
		LogDeleteOptionData deleteOption=new LogDeleteOptionData();
		if(clearLogsAll_rd.getValue() ==true){
		deleteOption.setDeleteall(true);
		}else{

		deleteOption.setStartDate(dateFormat.format(dateBox_start.getValue()));
		deleteOption.setEndDate(dateFormat.format(dateBox_end.getValue()));
		}
		return deleteOption;
	}
	
	// Enables the date-range fields unless 'clear all' is selected
	protected void onClearLogRangeSelected(FieldEvent fe) {
		Radio radio = (Radio) fe.getBoxComponent();

		// Boolean.TRUE.equals counts a null value as not selected.
		boolean selected = Boolean.TRUE.equals(radio.getValue());
		// This compares which radio fired against its new state. Clear-all turning on, or range
		// turning off, disables the fields; clear-all turning off, or range turning on, enables
		// them. Either radio's event therefore leads to the same result.
		if((radio == clearLogsAll_rd) == selected)
		{
			updateClearLogsRangeFields(false);
		}else
		{
			updateClearLogsRangeFields(true);
		}
	}
	
	/**
	 * Always passes when clear-all is chosen. Otherwise both dates must be set, the start must not
	 * be after the end, and the end must not be after the current moment. For example, a start one
	 * day after the end, or an empty end box, returns false.
	 */
	public boolean isValid(){
		Date now = new Date();
		boolean bRet = true;
		if(clearLogsAll_rd.getValue() ==false){
			if(dateBox_start.getValue()==null ||  dateBox_end.getValue()==null ||
				(
				!(
				dateBox_start.getValue().before(dateBox_end.getValue())  ||  dateBox_start.getValue().equals(dateBox_end.getValue())
				)
				)
				||
				(
						!(
								dateBox_end.getValue().before(now)  ||  dateBox_end.getValue().equals(now)
								)
						)
					
				
				){
				bRet = false;
			}
		}
		return bRet;
	}
	// Date list widget- Enable/disable date-range fields
	private void updateClearLogsRangeFields(boolean shouldBeEnabled ){
		if(shouldBeEnabled){
			start_Date.enable();
			end_Date.enable();
			dateBox_start.setEnabled(true);
			dateBox_end.setEnabled(true);

		}else{
			start_Date.disable();
			end_Date.disable();
			dateBox_start.setEnabled(false);
			dateBox_end.setEnabled(false);
		}
	}


	// Clear logs panel- clear logs in a specific range   
	private void createClearLogsRangePanel(){
		int labelWidth = 200;

		HorizontalPanel clearLogsRangeRdPanel = new HorizontalPanel();
		clearLogsRangeRdPanel.setSpacing(5);
		clearLogsRangeRdPanel.add(clearLogsRange_rd);
		clearLogsAllOrRange_rdgrp.add(clearLogsRange_rd);

		 HorizontalPanel startDatePanel = new HorizontalPanel();
		 startDatePanel.setSpacing(5);
		 // Captured once when the panel is built, so both date handlers compare against the
		 // creation time, not the time of each change.
		 final Date today = new Date();
		 start_Date.setWidth(labelWidth);
		 dateBox_start = new DateBox();
		 dateBox_start.addValueChangeHandler(new ValueChangeHandler<Date>() {
			public void onValueChange(ValueChangeEvent<Date> dateValueChangeEvent) {
			// A date later than today is reported and replaced by today. setValue with false fires
			// no new change event, so the reset does not re-enter this handler.
			if(dateValueChangeEvent.getValue() != null && dateValueChangeEvent.getValue().after(today)) {
			ERwinMessageBox.alert("Invalid Date", "Please select a date that does not exceed the current date",null);
			dateBox_start.setValue(today, false);
			}
			}
			});
		 dateBox_start.setFormat(new DateBox.DefaultFormat(dateFormat));
		 startDatePanel.add(start_Date);
		 startDatePanel.add(dateBox_start);
	         
		 HorizontalPanel endDatePanel = new HorizontalPanel();
		 endDatePanel.setSpacing(5);
		 end_Date.setWidth(labelWidth);
		 dateBox_end = new DateBox();
		 dateBox_end.setFormat(new DateBox.DefaultFormat(dateFormat));
		 
		 endDatePanel.add(end_Date);
		 endDatePanel.add(dateBox_end);

		 dateBox_end.addValueChangeHandler(new ValueChangeHandler<Date>() {
		public void onValueChange(ValueChangeEvent<Date> dateValueChangeEvent) {
		// Same rule as the start box; the end date is checked against the start only in isValid,
		// not here.
		if(dateValueChangeEvent.getValue() != null && dateValueChangeEvent.getValue().after(today)) {
		ERwinMessageBox.alert("Invalid Date", "Please select a date that does not exceed the current date",null);
		dateBox_end.setValue(today, false);
		}
		}
		});
		 
		logMgmtSettingsfs.add(clearLogsRangeRdPanel);
		clearLogsRangefs.add(startDatePanel);
		clearLogsRangefs.add(endDatePanel);
		logMgmtSettingsfs.add(clearLogsRangefs);
	}
	
	
	@Override
	public void onHelp(AppEvent event) {
		// Opens the log management help page, resolved against the module base URL, in the shared
		// help window.
		String html = HelpResource.log_management();
		String moduleBase = GWT.getModuleBaseURL();
		String htmllink = moduleBase + html;
		Window.open(htmllink, "help", "");
	}
}
