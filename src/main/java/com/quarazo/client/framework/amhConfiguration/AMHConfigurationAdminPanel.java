/*
 * Shows and edits a set of connection settings in a panel with a toolbar in the north region and a
 * scrolling form in the centre. loadAMHSettings copies the values held by AMHConfigurationModel
 * into the fields, and updateOptionData copies the fields back out into an AMHConfigurationData
 * under fixed AMH_* keys. Every field edit calls updateButtonText, which appends "*" to the
 * toolbar's save button. ConfigureLayout reloads the fields, clears that marker and announces the
 * load through the Dispatcher. The toolbar panel must exist before any field listener fires, and
 * the constructor ensures this by building it ahead of the form.
 */
package com.quarazo.client.framework.amhConfiguration;

import com.quarazo.client.Utils.HelpResource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.Utils.TextValidator;
import com.quarazo.client.exception.ERwinException;
import com.quarazo.client.framework.DataPanelBaseI;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.mvc.model.amhConfiguration.AMHConfigurationData;
import com.quarazo.client.mvc.model.amhConfiguration.AMHConfigurationModel;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.layout.LayoutData;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.Widget;

/**
 * Container Panel to show the DIS (AMH) configuration controls
 */
public class AMHConfigurationAdminPanel extends ContentPanel implements DataPanelBaseI{

    /**
     * Created before any panel so loadAMHSettings and getAMHConfigurationModel always have a model to
     * read.
     */
    private AMHConfigurationModel mAMHConfigurationModel = null;

    /**
     * Pixel spacing between the label and the input inside each row panel.
     */
    private final int nMargin = 5;

	/**
	 * Each setting is a LabelField and input pair that addDISConfigurationControls places side by
	 * side in one HorizontalPanel row.
	 */
	private LabelField labelDISServerName = new LabelField(StringConstants.INSTANCE.dis_server_name());
	private TextField<String> textDISServerName = new TextField<String>();
	private LabelField labelDISPort = new LabelField(StringConstants.INSTANCE.dis_port());
	private TextField<String> textDISPort= new TextField<String>();
	private LabelField labelDISAppName = new LabelField(StringConstants.INSTANCE.dis_application_name());
	private TextField<String> textDISAppName = new TextField<String>();
	private LabelField labelSSLEnable = new LabelField(StringConstants.INSTANCE.dis_ssl_enable());
	private CheckBox checkSSLEnable = new CheckBox();
    private LabelField labelDISUserName = new LabelField(StringConstants.INSTANCE.dis_user_name());
	private TextField<String> textDISUserName= new TextField<String>();
	private LabelField labelDISPassword = new LabelField(StringConstants.INSTANCE.dis_password());
    /**
     * A GWT PasswordTextBox, not a GXT field, so it takes a ChangeListener rather than an
     * Events.Change listener and gets no validator.
     */
    private PasswordTextBox textDISPassword = new PasswordTextBox();
	private LabelField labelDISSessionTimeout = new LabelField(StringConstants.INSTANCE.dis_Session_Timeout());
	private TextField<String> textDISSessionTimeout = new TextField<String>();
	
	/**
	 * Collapsible group that holds the seven setting rows inside the form.
	 */
	FieldSet DISConfigurationPanel = new FieldSet();

	private FormPanel optionPanel = null;

    /**
     * Set by createToolbarPanel; updateButtonText and draw read it, so neither may run before the
     * constructor has built it.
     */
    private ContentPanel toolbarPanel = null;
	private boolean isRefreshing = false;

    /**
     * Layout errors are printed and swallowed, so a failure leaves an incomplete panel rather than
     * throwing an exception at the caller.
     */
    public AMHConfigurationAdminPanel() {
        try {
            mAMHConfigurationModel = new AMHConfigurationModel();

            BorderLayout borderLayout = new BorderLayout();

            this.setLayout(borderLayout);
            this.setHeaderVisible(false);

            setLayout(borderLayout);
            this.setFrame(false);

            // The toolbar is added first, so toolbarPanel is set before createCentrePanel
            // registers the field listeners that call updateButtonText.
            this.add(createToolbarPanel(), createToolbarPanelData());
            this.add(createCentrePanel(), createCentrePanelData());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    @Override
    public void onHelp(AppEvent event) {
        // The help page path is relative to the module base URL. The window name "help" makes
        // repeated requests reuse the same browser window.
        String html = HelpResource.configure_di();
        String moduleBase = GWT.getModuleBaseURL();
        String htmllink = moduleBase + html;
        Window.open(htmllink,"help","");

    }

	/**
	 * Builds the form that fills the centre panel. AUTOY gives it a vertical scrollbar when its
	 * rows do not fit.
	 */
	private FormPanel createMainPanel() {
		this.optionPanel = new FormPanel();
		this.optionPanel.setFrame(false);
		this.optionPanel.setHeaderVisible(false);
        
        this.optionPanel.setLayout(new FormLayout());

		this.optionPanel.setScrollMode(Style.Scroll.AUTOY);
		
		addDISConfigurationControls();

		optionPanel.add(this.DISConfigurationPanel);
		return optionPanel;
	}

	private void addDISConfigurationControls() {

		this.DISConfigurationPanel.setHeadingHtml(StringConstants.INSTANCE.dis_configuration_settings());
		                
        FormLayout layout = new FormLayout();
        this.DISConfigurationPanel.setLayout(layout);
        // Collapsing the group hides all seven rows at once.
        this.DISConfigurationPanel.setCollapsible(true);
        
        // A fixed label width lines up the inputs of every row in one column.
        int labelWidth = 200;
        
        HorizontalPanel disServerNamePanel = new HorizontalPanel();
        disServerNamePanel.setSpacing(nMargin);  
        this.labelDISServerName.setWidth(labelWidth);     
        // TextValidator is attached to each text field except the password; the SSL checkbox needs
        // none.
        textDISServerName.setValidator(new TextValidator());
        disServerNamePanel.add(labelDISServerName);
        disServerNamePanel.add(textDISServerName);
        
        HorizontalPanel disPortPanel = new HorizontalPanel();
        disPortPanel.setSpacing(nMargin);  
        this.labelDISPort.setWidth(labelWidth);     
        textDISPort.setValidator(new TextValidator());
        disPortPanel.add(labelDISPort);
        disPortPanel.add(textDISPort);
        
        HorizontalPanel disAppNamePanel = new HorizontalPanel();
        disAppNamePanel.setSpacing(nMargin);  
        this.labelDISAppName.setWidth(labelWidth);     

        textDISAppName.setValidator(new TextValidator());
        disAppNamePanel.add(labelDISAppName);
        disAppNamePanel.add(textDISAppName);

        HorizontalPanel disSSLEnablePanel = new HorizontalPanel();
        disSSLEnablePanel.setSpacing(nMargin);  
        this.labelSSLEnable.setWidth(labelWidth);     
        
        disSSLEnablePanel.add(labelSSLEnable);        
        disSSLEnablePanel.add(checkSSLEnable);
        
        HorizontalPanel disUserNamePanel = new HorizontalPanel();
        disUserNamePanel.setSpacing(nMargin);  
        this.labelDISUserName.setWidth(labelWidth);     
      
        textDISUserName.setValidator(new TextValidator());
        disUserNamePanel.add(labelDISUserName);
        disUserNamePanel.add(textDISUserName);
        
        HorizontalPanel disPasswordPanel = new HorizontalPanel();
        disPasswordPanel.setSpacing(nMargin);  
        this.labelDISPassword.setWidth(labelWidth);     
        disPasswordPanel.add(labelDISPassword);
        disPasswordPanel.add(textDISPassword);
        
        HorizontalPanel disSessionTimeoutPanel = new HorizontalPanel();
        disSessionTimeoutPanel.setSpacing(nMargin);  
        this.labelDISSessionTimeout.setWidth(labelWidth);     

        textDISSessionTimeout.setValidator(new TextValidator());
        disSessionTimeoutPanel.add(labelDISSessionTimeout);
        disSessionTimeoutPanel.add(textDISSessionTimeout);

        // Rows are added in this order, which is their top-to-bottom order on screen.
        DISConfigurationPanel.add(disServerNamePanel);
        DISConfigurationPanel.add(disPortPanel);
        DISConfigurationPanel.add(disAppNamePanel);
        DISConfigurationPanel.add(disSSLEnablePanel);
        DISConfigurationPanel.add(disUserNamePanel);
        DISConfigurationPanel.add(disPasswordPanel);
        DISConfigurationPanel.add(disSessionTimeoutPanel);
		
		// Any change to a field marks the form as changed and redraws the toolbar, so the save
		// button shows "*".
		this.textDISServerName.addListener(Events.Change,  
				new Listener<FieldEvent>() {
					public void handleEvent(FieldEvent be) {
						updateButtonText(true, true);
					}  
				});      

		
		this.textDISPort.addListener(Events.Change,  
				new Listener<FieldEvent>() {
					public void handleEvent(FieldEvent fe) {
						updateButtonText(true, true);
					}  
				});
		
		this.textDISAppName.addListener(Events.Change,  
				new Listener<FieldEvent>() {
					public void handleEvent(FieldEvent fe) {
						updateButtonText(true, true);
					}  
				});  
		
		this.checkSSLEnable.addListener(Events.Change,  
				new Listener<FieldEvent>() {
					public void handleEvent(FieldEvent fe) {
						updateButtonText(true, true);
					}  
				});   

		this.textDISUserName.addListener(Events.Change,  
				new Listener<FieldEvent>() {
					public void handleEvent(FieldEvent fe) {
						updateButtonText(true, true);
					}  
				});   

        // The password box reports edits through the GWT ChangeListener, which the browser fires
        // once the box loses focus after its text changed.
        this.textDISPassword.addChangeListener(new ChangeListener() {
            public void onChange(Widget sender) {
                updateButtonText(true, true);
            }
        });

		
		this.textDISSessionTimeout.addListener(Events.Change,  
				new Listener<FieldEvent>() {
					public void handleEvent(FieldEvent fe) {
						updateButtonText(true, true);
					}  
				}); 		
		
	}

    /**
     * Forces a new layout of the toolbar panel so a changed button caption is measured and shown.
     */
    public void draw() {
        this.toolbarPanel.layout(true);
    }


    private Widget createCentrePanel() {

        ContentPanel centrePanel = new ContentPanel();
        centrePanel.setFrame(true);
        centrePanel.setSize(600, 300);
        centrePanel.setHeadingHtml(StringConstants.INSTANCE.editOption());

        centrePanel.setLayout(new FitLayout());

        FormPanel panel = this.createMainPanel();
        centrePanel.add(panel);
        centrePanel.setBodyStyle("background-color: white; border: 1px solid #A0A0A0");
                
        centrePanel.setHeaderVisible(false);
        
        return centrePanel;
    }

    private LayoutData createCentrePanelData() {
        BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        // The split bar lets the centre region be resized against the north toolbar.
        centerData.setSplit(true);
        centerData.setMargins(new Margins(0));

        return centerData;
    }

    private Widget createToolbarPanel() {
        this.toolbarPanel = new ContentPanel();
        this.toolbarPanel.setHeaderVisible(false);
        this.toolbarPanel.setHeadingHtml(StringConstants.INSTANCE.profileList());

        AMHConfigurationToolBar toolBar = new AMHConfigurationToolBar();
        this.toolbarPanel.setTopComponent(toolBar);
        return this.toolbarPanel;
    }

    private LayoutData createToolbarPanelData() {
        // The north region is fixed at 25px. It cannot be resized or floated, and it keeps a 5px
        // gap below it.
        BorderLayoutData northData = new BorderLayoutData(Style.LayoutRegion.NORTH, 25);
        northData.setSplit(false);
        northData.setFloatable(false);
        northData.setMargins(new Margins(0, 0, 5, 0));
        return northData;
    }

	/**
	 * Returns the single model instance created in the constructor; loadAMHSettings reads whatever
	 * it holds at the time of the call.
	 */
	public AMHConfigurationModel getAMHConfigurationModel() {
		return this.mAMHConfigurationModel;
	}

	/**
	 * Order matters. The fields are filled first, then the save caption is reset without "*" and
	 * without a redraw. Only after that is AMHConfigurationDataLoadComplete dispatched, so
	 * listeners see the loaded state.
	 */
	public void ConfigureLayout() {
		this.isRefreshing = true;
		
		this.loadAMHSettings();
		
		this.updateButtonText(false, false);
		this.isRefreshing = false;
        Dispatcher dispatcher = Dispatcher.get();  
        dispatcher.dispatch(new AppEvent(CustomEvents.AMHConfigurationDataLoadComplete));  

	}
	
	public void loadAMHSettings() {

		
		// A string setting that is present is trimmed; a null value empties the field rather than
		// leaving the previous text.
		String amhServerName = mAMHConfigurationModel.getOptionAMHServerName();
		if(amhServerName != null)
		{
			this.textDISServerName.setValue(amhServerName.trim());
		}else{
			this.textDISServerName.setValue("");
		}
		String amhServerPort = mAMHConfigurationModel.getOptionAMHPort();
		if(amhServerPort != null)
		{
			this.textDISPort.setValue(amhServerPort.trim());
		}else{
			this.textDISPort.setValue("");
		}
		String amhApplicationName = mAMHConfigurationModel.getOptionAMHApplicationName();
		if(amhApplicationName != null)
		{
			this.textDISAppName.setValue(amhApplicationName.trim());
		}else{
			this.textDISAppName.setValue("");
		}
		// parseBoolean accepts only "true" in any letter case. So " TRUE " becomes checked after
		// the trim, while "yes" or "1" leaves the box unchecked.
		String amhSSLEnable = mAMHConfigurationModel.getOptionAMHSSLENable();
		if(amhSSLEnable != null)
		{
			this.checkSSLEnable.setValue(Boolean.parseBoolean(amhSSLEnable.trim()));
		}else{
			this.checkSSLEnable.setValue(false);
		}
		
		String amhUsername = mAMHConfigurationModel.getOptionAMHUsername();
		if(amhUsername != null)
		{
			this.textDISUserName.setValue(amhUsername.trim());
		}else{
			this.textDISUserName.setValue("");
		}
		// The password is copied without trimming, unlike the other settings. updateOptionData
		// trims it on the way out, so " abc" loaded and then saved becomes "abc".
		String amhPassword = mAMHConfigurationModel.getOptionAMHPassword();
		if(amhPassword != null)
		{
			this.textDISPassword.setValue(amhPassword);
		}else{
			this.textDISPassword.setValue("");
		}
		String amhTimeOut = mAMHConfigurationModel.getOptionAMHTimeOut();
		if(amhTimeOut != null)
		{
			this.textDISSessionTimeout.setValue(amhTimeOut.trim());
		}else{
			this.textDISSessionTimeout.setValue("");
		}
			
	}
	
	
	/**
	 * isChanged chooses the caption with or without the "*" marker; isDraw decides whether the
	 * toolbar is laid out again at once.
	 */
	public void updateButtonText(boolean isChanged, boolean isDraw) {
		ContentPanel toolbarPanel = this.getToolbarPanel();
		// Expects the toolbar to be the top component of toolbarPanel and its first item to be the
		// save Button; any other first item fails the cast.
		AMHConfigurationToolBar toolbar = (AMHConfigurationToolBar) toolbarPanel.getTopComponent();
		
		// Mark the save button with "*" when there are unsaved changes
		Button button = (Button) toolbar.getItem(0);
		if (isChanged)
			button.setText(StringConstants.INSTANCE.save_options() + "*");
		else
			button.setText(StringConstants.INSTANCE.save_options());
		
		if (isDraw) draw();
	}

	/**
	 * Writes all seven settings into currentOptions. A field with no value is stored as an empty
	 * string, so every key is always set.
	 */
	public void updateOptionData(AMHConfigurationData currentOptions) throws ERwinException {

		
		currentOptions.set("AMH_SERVER_NAME", 
				this.textDISServerName.getValue() != null ? this.textDISServerName.getValue().trim() : "");
		
		currentOptions.set("AMH_PORT",  
				this.textDISPort.getValue() != null ? this.textDISPort.getValue().trim() : "");
		currentOptions.set("AMH_APPLICATION_NAME", 
				this.textDISAppName.getValue() != null ? this.textDISAppName.getValue().trim() : "");
		// The checkbox state is stored as the text "true" or "false", which is the form
		// loadAMHSettings parses back.
		currentOptions.set("AMH_ENABLE_SSL", 
				this.checkSSLEnable.getValue() ? "true" : "false");
		currentOptions.set("AMH_USER_NAME", 
				this.textDISUserName.getValue() != null ? this.textDISUserName.getValue().trim() : "");
		currentOptions.set("AMH_PASSWORD", 
				this.textDISPassword.getValue() != null ? this.textDISPassword.getValue().trim(): "");
		currentOptions.set("AMH_TIMEOUT", 
				this.textDISSessionTimeout.getValue() != null ? this.textDISSessionTimeout.getValue().trim() : "");

	}
	
	/**
	 * Package-private accessor through which updateButtonText reaches the toolbar.
	 */
	ContentPanel getToolbarPanel() {
		return this.toolbarPanel;
	}
}
