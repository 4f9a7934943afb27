/*
 * A full-screen viewport where a user asks for a password reset by giving a username and an email
 * address. onRender stacks a logo band over a centered form panel, which is built by getHeaderFlex
 * and getForgotPasswordFlex. getForgotPasswordFlex also creates the two text fields, stores them
 * in the instance fields and wires the Submit and Cancel buttons. Submit checks both fields and
 * then sends them through the asynchronous authentication service. A reply of "success" shows a
 * message, and closing it dispatches the login event; Cancel dispatches that event at once.
 */
package com.quarazo.client.framework.passwordManagement;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.login.DispatchLoginEvent;
import com.quarazo.client.services.authentication.AuthenticationService;
import com.quarazo.client.services.authentication.AuthenticationServiceAsync;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.event.dom.client.KeyCodes;

public class ForgotPasswordPanel extends Viewport {
    /**
     * Stays null until getForgotPasswordFlex assigns it. onRender calls that method, so the field
     * exists once the panel has rendered.
     */
    private TextField<String> usernameField = null;
    private TextField<String> eMailField = null;

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        // The vertical RowLayout stacks the two content panels added below from top to bottom.
        // Their RowData heights (0.2 and 0.8) split the viewport height between them.
        setLayout(new RowLayout(Style.Orientation.VERTICAL));
        addStyleName("login-viewport");

        // ca logo panel
        ContentPanel logoContentPanel = new ContentPanel();
        logoContentPanel.setHeaderVisible(false);
        logoContentPanel.setWidth("100%");
        logoContentPanel.addStyleName("login-cp");
        logoContentPanel.setBodyBorder(false);

        Image caLogo = AbstractImagePrototype.create(Resource.INSTANCE.ca_logo_large()).createImage();

        FlexTable logoFlex = new FlexTable();
        logoFlex.setCellPadding(0);
        logoFlex.setCellSpacing(7);
        logoFlex.setWidth("100%");
        logoFlex.setWidget(0, 0, caLogo);
        logoFlex.getFlexCellFormatter().setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_RIGHT);
        // Adds an empty 10-pixel column to the right of the logo cell, so the right-aligned logo
        // keeps a small margin from the viewport edge.
        logoFlex.getFlexCellFormatter().setWidth(0, 1, "10");

        logoContentPanel.add(logoFlex);
        // RowData values of 1 or less are fractions: full width and 20% of the viewport height for
        // the logo band.
        this.add(logoContentPanel, new RowData(1d, 0.2d));

        // login panel
        ContentPanel loginContentPanel = new ContentPanel();
        loginContentPanel.setHeaderVisible(false);
        loginContentPanel.setWidth(500);
        loginContentPanel.setHeight(500);
        loginContentPanel.addStyleName("login-cp");
        loginContentPanel.setBodyBorder(false);

        Html copyright = new Html("<span class=\"login-copyright\">" + StringConstants.INSTANCE.copyrightNotice()
                + "</span>");

        FlexTable finalFlex = new FlexTable();
        finalFlex.setWidth("100%");
        finalFlex.setCellPadding(0);
        finalFlex.setCellSpacing(0);
        finalFlex.setWidget(0, 0, getHeaderFlex());
        finalFlex.getFlexCellFormatter().setHeight(1, 0, "9px");
        finalFlex.setWidget(2, 0, getForgotPasswordFlex());
        finalFlex.getFlexCellFormatter().setHeight(3, 0, "8px");
        finalFlex.setWidget(4, 0, copyright);
        finalFlex.getFlexCellFormatter().setHorizontalAlignment(4, 0, HasHorizontalAlignment.ALIGN_RIGHT);
        loginContentPanel.add(finalFlex);

        // forgot password table panel
        ContentPanel mainContentPanel = new ContentPanel();
        mainContentPanel.setHeaderVisible(false);
        mainContentPanel.setWidth("100%");
        mainContentPanel.addStyleName("login-cp");
        mainContentPanel.setBodyBorder(false);

        FlexTable mainFlexTable = new FlexTable();
        mainFlexTable.setWidth("100%");
        mainFlexTable.setCellPadding(0);
        mainFlexTable.setCellSpacing(0);
        // The login panel has a fixed width of 500. Putting it in a full-width table cell with
        // centered alignment centers it horizontally in the lower band.
        mainFlexTable.setWidget(0, 0, loginContentPanel);
        mainFlexTable.getFlexCellFormatter().setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_CENTER);

        mainContentPanel.add(mainFlexTable);

        // Takes the remaining 80% of the height, so together with the logo band's 0.2 the two
        // panels fill the viewport.
        this.add(mainContentPanel, new RowData(1d, 0.8d));
    }

    /**
     * Builds a new 44px-tall, full-width table on each call, with the product name centered.
     * setHtml renders the constant as markup rather than plain text.
     */
    public FlexTable getHeaderFlex() {
        Label productName = new Label();
        productName.setHtml(StringConstants.INSTANCE.productName());
        productName.setStyleName("login-productName");

        FlexTable headerFlex = new FlexTable();
        headerFlex.setCellPadding(0);
        headerFlex.setCellSpacing(0);
        headerFlex.setWidth("100%");
        headerFlex.setHeight("44px");
        headerFlex.setWidget(0, 0, productName);
        headerFlex.getFlexCellFormatter().setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_CENTER);

        return headerFlex;
    }

    /**
     * Besides returning the framed form, this method assigns usernameField and eMailField, which
     * the Submit handler later validates and sends.
     */
    public FlexTable getForgotPasswordFlex() {
        FlexTable forgotPasswordFlexTable = new FlexTable();
        forgotPasswordFlexTable.setCellPadding(0);
        forgotPasswordFlexTable.setCellSpacing(0);
        forgotPasswordFlexTable.setStyleName("login-ImageBg");

        Html forgotPasswordWithLabel = new Html(StringConstants.INSTANCE.forgotPassword());
        forgotPasswordWithLabel.setStyleName("login-headerText");

        FlexTable headerFlexTable = new FlexTable();
        headerFlexTable.setWidth("301");
        // The empty 38x38 cell at (0,0) pushes the title at (1,1) down and to the right. The
        // widths add up to the table's 301: 38 + 263.
        headerFlexTable.getFlexCellFormatter().setHeight(0, 0, "38");
        headerFlexTable.getFlexCellFormatter().setWidth(0, 0, "38");
        headerFlexTable.getFlexCellFormatter().setWidth(1, 1, "263");
        headerFlexTable.setWidget(1, 1, forgotPasswordWithLabel);

        FlexTable bodyFlexTable = new FlexTable();

        usernameField = createUsernameField();

        eMailField = createEMailField();

        bodyFlexTable.setCellPadding(0);
        bodyFlexTable.setCellSpacing(0);

        // Body grid: row 0 is a spacer 18 high and 38 wide. Row 1 holds the label in column 1, a
        // 10px gap in column 2, the field in column 3 and a 38px right margin in column 4.
        bodyFlexTable.getFlexCellFormatter().setHeight(0, 0, "18");
        bodyFlexTable.getFlexCellFormatter().setWidth(0, 0, "38");
        bodyFlexTable.setWidget(1, 1, createUsernameLabel());
        bodyFlexTable.getFlexCellFormatter().setWidth(1, 2, "10");

        bodyFlexTable.setWidget(1, 3, usernameField);
        bodyFlexTable.getFlexCellFormatter().setWidth(1, 4, "38");

        // Row 2 is a 22px gap between the username and email rows. Row 4 leaves 45px above the
        // buttons.
        bodyFlexTable.getFlexCellFormatter().setHeight(2, 3, "22");
        bodyFlexTable.setWidget(3, 1, createEMailLabel());
        bodyFlexTable.setWidget(3, 3, eMailField);
        bodyFlexTable.getFlexCellFormatter().setHeight(4, 3, "45");

        FlexTable footerFlexTable = new FlexTable();

        Button submit = new Button(StringConstants.INSTANCE.submit());
        submit.setWidth(70);
        Button cancel = new Button(StringConstants.INSTANCE.cancel());
        cancel.addStyleName("ca-gray");
        cancel.setWidth(70);

        footerFlexTable.setCellPadding(0);
        footerFlexTable.setCellSpacing(5);

        footerFlexTable.setWidget(0, 0, submit);
        footerFlexTable.setWidget(0, 1, cancel);
        // An empty 38px column to the right of the buttons and an empty 38px row beneath them
        // space the buttons from the frame's edge.
        footerFlexTable.getFlexCellFormatter().setWidth(0, 2, "38");
        footerFlexTable.getFlexCellFormatter().setHeight(1, 0, "38");

        // Four corner images frame the form. The top two go in row 0, columns 0 and 2, around the
        // form cell (0,1); the bottom two go in row 1.
        Image leftTopImage = new Image(Resource.INSTANCE.login_bg_left_top());
        Image leftBottomImage = new Image(Resource.INSTANCE.login_bg_left_bottom());
        Image rightTopImage = new Image(Resource.INSTANCE.login_bg_right_top());
        Image rightBottomImage = new Image(Resource.INSTANCE.login_bg_right_bottom());

        FlexTable parentFlexTable = new FlexTable();
        parentFlexTable.setCellPadding(0);
        parentFlexTable.setCellSpacing(0);
        parentFlexTable.setStyleName("login-ImageBg");

        parentFlexTable.setWidget(0, 0, headerFlexTable);
        parentFlexTable.setWidget(1, 0, bodyFlexTable);
        parentFlexTable.setWidget(2, 0, footerFlexTable);
        parentFlexTable.getCellFormatter().setHorizontalAlignment(2, 0,
                HasHorizontalAlignment.ALIGN_RIGHT);

        FlexTable rootFx = new FlexTable();
        rootFx.setWidget(0, 0, parentFlexTable);

        forgotPasswordFlexTable.setWidget(0, 0, leftTopImage);
        // The top corner images are aligned to the top of their cells, so they stay in the corners
        // when the form column is taller than the image.
        forgotPasswordFlexTable.getFlexCellFormatter().setVerticalAlignment(0, 0,
                HasVerticalAlignment.ALIGN_TOP);

        forgotPasswordFlexTable.setWidget(0, 1, parentFlexTable);
        forgotPasswordFlexTable.setWidget(0, 2, rightTopImage);

        forgotPasswordFlexTable.setWidget(1, 0, leftBottomImage);
        forgotPasswordFlexTable.getFlexCellFormatter().setVerticalAlignment(0, 2,
                HasVerticalAlignment.ALIGN_TOP);

        forgotPasswordFlexTable.setWidget(1, 2, rightBottomImage);

        submit.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                // Invalid input shows a generic alert with no close listener and leaves the form
                // open. Only input that passes validation reaches forgotPassword.
                if (!isInitializationDataValid()) {
                    ERwinMessageBox.alert(
                            StringConstants.INSTANCE.forgotPassword(),
                            StringConstants.INSTANCE.message_errorDataInvalid(), null);
                }
                else {
                    forgotPassword();
                }
            }
        });

        cancel.addSelectionListener(new SelectionListener<ButtonEvent>() {
            public void componentSelected(ButtonEvent ce) {
                // Cancel sends no request; it only dispatches the login event to return to the
                // login screen.
                DispatchLoginEvent loginDispatcher = new DispatchLoginEvent();
                loginDispatcher.dispatchLoginEvent();
            }
        });

        return forgotPasswordFlexTable;
    }

    /**
     * Calls validate on both fields instead of stopping at the first failure, so each field shows
     * its own error state. The rules come from the field factories: neither may be blank, and the
     * username may be at most 450 characters and the email at most 130. For example, a valid
     * username with a blank email returns false. An exception during validation also returns false
     * and is reported through ExceptionAlert.
     */
    private Boolean isInitializationDataValid() {
        Boolean initializationFieldsValid = new Boolean(true);
        try {
            if (!usernameField.validate())
                initializationFieldsValid = false;
            if (!eMailField.validate())
                initializationFieldsValid = false;
        } catch (Exception e) {
            initializationFieldsValid = false;
            ExceptionAlert.alert(e);
        }
        return initializationFieldsValid;
    }

    private void forgotPassword() {

        // GWT.create builds the client proxy for the asynchronous service interface; a new proxy
        // is created on each submit.
        AuthenticationServiceAsync authenticationService = GWT
                .create(AuthenticationService.class);
        // Values are read when Submit is pressed, after validation has passed. The service call
        // below takes the email first, then the username.
        String eMail = eMailField.getValue();
        String userName = usernameField.getValue();
        try {
            authenticationService.forgotPassword(eMail, userName, new AsyncCallback<String>() {
                // A server or transport failure is shown to the user, and the form stays open so
                // the user can try again.
                public void onFailure(Throwable caught) {
                    ExceptionAlert.alert(caught);
                }

                public void onSuccess(String result) {
                    // The reply is compared without regard to case. Any string other than
                    // "success" leaves the form as it is, with no message.
                    if (result.equalsIgnoreCase("success")) {
                        String messageIdentifier = StringConstants.INSTANCE
                                .message_ForgotPasswordSentToEmailId();
                        ERwinMessageBox.alert(StringConstants.INSTANCE.forgotPassword(),
                                messageIdentifier, new Listener<MessageBoxEvent>() {
                                    // Navigation back to login waits until the user closes the
                                    // confirmation message.
                                    public void handleEvent(MessageBoxEvent be) {
                                        DispatchLoginEvent loginDispatcher = new DispatchLoginEvent();
                                        loginDispatcher.dispatchLoginEvent();
                                    }
                                });
                    }

                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while issuing the call. Errors from the request
            // itself arrive through onFailure.
            ExceptionAlert.alert(e);
        }
    }

    private TextField<String> createUsernameField() {
        TextField<String> userName = new TextField<String>() {
            @Override
            public void onComponentEvent(ComponentEvent ce) {
                super.onComponentEvent(ce);
                if (ce.getEventTypeInt() == KeyNav.getKeyEvent().getEventCode())
                    if (ce.getKeyCode() == KeyCodes.KEY_ENTER) {
                    }
            }
        };
        // With blank values disallowed and a 450-character maximum, validate() fails on an empty
        // username or a longer one. The width matches the 301-wide header.
        userName.setAllowBlank(false);
        userName.setMaxLength(450);
        userName.setWidth("301");

        return userName;
    }

    private TextField<String> createEMailField() {
        TextField<String> eMailId = new TextField<String>() {
            @Override
            public void onComponentEvent(ComponentEvent ce) {
                super.onComponentEvent(ce);
                if (ce.getEventTypeInt() == KeyNav.getKeyEvent().getEventCode())
                    if (ce.getKeyCode() == KeyCodes.KEY_ENTER) {
                    }
            }
        };
        eMailId.setAllowBlank(false);
        // The email field is limited to 130 characters and may not be blank; these are the rules
        // isInitializationDataValid checks through validate().
        eMailId.setMaxLength(130);
        eMailId.setWidth("301");

        return eMailId;
    }

    private Label createUsernameLabel() {
        Label username = new Label();
        // The text comes from the string constants as HTML and shares the login-label style with
        // the email label.
        username.setHtml(StringConstants.INSTANCE.username());
        username.addStyleName("login-label");
        return username;
    }

    private Label createEMailLabel() {
        Label emailLabel = new Label();
        emailLabel.setHtml(StringConstants.INSTANCE.emailId());
        emailLabel.addStyleName("login-label");
        return emailLabel;
    }
}
