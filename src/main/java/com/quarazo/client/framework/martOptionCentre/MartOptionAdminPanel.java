/*
 * An administration panel in GXT that shows and edits option settings. It covers three groups: the
 * default profile given to a model's creator, notification email (a default password, or an SMTP
 * server with optional authentication and TLS), and DIS server settings. The constructor builds a
 * toolbar in the north region and a scrolling form in the centre. ConfigureLayout copies values
 * from the MartOptionCentreModel into the widgets; updateOptionData writes the widget values back
 * into a MartOptionData under fixed string keys, and isValid checks only the fields that apply to
 * the chosen mode. Field listeners add a "*" to the first toolbar button to show that there are
 * unsaved edits.
 */
package com.quarazo.client.framework.martOptionCentre;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.EmailValidator;
import com.quarazo.client.Utils.HelpResource;
import com.quarazo.client.Utils.SMTPAuthFieldValidator;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.Utils.TextValidator;
import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.framework.DataPanelBaseI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.martOptionCentre.MartOptionCentreModel;
import com.quarazo.client.mvc.model.martOptionCentre.MartOptionData;
import com.quarazo.client.mvc.model.profileManagement.ProfileNameData;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.layout.LayoutData;
import com.google.gwt.core.client.GWT;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MartOptionAdminPanel extends ContentPanel implements DataPanelBaseI{
    /**
     * Holds the profile list and stored option strings; ConfigureLayout reads from it and
     * updateOptionData resolves profile ids through it.
     */
    private MartOptionCentreModel mMartOptionCentreModel = null;
    private final int nMargin = 5;
	
    /**
     * The three radios in mDefaultRadioGroup are exclusive; their labels decide which one
     * onModelOwnerSelected is handling.
     */
    private Radio mDefaultModeler = new Radio();
	private Radio mDefaultNone = new Radio();
    private Radio mDefaultCustomized = new Radio();
    private RadioGroup mDefaultRadioGroup = new RadioGroup();
   
	// Profile combo
    @SuppressWarnings("unchecked")
	private SimpleComboBox<String> mProfileCombo = new SimpleComboBox();
    
    /**
     * mDefaultPassword and mUseSMTPSettings form the exclusive mPasswordOrSMTPRadioGroup. The
     * second radio joins the group in createSMTPSettingsPanel, not beside the first one.
     */
    private Radio mDefaultPassword = new Radio();
	private Radio mUseSMTPSettings = new Radio();
	private TextField<String> textDefaultPassword = new TextField<String>();
	private RadioGroup mPasswordOrSMTPRadioGroup = new RadioGroup();
	
	private LabelField labelSMTPHost = new LabelField(StringConstants.INSTANCE.smtp_host_name());
	private TextField<String> textSMTPHost = new TextField<String>();
	
	private LabelField labelSMTPPort = new LabelField(StringConstants.INSTANCE.smtp_port());
	private TextField<String> textSMTPPort = new TextField<String>();
	
	private CheckBox checkSMTPAuthentication = new CheckBox();
	
	private LabelField labelSMTPUser = new LabelField(StringConstants.INSTANCE.smtp_user_name());
	private TextField<String> textSMTPUser = new TextField<String>();
	
	private LabelField labelSMTPPassword = new LabelField(StringConstants.INSTANCE.smtp_password());
	private TextField<String> textSMTPPassword = new TextField<String>();
	
	private LabelField labelAdminEmail = new LabelField(StringConstants.INSTANCE.administrator_email());
	private TextField<String> textAdminEmail = new TextField<String>();
	
	private LabelField labelNoReplyEmail = new LabelField(StringConstants.INSTANCE.no_reply_email_from());
	private TextField<String> textNoReplyEmail = new TextField<String>();
	
	private LabelField labelSSLEnable = new LabelField(StringConstants.INSTANCE.dis_ssl_enable());
	private CheckBox checkSMTPTLS = new CheckBox();
	
	
	private LabelField labelDISServerName = new LabelField(StringConstants.INSTANCE.dis_server_name());
	private TextField<String> textDISServerName = new TextField<String>();

	private LabelField labelDISPort = new LabelField(StringConstants.INSTANCE.dis_port());
	private TextField<String> textDISPort = new TextField<String>();

	private LabelField labelDISAppName = new LabelField(StringConstants.INSTANCE.dis_application_name());
	private TextField<String> textDISAppName = new TextField<String>();

	private CheckBox checkSSLEnable = new CheckBox();

	private LabelField labelDISUserName = new LabelField(StringConstants.INSTANCE.dis_user_name());
	private TextField<String> textDISUserName = new TextField<String>();

	private LabelField labelDISPassword = new LabelField(StringConstants.INSTANCE.dis_password());
	private TextField<String> textDISPassword = new TextField<String>();
	
	FieldSet mModelOwnerOptionPanel = new FieldSet();
	FieldSet NotificationEMailSettingsPanel = new FieldSet();
	FieldSet SMTPSettingsPanel = new FieldSet();
	FieldSet DISConfigurationPanel = new FieldSet();
	FieldSet otherOptionsPanel = new FieldSet();
	
	private FormPanel optionPanel = null;
	private ContentPanel toolbarPanel = null;
	/**
	 * True while ConfigureLayout sets widgets from code. The radio handlers check it so that
	 * programmatic setValue calls do not toggle fields or count as user edits.
	 */
	private boolean isRefreshing = false;
	
	/**
	 * The toolbar is built before the centre panel because updateButtonText reads toolbarPanel,
	 * and every field listener in the form calls it.
	 */
	public MartOptionAdminPanel() {
		try {
			mMartOptionCentreModel = new MartOptionCentreModel();
			// The same BorderLayout instance is set twice, so the second call has no further
			// effect.
			BorderLayout borderLayout = new BorderLayout();
			this.setLayout(borderLayout);
	        this.setHeaderVisible(false);
	        this.setLayout(borderLayout);
	        this.setFrame(false);
			
			this.add(createToolbarPanel(), createToolbarPanelData());
			this.add(createCentrePanel(), createCentrePanelData());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onHelp(AppEvent event) {
		// The help page name is resolved against the module base URL. The window name "help" lets
		// repeated presses reuse one browser window.
		String html=HelpResource.settings_management();
		String moduleBase = GWT.getModuleBaseURL();
		String htmllink=moduleBase+html;
		Window.open(htmllink,"help","");
	}
	
	/**
	 * Sets the field sets into optionPanel in the order they appear on screen: model owner options
	 * first, then notification email. Each field set is configured by its add method before it is
	 * added here.
	 */
	private FormPanel createMainPanel(){
		optionPanel = new FormPanel();
		optionPanel.setFrame(false);
		optionPanel.setHeaderVisible(false);
		optionPanel.setLayout(new FormLayout());
		optionPanel.setScrollMode(Style.Scroll.AUTOY);
			
		addModelOwnerControls();
		optionPanel.add(mModelOwnerOptionPanel);
		
		//SMTP settings
		addNotificationEmailSettingsControls();
		optionPanel.add(NotificationEMailSettingsPanel);		
		
		return optionPanel;
	}
	/**
	 * Lays out six label/field rows for DIS settings, each with a 200-pixel label. Every field
	 * marks the form as changed when it changes. The field values are later read by
	 * loadAMHSettings and updateOptionData.
	 */
	private void addDISConfigurationControls(){
		DISConfigurationPanel.setHeadingHtml(StringConstants.INSTANCE.dis_configuration_settings());
        FormLayout layout = new FormLayout();
        DISConfigurationPanel.setLayout(layout);
        DISConfigurationPanel.setCollapsible(true);
        
        final int labelWidth = 200;
        HorizontalPanel disServerNamePanel = new HorizontalPanel();
        disServerNamePanel.setSpacing(5);
        labelDISServerName.setWidth(labelWidth);
        // TextValidator has a static on/off switch that updateSMTPPanelFields sets, so these DIS
        // fields follow the SMTP mode's validation state too.
        textDISServerName.setValidator(new TextValidator());
        disServerNamePanel.add(labelDISServerName);
        disServerNamePanel.add(textDISServerName);
        
        
        HorizontalPanel disPortPanel = new HorizontalPanel();
        disPortPanel.setSpacing(5);
        labelDISPort.setWidth(labelWidth);
        textDISPort.setValidator(new TextValidator());
        disPortPanel.add(labelDISPort);
        disPortPanel.add(textDISPort);
        
        HorizontalPanel disAppNamePanel = new HorizontalPanel();
        disAppNamePanel.setSpacing(5);
        labelDISAppName.setWidth(labelWidth);
        textDISAppName.setValidator(new TextValidator());
        disAppNamePanel.add(labelDISAppName);
        disAppNamePanel.add(textDISAppName);
        
        HorizontalPanel disSSLEnablePanel = new HorizontalPanel();
        disSSLEnablePanel.setSpacing(5);
        labelSSLEnable.setWidth(labelWidth);
        disSSLEnablePanel.add(labelSSLEnable);
        disSSLEnablePanel.add(checkSSLEnable);
        
        HorizontalPanel disUserNamePanel = new HorizontalPanel();
        disUserNamePanel.setSpacing(5);
        labelDISUserName.setWidth(labelWidth);
        textDISUserName.setValidator(new TextValidator());
        disUserNamePanel.add(labelDISUserName);
        disUserNamePanel.add(textDISUserName);
                
        HorizontalPanel disPasswordPanel = new HorizontalPanel();
        disPasswordPanel.setSpacing(5);
        labelDISPassword.setWidth(labelWidth);
        textDISPassword.setValidator(new TextValidator());
        disPasswordPanel.add(labelDISPassword);
        disPasswordPanel.add(textDISPassword);
        
        DISConfigurationPanel.add(disServerNamePanel);
        DISConfigurationPanel.add(disPortPanel);
        DISConfigurationPanel.add(disAppNamePanel);
        DISConfigurationPanel.add(disSSLEnablePanel);
        DISConfigurationPanel.add(disUserNamePanel);
        DISConfigurationPanel.add(disPasswordPanel);
        
        textDISServerName.addListener(Events.Change, new Listener<FieldEvent>(){
        	@Override
        	public void handleEvent(FieldEvent fe) {
        		updateButtonText(true, true);
        	}
        });
        
        textDISPort.addListener(Events.Change, new Listener<FieldEvent>(){
        	@Override
        	public void handleEvent(FieldEvent fe) {
        		updateButtonText(true, true);
        	}
        });
        
        textDISAppName.addListener(Events.Change, new Listener<FieldEvent>(){
        	@Override
        	public void handleEvent(FieldEvent fe) {
        		updateButtonText(true, true);
        	}
        });

        
        checkSSLEnable.addListener(Events.Change, new Listener<FieldEvent>(){
        	@Override
        	public void handleEvent(FieldEvent fe) {
        		updateButtonText(true, true);
        	}
        });
     
        textDISUserName.addListener(Events.Change, new Listener<FieldEvent>(){
        	@Override
        	public void handleEvent(FieldEvent fe) {
        		updateButtonText(true, true);
        	}
        });
        
        textDISPassword.addListener(Events.Change, new Listener<FieldEvent>(){
        	@Override
        	public void handleEvent(FieldEvent fe) {
        		updateButtonText(true, true);
        	}
        });
	}
	/**
	 * Builds the default-password row, then calls createSMTPSettingsPanel for the SMTP radio row
	 * and the SMTP field set, and then attaches listeners. Both radios route through
	 * onSMTPSettingsSelected. The other SMTP fields only mark the form as changed, except the
	 * authentication and TLS checkboxes, which also rearrange dependent fields.
	 */
	public void addNotificationEmailSettingsControls(){
		
		NotificationEMailSettingsPanel.setHeadingHtml(StringConstants.INSTANCE.email_notification_settings());
        FormLayout layout = new FormLayout();
        NotificationEMailSettingsPanel.setLayout(layout);
        NotificationEMailSettingsPanel.setCollapsible(true);
        
        // configure SMTP settings panel
        SMTPSettingsPanel.setHeadingHtml(StringConstants.INSTANCE.smtp_settings());
        SMTPSettingsPanel.setCollapsible(true);
        
        final int labelWidth = 200;
		// ----- use default password
		mDefaultPassword.setBoxLabel(StringConstants.INSTANCE.use_default_password());
    	mDefaultPassword.setName("Default_Password");
    	mDefaultPassword.setWidth(labelWidth);
    	HorizontalPanel mUseDefaultPasswordPanel = new HorizontalPanel();
    	mUseDefaultPasswordPanel.setSpacing(5);
    
    	mUseDefaultPasswordPanel.add(mDefaultPassword);
    
        // The default password is shown unmasked and may not be blank; isValid relies on that
        // blank check when this mode is chosen.
        textDefaultPassword.setPassword(false);
    	textDefaultPassword.setAllowBlank(false);
    
    	mUseDefaultPasswordPanel.add(textDefaultPassword);
    
    	mPasswordOrSMTPRadioGroup.add(mDefaultPassword);
    
    	//  ---- use smtp settings radio 
    	mUseSMTPSettings.setBoxLabel(StringConstants.INSTANCE.use_smtp_settings());
    	mUseSMTPSettings.setName("Use_SMTP_Settings");
	
    	// This row is added before createSMTPSettingsPanel runs, so it appears above the "use SMTP
    	// settings" radio row and the SMTP field set.
    	NotificationEMailSettingsPanel.add(mUseDefaultPasswordPanel);
        createSMTPSettingsPanel();
        
        
        mDefaultPassword.addListener(Events.Change, new Listener<FieldEvent>(){
			@Override
			public void handleEvent(FieldEvent fe){
				onSMTPSettingsSelected(fe);
			}
		});
        
        mUseSMTPSettings.addListener(Events.Change, new Listener<FieldEvent>(){
			@Override
			public void handleEvent(FieldEvent fe){
				onSMTPSettingsSelected(fe);
			}
		});
        
        // This field reacts to AfterEdit rather than Change, unlike the other text fields in this
        // panel.
        textDefaultPassword.addListener(Events.AfterEdit, new Listener<FieldEvent>(){
        	@Override
        	public void handleEvent(FieldEvent fe) {
        		updateButtonText(true, true);
        	}
        });
        
        textSMTPHost.addListener(Events.Change, new Listener<FieldEvent>(){
        	@Override
        	public void handleEvent(FieldEvent fe) {
        		updateButtonText(true, true);
        	}
        });

        textSMTPPort.addListener(Events.Change, new Listener<FieldEvent>(){
        	@Override
        	public void handleEvent(FieldEvent fe) {
        		updateButtonText(true, true);
        	}
        });

        textSMTPUser.addListener(Events.Change, new Listener<FieldEvent>(){
        	@Override
        	public void handleEvent(FieldEvent fe) {
        		updateButtonText(true, true);
        	}
        });

        textSMTPPassword.addListener(Events.Change, new Listener<FieldEvent>(){
        	@Override
        	public void handleEvent(FieldEvent fe) {
        		updateButtonText(true, true);
        	}
        });

        // Marks the form as changed first, then enables or disables the user name and password
        // fields to match the new checkbox state.
        checkSMTPAuthentication.addListener(Events.Change, new Listener<FieldEvent>(){
        	@Override
        	public void handleEvent(FieldEvent fe){
        		updateButtonText(true, true);
        		onCheckSMTPAuthentication();
        	}
        });
 
        textAdminEmail.addListener(Events.Change, new Listener<FieldEvent>(){
        	@Override
        	public void handleEvent(FieldEvent fe) {
        		updateButtonText(true, true);
        	}
        });

        textNoReplyEmail.addListener(Events.Change, new Listener<FieldEvent>(){
        	@Override
        	public void handleEvent(FieldEvent fe) {
        		updateButtonText(true, true);
        	}
        });

        // TLS affects the no-reply address and forces authentication on; see onCheckSMTPTLS.
        checkSMTPTLS.addListener(Events.Change, new Listener<FieldEvent>(){
        	@Override
        	public void handleEvent(FieldEvent fe){
        		updateButtonText(true, true);
        		onCheckSMTPTLS();
        	}
        });
	}
	
	/**
	 * Masks the default password when the event value is true and unmasks it otherwise. The
	 * repaint and recalculate calls make the field redraw with the new input type.
	 */
	protected void updateDefaultPswdWindow(FieldEvent fe) {
        Object fieldValue = fe.getValue();
		
		if(fieldValue.equals(true)){
			textDefaultPassword.setPassword(true);
		} else {
			textDefaultPassword.setPassword(false);
		}
		
		textDefaultPassword.repaint();
		textDefaultPassword.recalculate();
	}
	/**
	 * Both radios in a group fire Change when the selection moves, one going true and one false.
	 * The getValue check lets only the newly selected radio act. Choosing default password enables
	 * its field and disables the SMTP block; choosing SMTP does the reverse.
	 */
	private void onSMTPSettingsSelected(FieldEvent fe){
		if(isRefreshing) return;
		
		Radio radio = (Radio)fe.getBoxComponent();
		if(!radio.getValue()) return;
		if(radio.getBoxLabel() == mDefaultPassword.getBoxLabel()){
			textDefaultPassword.enable();
			updateSMTPPanelFields(false);
		} else {
			textDefaultPassword.disable();
			updateSMTPPanelFields(true);
		}
		updateButtonText(true, true);
	}
	
	/**
	 * Switches the whole SMTP block between required and optional. Enabling makes host, port and
	 * admin email non-blank and turns the shared TextValidator on. Disabling allows blanks and
	 * turns it off. Each validate(false) re-runs validation right away so the error marks match
	 * the new allowBlank setting.
	 */
	private void updateSMTPPanelFields(boolean shouldBeEnabled){
		if(shouldBeEnabled){
			TextValidator.EnableValidation(true);
			labelSMTPHost.enable();
			labelSMTPPassword.enable();
			labelSMTPPort.enable();
			labelAdminEmail.enable();
			labelNoReplyEmail.enable();
			
			textSMTPHost.enable();
			textSMTPHost.setAllowBlank(false);
			textSMTPHost.validate(false);
			textSMTPPort.enable();
			textSMTPPort.setAllowBlank(false);
			textSMTPPort.validate(false);
			checkSMTPAuthentication.enable();
			// User name and password depend on the authentication checkbox as well, so their state
			// is delegated to updateUserPasswordControls.
			updateUserPasswordControls(shouldBeEnabled);
			textAdminEmail.enable();
			textAdminEmail.setAllowBlank(false);
			textAdminEmail.validate(false);
			// With TLS on, the no-reply address is disabled and may be blank; this matches
			// onCheckSMTPTLS, so the two code paths agree.
			if(!checkSMTPTLS.getValue()){
				labelNoReplyEmail.enable();
				textNoReplyEmail.enable();
				textNoReplyEmail.setAllowBlank(false);
				textNoReplyEmail.validate(false);
			}else {
				labelNoReplyEmail.disable();
				textNoReplyEmail.disable();
				textNoReplyEmail.setAllowBlank(true);
				textNoReplyEmail.validate(false);
				labelNoReplyEmail.setEnabled(false);
			}
			checkSMTPTLS.enable();
			
		} else {
			TextValidator.EnableValidation(false);
			labelSMTPHost.disable();
			labelSMTPPassword.disable();
			labelSMTPPort.disable();
			labelAdminEmail.disable();
			labelNoReplyEmail.disable();
			
			textSMTPHost.disable();
			textSMTPHost.setAllowBlank(true);
			textSMTPHost.validate(false);
			textSMTPPort.disable();
			textSMTPPort.setAllowBlank(true);
			textSMTPPort.validate(false);
			checkSMTPAuthentication.disable();
			updateUserPasswordControls(shouldBeEnabled);
			textAdminEmail.disable();
			textAdminEmail.setAllowBlank(true);
			textAdminEmail.validate(false);
			textNoReplyEmail.disable();
			textNoReplyEmail.setAllowBlank(true);
			textNoReplyEmail.validate(false);
			
			checkSMTPTLS.disable();
		}
	}
	
	/**
	 * Creates the "use SMTP settings" radio row and the SMTP field set with eight rows, and nests
	 * them under NotificationEMailSettingsPanel. The SMTP radio is added to
	 * mPasswordOrSMTPRadioGroup here.
	 */
	private void createSMTPSettingsPanel(){
		final int labelWidth = 200;
		
	    // A local group that collects the SMTP labels and fields; it is not added to any container
	    // in this method.
	    RadioGroup useSMTPSettingsRadioGroup = new RadioGroup();
			
		HorizontalPanel mUseSMTPSettingsPanel = new HorizontalPanel();
		mUseSMTPSettingsPanel.setSpacing(nMargin);
		mUseSMTPSettingsPanel.add(mUseSMTPSettings);
		mPasswordOrSMTPRadioGroup.add(mUseSMTPSettings);
		    
		// smtp host
		HorizontalPanel smtpHostPanel = new HorizontalPanel();
		smtpHostPanel.setSpacing(5);
		labelSMTPHost.setWidth(labelWidth);
		
		textSMTPHost.setValidator(new TextValidator());
	        
		smtpHostPanel.add(labelSMTPHost);
		smtpHostPanel.add(textSMTPHost);
    
		useSMTPSettingsRadioGroup.add(labelSMTPHost);
		useSMTPSettingsRadioGroup.add(textSMTPHost);
		    
    
		// smtp port
		HorizontalPanel smtpPortPanel = new HorizontalPanel();
		smtpPortPanel.setSpacing(5);
		labelSMTPPort.setWidth(labelWidth);
			 
		smtpPortPanel.add(labelSMTPPort);
		smtpPortPanel.add(textSMTPPort);
		textSMTPPort.setValidator(new TextValidator());
		    
		useSMTPSettingsRadioGroup.add(labelSMTPPort);
		useSMTPSettingsRadioGroup.add(textSMTPPort);
		    
		// smtp authentication
		HorizontalPanel smtpAuthPanel = new HorizontalPanel();
		smtpAuthPanel.setSpacing(5);
		checkSMTPAuthentication.setBoxLabel(StringConstants.INSTANCE.smtp_is_authenticated());
	    		
		smtpAuthPanel.add(checkSMTPAuthentication);
		    
		useSMTPSettingsRadioGroup.add(checkSMTPAuthentication);
		    
		// smtp user name
		HorizontalPanel smtpUserNamePanel = new HorizontalPanel();
		smtpUserNamePanel.setSpacing(5);
		labelSMTPUser.setWidth(labelWidth);
		    
		smtpUserNamePanel.add(labelSMTPUser);
		smtpUserNamePanel.add(textSMTPUser);
		
		// User name and password use SMTPAuthFieldValidator, whose static switch is set by
		// updateUserPasswordControls and onCheckSMTPAuthentication, and not by the TextValidator
		// switch.
		textSMTPUser.setValidator(new SMTPAuthFieldValidator());
	    		
		useSMTPSettingsRadioGroup.add(labelSMTPUser);
		useSMTPSettingsRadioGroup.add(textSMTPUser);
	    
		// smtp password
		HorizontalPanel smtpPasswordPanel = new HorizontalPanel();
		smtpPasswordPanel.setSpacing(5);
		labelSMTPPassword.setWidth(labelWidth);
		    
		smtpPasswordPanel.add(labelSMTPPassword);
		smtpPasswordPanel.add(textSMTPPassword);
		
		textSMTPPassword.setValidator(new SMTPAuthFieldValidator());
	    		
		textSMTPPassword.setPassword(true);
		
		useSMTPSettingsRadioGroup.add(labelSMTPPassword);
		useSMTPSettingsRadioGroup.add(textSMTPPassword);
		    
		// admin email
		HorizontalPanel adminEMailPanel = new HorizontalPanel();
		adminEMailPanel.setSpacing(5);
		labelAdminEmail.setWidth(labelWidth);
			 
		adminEMailPanel.add(labelAdminEmail);
		adminEMailPanel.add(textAdminEmail);
		
		// Both address fields use EmailValidator; updateSMTPPanelFields and onCheckSMTPTLS control
		// whether each one may be blank.
		textAdminEmail.setValidator(new EmailValidator());
		    
		useSMTPSettingsRadioGroup.add(labelAdminEmail);
		useSMTPSettingsRadioGroup.add(textAdminEmail);
		    
		//  no_reply email
		HorizontalPanel noReplyEMailPanel = new HorizontalPanel();
		noReplyEMailPanel.setSpacing(5);
		labelNoReplyEmail.setWidth(labelWidth);
		    
		noReplyEMailPanel.add(labelNoReplyEmail);
		noReplyEMailPanel.add(textNoReplyEmail);
		
		textNoReplyEmail.setValidator(new EmailValidator());
		    
		useSMTPSettingsRadioGroup.add(labelNoReplyEmail);
		useSMTPSettingsRadioGroup.add(textNoReplyEmail);
		    
		//  checkSMTPTLS
		HorizontalPanel checkSMTPTLSPanel = new HorizontalPanel();
		checkSMTPTLSPanel.setSpacing(5);
		checkSMTPTLS.setBoxLabel(StringConstants.INSTANCE.use_smtp_tls());
	    		
		checkSMTPTLSPanel.add(checkSMTPTLS);
	    		
		useSMTPSettingsRadioGroup.add(checkSMTPTLS);
	    		
		NotificationEMailSettingsPanel.add(mUseSMTPSettingsPanel);
	    
		SMTPSettingsPanel.add(smtpHostPanel);
		SMTPSettingsPanel.add(smtpPortPanel);
		SMTPSettingsPanel.add(smtpAuthPanel);
		SMTPSettingsPanel.add(smtpUserNamePanel);
		SMTPSettingsPanel.add(smtpPasswordPanel);
		SMTPSettingsPanel.add(adminEMailPanel);
		SMTPSettingsPanel.add(noReplyEMailPanel);
		SMTPSettingsPanel.add(checkSMTPTLSPanel);

		NotificationEMailSettingsPanel.add(SMTPSettingsPanel);		
	}
	
	/**
	 * Builds the three creator-profile choices: the Modeler profile, no profile, or a profile
	 * picked from the combo. The Modeler choice starts selected, and ConfigureLayout later
	 * overrides it from the model.
	 */
	public void addModelOwnerControls(){
		mModelOwnerOptionPanel.setHeadingHtml(StringConstants.INSTANCE.modelowner_group_name());
        FormLayout layout = new FormLayout();
        mModelOwnerOptionPanel.setLayout(layout);
        mModelOwnerOptionPanel.setCollapsible(true);
      
        mDefaultModeler.setBoxLabel(StringConstants.INSTANCE.modeler_as_default());
        mDefaultModeler.setName("P_Modeler");
        mDefaultModeler.setValue(true);
        mDefaultRadioGroup.add(mDefaultModeler);
        
		HorizontalPanel mDefaultModelerPanel = new HorizontalPanel();
		mDefaultModelerPanel.setSpacing(5);
		mDefaultModelerPanel.add(mDefaultModeler);
		
		// mDefaultNone
    	mDefaultNone.setBoxLabel(StringConstants.INSTANCE.noprofile_as_default());
    	mDefaultNone.setValue(false);
    	mDefaultRadioGroup.add(mDefaultNone);

        HorizontalPanel mDefaultNonePanel = new HorizontalPanel();
        mDefaultNonePanel.setSpacing(5);
        mDefaultNonePanel.add(mDefaultNone);
        
        // mDefaultCustomized
        mDefaultCustomized.setBoxLabel(StringConstants.INSTANCE.select_profile_as_default());
        mDefaultCustomized.setValue(false);

        HorizontalPanel mCustomizedDefaultProfilePanel = new HorizontalPanel();
        mCustomizedDefaultProfilePanel.setSpacing(5);
        mCustomizedDefaultProfilePanel.add(mDefaultCustomized);
        mCustomizedDefaultProfilePanel.add(mProfileCombo);
        
        mDefaultRadioGroup.add(mDefaultCustomized);
        
        mProfileCombo.setEmptyText(StringConstants.INSTANCE.select_profile_hint());
        // The blank and invalid messages are the same text that updateOptionData throws when the
        // custom choice has no selection.
        mProfileCombo.getMessages().setBlankText(StringConstants.INSTANCE.message_errorInvalidDefaultProfile());
        mProfileCombo.getMessages().setInvalidText(StringConstants.INSTANCE.message_errorInvalidDefaultProfile());

        mProfileCombo.setWidth(200);
        mProfileCombo.setTypeAhead(true);
        mProfileCombo.setTriggerAction(ComboBox.TriggerAction.ALL);
		// forceSelection keeps typed text that matches no profile from being accepted as a value.
		// ConfigureLayout also clears such leftover text after it reloads the list.
		mProfileCombo.setForceSelection(true);
	
    	mDefaultModeler.addListener(Events.Change, new Listener<FieldEvent>(){
			@Override
			public void handleEvent(FieldEvent fe){
				onModelOwnerSelected(fe);
			}
		});

    	mDefaultNone.addListener(Events.Change, new Listener<FieldEvent>(){
			@Override
			public void handleEvent(FieldEvent fe){
				onModelOwnerSelected(fe);
			}
		});

    	mDefaultCustomized.addListener(Events.Change, new Listener<FieldEvent>(){
			@Override
			public void handleEvent(FieldEvent fe){
				onModelOwnerSelected(fe);
			}
		});
        mProfileCombo.addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<ModelData>>(){
        	@Override
        	public void handleEvent(SelectionChangedEvent<ModelData> be) {
        		updateButtonText(true, true);
        	}
        });

        
	    mModelOwnerOptionPanel.add(mDefaultModelerPanel);
	    mModelOwnerOptionPanel.add(mDefaultNonePanel);
	    mModelOwnerOptionPanel.add(mCustomizedDefaultProfilePanel);
	}
	/**
	 * Lays out the toolbar again so that a changed button caption, such as an added "*", takes
	 * effect on screen.
	 */
	public void draw(){
		toolbarPanel.layout(true);
	}
	
	private Widget createCentrePanel() {

		ContentPanel centrePanel = new ContentPanel();
		centrePanel.setFrame(true);
		// The fixed size only matters until the border layout stretches this panel into the centre
		// region.
		centrePanel.setSize(600, 300);
		centrePanel.setHeadingHtml(StringConstants.INSTANCE.editOption());
		centrePanel.setLayout(new FitLayout());
		
		FormPanel panel = createMainPanel();
		centrePanel.add(panel);
		centrePanel.setBodyStyle("background-color: white; border: 1px solid #A0A0A0");
		centrePanel.setHeaderVisible(false);
		return centrePanel;
	}
	private LayoutData createCentrePanelData() {
		BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
		centerData.setSplit(true);
		centerData.setMargins(new Margins(0));
		return centerData;
	}

	private Widget createToolbarPanel() {
		toolbarPanel = new ContentPanel();
		toolbarPanel.setHeaderVisible(false);
		toolbarPanel.setHeadingHtml(StringConstants.INSTANCE.profileList());	
	 	MartOptionToolBar toolBar = new MartOptionToolBar();
		  	
	 	toolbarPanel.setTopComponent(toolBar);

		return toolbarPanel;
	}

	private LayoutData createToolbarPanelData() {
		// The north region is fixed at 25 pixels, cannot be resized, and has a 5-pixel gap below
		// the form.
		BorderLayoutData northData = new BorderLayoutData(Style.LayoutRegion.NORTH, 25);
		northData.setSplit(false);
		northData.setFloatable(false);
		northData.setMargins(new Margins(0, 0, 5, 0));
		return northData;
	}

	public MartOptionCentreModel getMartOptionModel(){
		return mMartOptionCentreModel;
	}


	/**
	 * Reloads every widget from the model. isRefreshing is held true throughout so that the radio
	 * handlers ignore the resulting Change events. The Save button caption is then reset to its
	 * unchanged form, and OptionDataLoadComplete is dispatched for other listeners. Call it after
	 * the model's data has been loaded.
	 */
	public void ConfigureLayout(){
		isRefreshing = true;
		ListStore<ProfileNameData> listProfiles = mMartOptionCentreModel.getProfileNameList();	
		// The combo is rebuilt from scratch with profile names in sorted order. For example, the
		// names B, A and C are shown as A, B, C.
		mProfileCombo.removeAll();
		List<String> list = new ArrayList<String>();
		for(int i = 0; i < listProfiles.getCount(); i++){
			list.add(listProfiles.getAt(i).getProfileName());
		}
		
		Collections.sort(list);
		
		mProfileCombo.add(list);
		
		// If the combo holds typed text but no selected value, and that text is not a profile name
		// after the reload, the text is cleared. A selected value is kept.
		if(mProfileCombo.getValue() == null && !mProfileCombo.getRawValue().isEmpty()) {
		 if (!list.contains(mProfileCombo.getRawValue())) {
	       mProfileCombo.clearSelections();
		 }
		}

		// The stored creator profile is matched case-insensitively. For example, "modeler" selects
		// the Modeler radio, "NONE" selects None, and any other text such as "Reviewer" selects
		// the custom radio and is shown in the combo.
		String defaultProfile = mMartOptionCentreModel.getCreatorProfile();
		
		if( defaultProfile.compareToIgnoreCase("Modeler") == 0){
			mDefaultModeler.setValue(true);
			mProfileCombo.disable();
		}	
		else if( defaultProfile.compareToIgnoreCase("None") == 0){
			mDefaultNone.setValue(true);
			mProfileCombo.disable();
		}
		else {
			mDefaultCustomized.setValue(true);
			// After disableCustomizedProfile the custom radio is disabled, so the combo stays
			// disabled and is not filled even when a custom profile is stored.
			if (mDefaultCustomized.isEnabled()){
				mProfileCombo.enable();
				mProfileCombo.setSimpleValue(defaultProfile);
			}			
		}
		loadEMailSettings();
		
		// The mode is decided by the default-password radio alone: when it is not selected, the
		// SMTP block is enabled even if neither radio was set from the model.
		if (!mDefaultPassword.getValue()){
			textDefaultPassword.disable();
			updateSMTPPanelFields(true);
		}else {
			textDefaultPassword.enable();
			updateSMTPPanelFields(false);
		}
		loadAMHSettings();
		// Clears the "*" without a relayout; programmatic setValue calls above may have fired text
		// field listeners that marked the form as changed.
		updateButtonText(false, false);
		isRefreshing = false;
		
		final Dispatcher dispatcher = Dispatcher.get();
		dispatcher.dispatch(new AppEvent(CustomEvents.OptionDataLoadComplete));
	}
	
	/**
	 * Copies each DIS value into its field after trimming, and uses an empty string for null. SSL
	 * is checked only for "TRUE" in any letter case after trimming.
	 */
	public void loadAMHSettings(){
        // load DIS settings
		String amhServerName = mMartOptionCentreModel.getOptionAMHServerName();
		if (null != amhServerName)
		{
			amhServerName = amhServerName.trim();
			textDISServerName.setValue(amhServerName);
        } else {
        	textDISServerName.setValue("");
        }
		
		String amhServerPort = mMartOptionCentreModel.getOptionAMHPort();
		if (null != amhServerPort)
		{
			amhServerPort = amhServerPort.trim();
			textDISPort.setValue(amhServerPort);
        } else {
        	textDISPort.setValue("");
        }
		
		String amhApplicationName = mMartOptionCentreModel.getOptionAMHApplicationName();
		if (null != amhApplicationName)
		{
			amhApplicationName = amhApplicationName.trim();
			textDISAppName.setValue(amhApplicationName);
        } else {
        	textDISAppName.setValue("");
        }
		
		String amhSSLEnable = mMartOptionCentreModel.getOptionAMHSSLENable();
		checkSSLEnable.setValue(null != amhSSLEnable && amhSSLEnable.trim().equalsIgnoreCase("TRUE"));
		
		String amhUsername = mMartOptionCentreModel.getOptionAMHUsername();
		if (null != amhUsername)
		{
			amhUsername = amhUsername.trim();
			textDISUserName.setValue(amhUsername);
        } else {
        	textDISUserName.setValue("");
        }
		
		String amhPassword = mMartOptionCentreModel.getOptionAMHPassword();
		if (null != amhPassword)
		{
			amhPassword = amhPassword.trim();
			textDISPassword.setValue(amhPassword);
        } else {
        	textDISPassword.setValue("");
        }
    }
	
	/**
	 * Loads the email settings into the widgets. The two mode radios are only ever set to true
	 * here, never false, so the radio group decides which one remains selected. Boolean options
	 * are stored as text, and only "TRUE" in any letter case counts as true. For example, "True"
	 * checks a box, while null or "yes" leaves it unchecked.
	 */
	public void loadEMailSettings(){
		boolean bUseSMTP = false;
		String useDefaultPswd = mMartOptionCentreModel.getOptionUseDefaultPassword();
		if(null != useDefaultPswd && useDefaultPswd.equalsIgnoreCase("TRUE")){
			mDefaultPassword.setValue(true);
		}
		
		String defaultPswd = mMartOptionCentreModel.getOptionDefaultPassword();
		if (null != defaultPswd){
			defaultPswd = defaultPswd.trim();
			textDefaultPassword.setValue(defaultPswd);
		}else {
			textDefaultPassword.setValue("");
		}
		
		String useSMTPSettings = mMartOptionCentreModel.getOptionUseSMTPSettings();
		if(null != useSMTPSettings && useSMTPSettings.equalsIgnoreCase("TRUE")){
			mUseSMTPSettings.setValue(true);
			bUseSMTP = true;
		}
		
		String smtpHostName = mMartOptionCentreModel.getOptionSMTPHostName();
		if(null != smtpHostName){
			smtpHostName = smtpHostName.trim();
			textSMTPHost.setValue(smtpHostName);
		}else {
			textSMTPHost.setValue("");
		}
		
		String smtpPort = mMartOptionCentreModel.getOptionSMTPPort();
		if(null != smtpPort){
			smtpPort = smtpPort.trim();
			textSMTPPort.setValue(smtpPort);
		}else {
			textSMTPPort.setValue("");
		}
		
		String smtpAuth = mMartOptionCentreModel.getOptionSMTPAuthenticated();
		if(null != smtpAuth && smtpAuth.equalsIgnoreCase("TRUE")){
			checkSMTPAuthentication.setValue(true);
		}else{
			checkSMTPAuthentication.setValue(false);
		}
		
		String smtpUserName = mMartOptionCentreModel.getOptionSMTPUserName();
		if(null != smtpUserName){
			smtpUserName = smtpUserName.trim();
			textSMTPUser.setValue(smtpUserName);
		}else {
			textSMTPUser.setValue("");
		}
		
		String smtpPassword = mMartOptionCentreModel.getOptionSMTPPassword();
		if(null != smtpPassword){
			smtpPassword = smtpPassword.trim();
			textSMTPPassword.setValue(smtpPassword);
		}else{
			textSMTPPassword.setValue("");
		}
		// Enables the user name and password only when SMTP mode was loaded and authentication is
		// checked. ConfigureLayout applies the same rule again through updateSMTPPanelFields.
		updateUserPasswordControls(bUseSMTP);
		
		String adminEMail = mMartOptionCentreModel.getOptionAdminEMail();
		if(null != adminEMail){
			adminEMail = adminEMail.trim();
			textAdminEmail.setValue(adminEMail);
		}else {
			textAdminEmail.setValue("");
		}
		
		String noreplyEMail = mMartOptionCentreModel.getOptionNoReplyEMail();
		if(null != noreplyEMail){
			noreplyEMail = noreplyEMail.trim();
			textNoReplyEmail.setValue(noreplyEMail);
		}else{
			textNoReplyEmail.setValue("");
		}
		
		String useSMTPTLS = mMartOptionCentreModel.getOptionUseSMTPTLS();
		if(null != useSMTPTLS && useSMTPTLS.equalsIgnoreCase("TRUE")){
			checkSMTPTLS.setValue(true);
		}else {
			checkSMTPTLS.setValue(false);
		}
		
	}
	
	/**
	 * Enables the profile combo only when the custom radio becomes selected, and disables it for
	 * the other two. As in onSMTPSettingsSelected, the radio that is turning off is ignored.
	 */
	public void onModelOwnerSelected(FieldEvent fe){
		if(isRefreshing) return;
		
		Radio radio = (Radio)fe.getBoxComponent();
		if(!radio.getValue()) return;
		if(radio.getBoxLabel() == mDefaultCustomized.getBoxLabel()){
			mProfileCombo.enable();
		}
		else
			mProfileCombo.disable();
		
		updateButtonText(true, true);
	}
	
	/**
	 * Fetches the first item of the toolbar, which must be a Button, and sets its caption to the
	 * save text, adding "*" when isChanged is true. isDraw asks for a toolbar relayout so the new
	 * width shows.
	 */
	public void updateButtonText(boolean isChanged, boolean isDraw){
		ContentPanel toolbarPanel = this.getToolbarPanel();
		MartOptionToolBar toolbar = (MartOptionToolBar)toolbarPanel.getTopComponent();
		Button button = (Button)toolbar.getItem(0);
		
		String text = isChanged?StringConstants.INSTANCE.save_options() + "*":StringConstants.INSTANCE.save_options();
		button.setText(text);
		if(isDraw)
			this.draw();
	}
	
	/**
	 * The user name and password are required only when both bEnable is true and authentication is
	 * checked. In every other case they are disabled, may be blank, and have the authentication
	 * validator switched off.
	 */
	public void updateUserPasswordControls(boolean bEnable){
		if (bEnable && checkSMTPAuthentication.getValue()){
			SMTPAuthFieldValidator.EnableValidation(true);
			textSMTPUser.enable();
			textSMTPUser.setAllowBlank(false);
			textSMTPPassword.enable();
			textSMTPPassword.setAllowBlank(false);
			labelSMTPUser.setEnabled(true);
			labelSMTPPassword.setEnabled(true);
			textSMTPUser.validate(false);
			textSMTPPassword.validate(false);
		} else{
			SMTPAuthFieldValidator.EnableValidation(false);
			labelSMTPUser.setEnabled(false);
			textSMTPUser.setAllowBlank(true);
			labelSMTPPassword.setEnabled(false);
			textSMTPPassword.setAllowBlank(true);
			textSMTPUser.disable();
			textSMTPPassword.disable();
			textSMTPUser.validate(false);
			textSMTPPassword.validate(false);
		}
	}
	
	/**
	 * Applies the same enabling rule as updateUserPasswordControls but uses the checkbox alone,
	 * because the checkbox can only be edited while the SMTP block is enabled.
	 */
	public void onCheckSMTPAuthentication(){
		
		if (checkSMTPAuthentication.getValue()){
			SMTPAuthFieldValidator.EnableValidation(true);
			textSMTPUser.enable();
			textSMTPUser.setAllowBlank(false);
			textSMTPPassword.enable();
			textSMTPPassword.setAllowBlank(false);
			labelSMTPUser.setEnabled(true);
			labelSMTPPassword.setEnabled(true);
			textSMTPUser.validate(false);
			textSMTPPassword.validate(false);
		}
		else{
			SMTPAuthFieldValidator.EnableValidation(false);
			labelSMTPUser.setEnabled(false);
			textSMTPUser.setAllowBlank(true);
			labelSMTPPassword.setEnabled(false);
			textSMTPPassword.setAllowBlank(true);
			textSMTPUser.disable();
			textSMTPPassword.disable();
			textSMTPUser.validate(false);
			textSMTPPassword.validate(false);
		}
	}
	
	/**
	 * Turning TLS on forces authentication on and makes the no-reply address optional and
	 * disabled. Turning TLS off makes the address required again, but leaves authentication as it
	 * is.
	 */
	public void onCheckSMTPTLS(){
		if(checkSMTPTLS.getValue()){
			//disable no_reply email
			checkSMTPAuthentication.setValue(true);
			textNoReplyEmail.setAllowBlank(true);
			labelNoReplyEmail.setEnabled(false);
			textNoReplyEmail.disable();
		}else {
			//enable no_reply email
			labelNoReplyEmail.setEnabled(true);
			textNoReplyEmail.enable();
			textNoReplyEmail.setAllowBlank(false);
		}		  
	}
	/**
	 * Copies the widget values into currentOptions. Booleans are written as the strings "true" and
	 * "false", and ProfileOfCreator holds a profile id, except for None. An ERwinException is
	 * thrown only when the custom profile choice has nothing selected.
	 */
	public void updateOptionData(MartOptionData currentOptions) throws ERwinException{
		// default profile 
		if(mDefaultModeler.getValue()){
			currentOptions.set("ProfileOfCreator", mMartOptionCentreModel.getProfileId("Modeler"));
		} else if(mDefaultNone.getValue()){
			currentOptions.set("ProfileOfCreator", "None");
		}
		else{
			// An index of -1 means no list item is selected, for example when the combo is empty
			// or holds unmatched text.
			if(mProfileCombo.getSelectedIndex() == -1){
				throw new ERwinException(StringConstants.INSTANCE.message_errorInvalidDefaultProfile());
			}
			if(mProfileCombo.getValue() != null) {
				String profileName = mProfileCombo.getValue().getValue();
				currentOptions.set("ProfileOfCreator", mMartOptionCentreModel.getProfileId(profileName));
			}		
		}
		//DEFAULT_PASSWORD
		String sDefaultPassword = "false";
		if(mDefaultPassword.getValue()){
			sDefaultPassword = "true";
			String password1 = textDefaultPassword.getValue().trim();
			// The pattern requires at least one digit, one lowercase letter and one uppercase
			// letter in a run of 6 to 130 characters. For example, "abc123" fails because it has
			// no uppercase letter, and "Abc123" passes.
			RegExp validReg = RegExp.compile("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{6,130})");
			
			boolean isValid = validReg.test(password1);

			if(!isValid){
				ERwinMessageBox.alert(StringConstants.INSTANCE.martOptionCentre(), StringConstants.INSTANCE.message_errorPasswordInvalid(), null);
				// Returns after the alert without throwing. ProfileOfCreator is already written,
				// while USE_DEFAULT_PASSWORD and every later key are left as they were in
				// currentOptions.
				return;
			}
			currentOptions.set("DEFAULT_PASSWORD", textDefaultPassword.getValue().trim());
		}
		
		currentOptions.set("USE_DEFAULT_PASSWORD", sDefaultPassword);
		// USE_SMTP_SETTINGS
		String sUseSMTPSettings = "false";
		if(mUseSMTPSettings.getValue()){
			sUseSMTPSettings = "true";
			// SMTP_HOST_NAME
			currentOptions.set("SMTP_HOST_NAME", textSMTPHost.getValue().trim());
			
			// ADMIN_EMAIL		
			currentOptions.set("ADMIN_EMAIL", textAdminEmail.getValue().trim());		
			
			// NO_REPLY_EMAIL
			if(textNoReplyEmail.isEnabled() && (textNoReplyEmail.getValue() != null)) {
				currentOptions.set("NO_REPLY_EMAIL", textNoReplyEmail.getValue().trim());
			}
			
			// SMTP_PORT_NUMBER
			currentOptions.set("SMTP_PORT_NUMBER", textSMTPPort.getValue().trim());

			// SMTP_USER_NAME
			// SMTP_PASSWORD
			// SMTP_AUTHENTICATED
			String sAuthenticated = "false";
			// The user name and password are written only when authentication is checked;
			// SMTP_AUTHENTICATED itself is always written in SMTP mode.
			if(checkSMTPAuthentication.getValue()){
				sAuthenticated = "true";
				currentOptions.set("SMTP_USER_NAME", textSMTPUser.getValue().trim());
				currentOptions.set("SMTP_PASSWORD", textSMTPPassword.getValue().trim());
			}
			currentOptions.set("SMTP_AUTHENTICATED", sAuthenticated);
			
			// USE_SMTP_TLS
			String sUseSMTPTLS = "false";
			if(checkSMTPTLS.getValue())
				sUseSMTPTLS = "true";
			currentOptions.set("USE_SMTP_TLS", sUseSMTPTLS);
		}
		currentOptions.set("USE_SMTP_SETTINGS", sUseSMTPSettings);
		
		// The DIS keys are written in every mode, whichever email option is chosen.
		currentOptions.set("AMH_SERVER_NAME", textDISServerName.getValue().trim());
		
		currentOptions.set("AMH_PORT", textDISPort.getValue().trim());
		
		currentOptions.set("AMH_APPLICATION_NAME", textDISAppName.getValue().trim());

		currentOptions.set("AMH_ENABLE_SSL", checkSSLEnable.getValue()?"true":"false");
		
		currentOptions.set("AMH_USER_NAME", textDISUserName.getValue().trim());

		currentOptions.set("AMH_PASSWORD", textDISPassword.getValue().trim());
		
	}
	ContentPanel getToolbarPanel(){
		return toolbarPanel;
	}
	/**
	 * Keeps the custom profile choice from being used. ConfigureLayout then leaves the combo
	 * disabled even when the stored profile is a custom one.
	 */
	public void disableCustomizedProfile(){
		mDefaultCustomized.disable();
		mProfileCombo.disable();
	}
	/**
	 * Checks only the fields for the selected mode. In default-password mode only that field is
	 * checked. Otherwise host, admin email and port are checked, the no-reply address only while
	 * enabled, and the user name and password only when authentication is checked. The DIS fields
	 * are never checked here.
	 */
	public boolean isValid(){
		boolean bRet = true;
		
		if(mDefaultPassword.getValue()){
			bRet = bRet &&
			textDefaultPassword.isValid();
		}
		else {
			bRet = bRet &&
			textSMTPHost.isValid() && 
			textAdminEmail.isValid() && 
			(!textNoReplyEmail.isEnabled() || textNoReplyEmail.isValid()) && 
			textSMTPPort.isValid();
			
			if(checkSMTPAuthentication.getValue()){
				bRet = bRet &&
				textSMTPUser.isValid() &&
				textSMTPPassword.isValid();
			}
		}

		return bRet;
	}
}
