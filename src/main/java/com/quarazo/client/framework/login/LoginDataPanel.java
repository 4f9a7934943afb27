/*
 * Builds the full-screen login page and runs the sign-in flow from it. onRender stacks a logo band
 * over a centred login box. getLoginFlex creates the username and password inputs kept in the two
 * fields, and wires the button, the Enter key in either input and the forgot-password label to
 * their handlers. Login validates both inputs, then authenticateLogin sends them to the
 * authentication service behind a wait box. On success it dispatches the login-success events; a
 * user without a backslash in the name whose password fails the strength pattern is first routed
 * through an alert and a ChangePassword event.
 */
package com.quarazo.client.framework.login;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.mvc.events.CustomEvents;
import com.quarazo.client.services.authentication.AuthenticationService;
import com.quarazo.client.services.authentication.AuthenticationServiceAsync;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.Info;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.event.dom.client.KeyCodes;

public class LoginDataPanel extends Viewport {
 
	/**
	 * Both stay null until getLoginFlex runs. Login and authenticateLogin read them, and they are
	 * reached only from listeners attached after both fields are assigned.
	 */
	private TextField<String> usernameField = null;
	private TextField<String> passwordField = null;
	
	/**
	 * Builds the page after super.onRender has created the viewport element. A vertical RowLayout
	 * stacks the logo panel above the main panel that centres the login box.
	 */
	@SuppressWarnings("deprecation")
	protected void onRender(Element parent, int index) {
		
		super.onRender(parent, index);		
		
		setLayout(new RowLayout(Style.Orientation.VERTICAL));
		addStyleName("login-viewport");		
	
		ContentPanel logoContentPanel = new ContentPanel();
		logoContentPanel.setHeaderVisible(false);
		logoContentPanel.setWidth("100%");
		logoContentPanel.addStyleName("login-cp");
		logoContentPanel.setBodyBorder(false);
		
		// add the company logo
		Image caLogo = AbstractImagePrototype.create(Resource.INSTANCE.ca_logo_large()).createImage();
		
		FlexTable logoFlex = new FlexTable();
		logoFlex.setCellPadding(0);
		logoFlex.setCellSpacing(7);
		logoFlex.setWidth("100%");
		logoFlex.setWidget(0,0, caLogo);
		// The logo sits right-aligned in the first cell, and the 10-wide empty second cell keeps
		// it off the right edge.
		logoFlex.getFlexCellFormatter().setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_RIGHT);
		logoFlex.getFlexCellFormatter().setWidth(0,1,"10");
		
		logoContentPanel.add(logoFlex);
		// In RowData, values up to 1 are fractions of the container, so (1, .2) gives full width
		// and 20% of the height; the main panel below takes the other .8.
		RowData logoContentPanelData = new RowData(1,.2);
		add(logoContentPanel, logoContentPanelData);
		
		ContentPanel loginContentPanel = new ContentPanel();
		loginContentPanel.setHeaderVisible(false);
		loginContentPanel.setWidth(500);
		loginContentPanel.setHeight(500);
		loginContentPanel.addStyleName("login-cp");
		loginContentPanel.setBodyBorder(false);
		
		Html copyright = new Html("<span class=\"login-copyright\">" +StringConstants.INSTANCE.copyrightNotice() + "</span>");
		
		//Main flex table: header, login box and copyright
		FlexTable finalFlex = new FlexTable();
		finalFlex.setWidth("100%");
		finalFlex.setCellPadding(0);
		finalFlex.setCellSpacing(0);
		
		finalFlex.setWidget(0,0,getHeaderFlex());
		finalFlex.getFlexCellFormatter().setHeight(1,0,"9px");
		
		finalFlex.setWidget(2,0,getLoginFlex());
		finalFlex.getFlexCellFormatter().setHeight(3,0,"8px");
		
		finalFlex.setWidget(4,0, copyright); //Copyright on the login page
		finalFlex.getFlexCellFormatter().setHorizontalAlignment(4, 0, HasHorizontalAlignment.ALIGN_RIGHT);
		
		loginContentPanel.add(finalFlex);
		
		ContentPanel mainContentPanel = new ContentPanel();
		mainContentPanel.setHeaderVisible(false);
		mainContentPanel.setWidth("100%");
		mainContentPanel.addStyleName("login-cp");
		mainContentPanel.setBodyBorder(false);	
		
		FlexTable mainFlexTable = new FlexTable();
        mainFlexTable.setWidth("100%");
        mainFlexTable.setCellPadding(0);
        mainFlexTable.setCellSpacing(0);
        
        // A single centred cell inside a full-width table centres the fixed 500 by 500 login panel
        // horizontally.
        mainFlexTable.setWidget(0, 0, loginContentPanel);
        mainFlexTable.getFlexCellFormatter().setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_CENTER);       
        
        mainContentPanel.add(mainFlexTable);
		RowData mainContentPanelData = new RowData(1,.8);
		add(mainContentPanel, mainContentPanelData);	       
	}
	
	/**
	 * Builds a 44px-high, full-width, one-cell table with the product name centred; the name is
	 * set as HTML, not plain text.
	 */
	public FlexTable getHeaderFlex(){

        Label productName = new Label();
        productName.setHtml(StringConstants.INSTANCE.productName());
        productName.setStyleName("login-productName");        		
 
        FlexTable headerFlex = new FlexTable();
        headerFlex.setCellPadding(0);
        headerFlex.setCellSpacing(0);       
        headerFlex.setWidth("100%");
        headerFlex.setHeight("44px");
        
        headerFlex.setWidget(0,0,productName);
        headerFlex.getFlexCellFormatter().setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_CENTER);              
        
        return headerFlex;

    }
	
	/**
	 * Builds the login box and, as a side effect, creates the two inputs stored on the panel and
	 * attaches every login listener, so it must run before any login can happen; calling it again
	 * would replace the stored inputs.
	 */
	public FlexTable getLoginFlex(){
		
		FlexTable logInFlexTable = new FlexTable();
		logInFlexTable.setCellPadding(0);
		logInFlexTable.setCellSpacing(0);		
		logInFlexTable.setStyleName("login-ImageBg");
		
		// add variables used in lower down the layout:
		FlexTable flexTable = new FlexTable();
		// Inner grid: row 0 and column 0 are 38-wide corner margins, column 1 holds labels, column
		// 2 is a 10-wide gap, column 3 holds the inputs and footer, and column 4 is a 38-wide
		// right margin; rows 2, 4, 6 and 8 are height-only spacers.
		flexTable.setCellPadding(0);
		flexTable.setCellSpacing(0);
		
		Button logIn = new Button(StringConstants.INSTANCE.log_In());		
		logIn.setWidth(70);
		
		FlexTable anchorFx =  new FlexTable();
		anchorFx.setCellPadding(0);
		anchorFx.setCellSpacing(0);
		
		Label forgotPwd = new Label(StringConstants.INSTANCE.forgotPassword());		
		forgotPwd.setStyleName("login-anchors");		
		
		anchorFx.setWidget(0,0,forgotPwd);
		anchorFx.getFlexCellFormatter().setHeight(1,0,"5px");
		
		FlexTable footerFx =  new FlexTable();
		footerFx.setCellPadding(0);
		footerFx.setCellSpacing(0);		
		// The footer matches the 301 width of the inputs and is split into two 151 cells, with
		// forgot-password on the left and the button on the right.
		footerFx.setWidth("301");
		
		footerFx.setWidget(0,0,anchorFx);
		footerFx.getFlexCellFormatter().setWidth(0,0,"151");
		
		footerFx.setWidget(0,1,logIn);		
		footerFx.getFlexCellFormatter().setWidth(0,1,"151");
		
		footerFx.getFlexCellFormatter().setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_LEFT);
		footerFx.getFlexCellFormatter().setHorizontalAlignment(0, 1, HasHorizontalAlignment.ALIGN_RIGHT);		
				
		usernameField = createUsernameField();
		passwordField = createPasswordField();
	   
	    //row0, col0 = spacing for the login box corners
		flexTable.getFlexCellFormatter().setHeight(0,0,"38");
		flexTable.getFlexCellFormatter().setWidth(0,0,"38");
		
		//login header text
		flexTable.setWidget(1,1,createLoginLabel());
		flexTable.getFlexCellFormatter().setHeight(2,1,"18");
				
		//username and password inputs
		flexTable.setWidget(3,1,createUsernameLabel());
		flexTable.getFlexCellFormatter().setWidth(3,2,"10");
		flexTable.setWidget(3, 3,usernameField);
		flexTable.getFlexCellFormatter().setWidth(3,4,"38");
		flexTable.getFlexCellFormatter().setHeight(4,3,"22");
		
		flexTable.setWidget(5,1,createPasswordLabel());
		flexTable.setWidget(5, 3,passwordField);
		flexTable.getFlexCellFormatter().setHeight(6,3,"45");
		
		//footer with forgot password link and login button
		flexTable.setWidget(7,3,footerFx);
		flexTable.getFlexCellFormatter().setHeight(8,3,"38");
		
		 // create top level flex table
        Image leftTopImage = new Image(Resource.INSTANCE.login_bg_left_top());
        Image leftBottomImage = new Image(Resource.INSTANCE.login_bg_left_bottom());
        Image rightTopImage = new Image(Resource.INSTANCE.login_bg_right_top());
        Image rightBottomImage = new Image(Resource.INSTANCE.login_bg_right_bottom());
        
        
        // Outer frame: the corner images sit in columns 0 and 2 around the inner grid in column 1.
        // The top corners are aligned to the top so they stay in the corners when the grid is
        // taller than the images.
        logInFlexTable.setWidget(0, 0, leftTopImage);
        logInFlexTable.getFlexCellFormatter().setVerticalAlignment(0, 0, HasVerticalAlignment.ALIGN_TOP);

        logInFlexTable.setWidget(0, 1, flexTable);
        logInFlexTable.setWidget(0, 2, rightTopImage);
        logInFlexTable.setWidget(1, 0, leftBottomImage);
        logInFlexTable.getFlexCellFormatter().setVerticalAlignment(0, 2, HasVerticalAlignment.ALIGN_TOP);
        logInFlexTable.setWidget(1, 2, rightBottomImage);
        
        
        //listeners
		logIn.addSelectionListener(new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				Login();
			}
		});
								
		forgotPwd.addListener(Events.OnClick, new Listener<BaseEvent>() {
											
					public void handleEvent(BaseEvent be) {						
						// The forgot-password label is not a link; a click only dispatches
						// ForgotPassword through the GXT dispatcher.
						Dispatcher.get().dispatch(CustomEvents.ForgotPassword);											
					}
		});
		
		return logInFlexTable;
	}
	
	private void Login(){
		// Invalid input stops here with an alert and no server call; the validate calls inside
		// have already marked the failing fields.
		if (!isInitializationDataValid()) {
			ERwinMessageBox.alert(StringConstants.INSTANCE.login(), StringConstants.INSTANCE.message_errorDataInvalid(), null);
			return;
		}
		authenticateLogin();
	}	
	
	/**
	 * Returns true only if both inputs pass their own checks: not blank, and within the max length
	 * set when they were created. For example, an empty username still triggers validation of the
	 * password so both inputs show errors, and the method then returns false.
	 */
	private Boolean isInitializationDataValid() {
		
		// The result starts false, so every early return reports failure.
		Boolean initializationFieldsValid = new Boolean(false);
			
					
	    //fields must not be null and valid data 
		if (!usernameField.validate()){
				passwordField.validate(); //validate the password field too so both invalid fields are marked
				return initializationFieldsValid;
		}	
		
		if (!passwordField.validate()){
			return initializationFieldsValid;
		}
		
		initializationFieldsValid = true;			
		
		return initializationFieldsValid;
	}
	
	private Label createLoginLabel() {
		Label loginLabel = new Label(StringConstants.INSTANCE.login());
		loginLabel.addStyleName("login-headerText");
		return loginLabel;
	}
	
	private Label createUsernameLabel() {
		Label username = new Label(StringConstants.INSTANCE.username());
		username.addStyleName("login-label");
		return username;

	}
	
	private Label createPasswordLabel() {
		Label password = new Label(StringConstants.INSTANCE.password());
		password.addStyleName("login-label");
		return password;

	}

	private TextField<String> createUsernameField() {
		TextField<String> userName = new TextField<String>() {
		
			// Runs the normal field handling first, then treats Enter, on the key event type
			// KeyNav listens for, like a click on the log-in button.
			@Override
			public void onComponentEvent(ComponentEvent ce){
				super.onComponentEvent(ce);
				if ( (ce.getEventTypeInt() == KeyNav.getKeyEvent().getEventCode()) && (ce.getKeyCode() == KeyCodes.KEY_ENTER)){				
					Login();					
				}				
			}
		};
		userName.setAllowBlank(false);
		// validate enforces this limit, so a name longer than 450 characters fails before any
		// server call.
		userName.setMaxLength(450);
		userName.setWidth("301");		
		return userName;
	}
	
	private TextField<String> createPasswordField() {
		TextField<String> password = new TextField<String>(){
			
			// Same Enter handling as the username input, so pressing Enter in either input starts
			// a login.
			@Override
			public void onComponentEvent(ComponentEvent ce){
				super.onComponentEvent(ce);
				if ( (ce.getEventTypeInt() == KeyNav.getKeyEvent().getEventCode()) && (ce.getKeyCode() == KeyCodes.KEY_ENTER)){				
					Login();
				}				
			}
		};
		password.setPassword(true);
		password.setAllowBlank(false);
		// 130 matches the upper bound of the strength pattern in authenticateLogin.
		password.setMaxLength(130);
		password.setWidth("301");
		return password;
	}
	
	/**
	 * Sends the entered credentials to the service behind a wait box, which every outcome closes.
	 * The values are read into finals first so the callbacks use what was submitted, even if the
	 * inputs change in the meantime.
	 */
	private void authenticateLogin() {

		final String username = usernameField.getValue();
		final String password = passwordField.getValue();
		final MessageBox progressBar = ERwinMessageBox.wait(StringConstants.INSTANCE.login(), StringConstants.INSTANCE.message_loginProgress(), StringConstants.INSTANCE.message_login());
		
		AuthenticationServiceAsync authenticationService = GWT.create(AuthenticationService.class);
														
		try {
			// The String result is not used; success alone starts the event chain.
			authenticationService.login(username, password, new AsyncCallback<String>() {				
				public void onFailure(Throwable caught) {
					progressBar.close();
					// Failure shows a short notice, then passes the exception to ExceptionAlert.
					Info.display(StringConstants.INSTANCE.login(), StringConstants.INSTANCE.message_loginFailure(), new String[] {""});					
					ExceptionAlert.alert(caught);					
				}

				public void onSuccess(String result) {
					progressBar.close();
					Info.display(StringConstants.INSTANCE.login(), StringConstants.INSTANCE.message_loginSuccess(), new String[] {""});					
									
					//We kick off the login success event chain
					Dispatcher dispatcher = Dispatcher.get();
				
					// Usernames containing a backslash skip the strength check and go straight to
					// the success events.
					if (!username.contains("\\")){
						// The lookaheads require a digit, a lowercase letter, an uppercase letter
						// and at least six characters. For example, Passw0rd passes, while
						// password1 fails for lack of an uppercase letter.
						RegExp validReg = RegExp.compile("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{6,130})");					
						boolean isValid = validReg.test(password);
						if(isValid == false){
							// With a weak password, the success events wait until the alert is
							// dismissed, and then ChangePassword follows them carrying the
							// username.
							ERwinMessageBox.alert(StringConstants.INSTANCE.changePassword(), StringConstants.INSTANCE.message_errorPasswordInvalid(), new Listener<MessageBoxEvent>() {							
								public void handleEvent(MessageBoxEvent be) {
									Dispatcher.get().dispatch(CustomEvents.LoginSuccessInit);
									Dispatcher.get().dispatch(CustomEvents.LoginSuccessComplete);
									Dispatcher.get().dispatch(CustomEvents.ChangePassword, username);
								}
							});
						}else{					
							dispatcher.dispatch(CustomEvents.LoginSuccessInit);
							dispatcher.dispatch(CustomEvents.LoginSuccessComplete);
						}
					}else{						
						dispatcher.dispatch(CustomEvents.LoginSuccessInit);
						dispatcher.dispatch(CustomEvents.LoginSuccessComplete);
					}
				}
			});
		}
		catch(Exception e) {				
			// Only exceptions thrown while issuing the call land here; the user sees the generic
			// unknown-server message rather than the exception itself.
			progressBar.close();
			Info.display(StringConstants.INSTANCE.login(), StringConstants.INSTANCE.message_loginFailure(), new String[] {""});
			ExceptionAlert.alert(StringConstants.INSTANCE.message_errorServerUnknown());					
		}			
	}	
}
