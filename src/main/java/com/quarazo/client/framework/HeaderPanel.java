/*
 * Builds the application's top banner as a three-column table: a logo on the left, the product
 * name centred and stretched, and a right-aligned strip of user controls. The strip asks the
 * authentication service for the session user name asynchronously, shows it in a label, and keeps
 * the full value in userName so the change-password menu item can pass it on. Logout calls the
 * service and raises the login event once the call succeeds. Help clicks and menu selections
 * become Dispatcher events for other controllers to handle.
 */
package com.quarazo.client.framework;

import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.login.DispatchLoginEvent;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.services.authentication.AuthenticationService;
import com.quarazo.client.services.authentication.AuthenticationServiceAsync;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;

public class HeaderPanel  extends LayoutContainer{

	/**
	 * Full session user name, set only by a successful getSessionUsername reply. It stays null
	 * until then, so a Change Password selection made earlier dispatches null.
	 */
	private String userName = null;
	
	public HeaderPanel(){
		try {
			
			// Three columns match the three setup calls below, so the logo, the product name and
			// the user strip share one row.
			TableLayout tableLayout = new TableLayout(3);
			
			setLayout(tableLayout);
			setWidth("100%");
			setStyleName("ca-header");
			// Call order is cell order: each setup method adds one container to the next free cell
			// of the three-column table.
			setupLogo();
			setupProductName();
			setupRightEnd();
		} catch (Exception e) {
			ExceptionAlert.alert(e);
		}
	}

	private void setupLogo() {
        TableLayout tableLayout = new TableLayout(1);
        tableLayout.setCellSpacing(7);  
        
        LayoutContainer container = new LayoutContainer();
        container.setLayout(tableLayout);
        
        // The logo is fixed at 71px wide. Its cell below is top-aligned and given the full header
        // height, so the image stays at the top edge.
        Image caLogo = AbstractImagePrototype.create(Resource.INSTANCE.ca_logo()).createImage();
        caLogo.setWidth("71px");
        container.add(caLogo);

        caLogo.setStyleName("ca-logo");
        
        TableData tableData = new TableData();
        tableData.setVerticalAlign(Style.VerticalAlignment.TOP);
        tableData.setHeight("100%");
        
        add(container, tableData);
		
	}

    private void setupProductName() {
        
        TableLayout tableLayout = new TableLayout(1);
        tableLayout.setCellSpacing(7);  
        
        LayoutContainer container = new LayoutContainer();
        
        container.setLayout(tableLayout);
        
        Label productName = new Label(StringConstants.INSTANCE.productName());

        productName.setStyleName("product-name");
        
        container.add(productName);
        
        // At 100% width this middle cell takes the spare horizontal space, which keeps the logo at
        // the left and pushes the user strip to the right.
        TableData tableData = new TableData();
        tableData.setHorizontalAlign(Style.HorizontalAlignment.CENTER);
        tableData.setWidth("100%");
        tableData.setVerticalAlign(Style.VerticalAlignment.MIDDLE);
        tableData.setHeight("100%");
          
        add(container, tableData);
        
	}

	private void setupRightEnd() {
        // Eight columns equal the eight widgets added below (user icon, name, arrow, separator,
        // logout, separator, help, blank), so they all fall in one row. Adding a widget here needs
        // another column, or it wraps to a second row.
        TableLayout tableLayout = new TableLayout(8);
        tableLayout.setCellSpacing(7);         
        
        LayoutContainer container = new LayoutContainer();
        container.setLayout(tableLayout);
        
        TableData tableData = new TableData();
        tableData.setHorizontalAlign(Style.HorizontalAlignment.RIGHT);
        tableData.setWidth("100%");
        
        setupLoggedInUserLogo(container);
        setupLoggedInUserName(container);
        setupDownArrowForUserSetting(container);
        
        setupSeparator(container);
        setupLogout(container);
        setupSeparator(container);
        
        setupHelpItem(container);

        
        // A trailing 20x28 blank image pads the strip away from the right edge.
        setupBlank20Pixel(container);
        
        add(container, tableData);
		
	}
	private void setupLoggedInUserLogo(LayoutContainer container) {
		Image loggedUserLogo = AbstractImagePrototype.create(Resource.INSTANCE.logged_user()).createImage();

        loggedUserLogo.setStyleName("logged-user-icon");
        
        container.add(loggedUserLogo);
		
	}
    /**
     * Clicking this arrow opens the user-settings menu anchored to it.
     */
    private void setupDownArrowForUserSetting(LayoutContainer container) {

        Image changePasswordLogo = AbstractImagePrototype.create(Resource.INSTANCE.down_arrow()).createImage();
        changePasswordLogo.setStyleName("helpPopup-arrowCursor");
        container.add(changePasswordLogo);
        
        addLoggedInUserNameSettingClickHandler(changePasswordLogo);
    }
    
	private void setupLoggedInUserName(LayoutContainer container) {
        
        final Label loginName = new Label();
        loginName.setStyleName("user-name");
        // The request answers later, so the label is already added below by the time a callback
        // fills it and lays out the container again.
        initializeUsername(loginName, container);
        
        container.add(loginName);
        
	}
    private void addLoggedInUserNameSettingClickHandler(Image arrowImage) {
    	// The menu is built once per header and reused; the click handler only shows it next to
    	// the arrow.
    	final Menu contextMenu = new Menu();     
        MenuItem changePasswordMenuItem = new MenuItem("Change Password");
        contextMenu.add(changePasswordMenuItem); 
        
        changePasswordMenuItem.addSelectionListener( new SelectionListener<MenuEvent>() {  
            @Override  
            public void componentSelected(MenuEvent ce) {  
                // Reads the field when the item is selected, so it passes whatever name the
                // session lookup has stored by then.
                Dispatcher.get().dispatch(CustomEvents.ChangePassword, userName);  
            }   
        });  
           
        arrowImage.addClickHandler(new ClickHandler(){ 
            public void onClick(ClickEvent event) {  
                contextMenu.show(arrowImage);  
            }       
        }); 
    }

	private void setupSeparator(LayoutContainer container) {
		Label separator = new Label("|");
		
		separator.setStyleName("user-name");
		
		container.add(separator);
	}

	private void setupLogout(LayoutContainer container) {
        final Label logout = new Label(StringConstants.INSTANCE.logout());
        logout.setStyleName("logout-link");
        container.add(logout);
        addLogoutLabelClickHandler(logout);       
	}
	
	private void setupHelpItem(LayoutContainer container) {
        LayoutContainer helpContainer = new LayoutContainer();
		Image helpLogo = AbstractImagePrototype.create(Resource.INSTANCE.help()).createImage();
		helpLogo.setSize("12","13");
		
        final Label helpLabel = new Label(StringConstants.INSTANCE.help());

        // Image is a plain GWT widget and takes a ClickHandler, while the GXT Label needs an
        // Events.OnClick listener; both raise the same Help event.
        helpLogo.addClickHandler(new ClickHandler(){ 
            public void onClick(ClickEvent event) {  
                Dispatcher.get().dispatch(CustomEvents.Help);  
            }       
        }); 
        
        helpLabel.addListener(Events.OnClick, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
            	 Dispatcher.get().dispatch(CustomEvents.Help);  
            }
        });
        
        helpContainer.add(helpLogo);
        helpContainer.add(helpLabel);
        
        helpLabel.setStyleName("header-link");
        helpContainer.setStyleName("header-link");
        
        container.add(helpContainer);
		
		
	}

	private void setupBlank20Pixel(LayoutContainer container) {
        Image blankLogo = AbstractImagePrototype.create(Resource.INSTANCE.blank_20px()).createImage();
        blankLogo.setSize("20", "28");
        container.add(blankLogo);
        
        
        
	}


	/**
	 * Clicking the logout label starts the asynchronous logout request.
	 */
	private void addLogoutLabelClickHandler(final Label logoutLabel) {
		logoutLabel.addListener(Events.OnClick, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                logout();
            }
        });
        
	}
	
    private void initializeUsername(final Label loginName, final LayoutContainer container){
    	// GWT deferred binding creates an RPC proxy that is used for this single request.
    	final AuthenticationServiceAsync authenticationService = GWT.create(AuthenticationService.class);
        try{
            authenticationService.getSessionUsername(new AsyncCallback<String>()  
            {
                public void onFailure(Throwable caught)
                {
                	// On failure the name label is emptied and the strip is laid out again, so the
                	// remaining controls close the gap.
                	loginName.setHtml("");
                	container.layout();
                }
                
                // Worked example: a 60-character name shows its first 50 characters, escaped after
                // the cut so no escape sequence is split, while userName still keeps all 60.
                public void onSuccess(String result)
                {
                	// Display at most 50 characters of the user name
                	if ( result.length() > 50 )
                		loginName.setHtml(SafeHtmlUtils.htmlEscape(result.substring(0, 50)));
                	else
                		loginName.setHtml(SafeHtmlUtils.htmlEscape(result));
                	userName = result;
                	container.layout();
                }
            });
        }catch(Exception e){
        	// Exceptions thrown while issuing the call are handled the same way as an RPC failure.
        	loginName.setHtml("");
        	container.layout();
        }        
    }
    private void logout(){
    	final AuthenticationServiceAsync authenticationService = GWT.create(AuthenticationService.class);
        try{
        	// Only a successful reply leads back to the login flow. A failure is shown through
        	// ExceptionAlert and the page stays as it is.
        	authenticationService.logout(new AsyncCallback<String>()  
            {
                public void onFailure(Throwable caught)
                {
                	ExceptionAlert.alert(caught);
                }
                
                public void onSuccess(String result)
                {
            		DispatchLoginEvent loginEventDispatcher = new DispatchLoginEvent();
    				loginEventDispatcher.dispatchLoginEvent();
                }
            });
        }catch(Exception e){
        	ExceptionAlert.alert(e);
        }      
    }
}
