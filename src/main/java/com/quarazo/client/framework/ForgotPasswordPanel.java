package com.quarazo.client.framework;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.Resource;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.login.DispatchLoginEvent;
import com.quarazo.client.services.authentication.AuthenticationService;
import com.quarazo.client.services.authentication.AuthenticationServiceAsync;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Image;

public class ForgotPasswordPanel extends Viewport {

	/**
	 * Assigned only by getForgotPasswordFlex and null until it runs, so forgotPassword depends on
	 * the form having been built first.
	 */
	private TextField<String> usernameField = null;
	private TextField<String> eMailField = null;

	@Override
	protected void onRender(Element parent, int index) {
		// Content is built here rather than in the constructor, so the widgets are only created
		// when the viewport is rendered.
		super.onRender(parent, index);

		LayoutContainer container = new LayoutContainer();
		container.setLayout(new CenterLayout());
		container.setBorders(true);

		ContentPanel contentPanel = new ContentPanel();
		contentPanel.setHeaderVisible(false);
		contentPanel.setWidth(500);
		contentPanel.setHeight(500);
		contentPanel.addStyleName("login-cp");

		contentPanel.setBodyBorder(false);
		Html copyright = new Html("<span class=\"login-copyright\">"
				+ StringConstants.INSTANCE.copyrightNotice() + "</span>");

		FlexTable finalFlex = new FlexTable();
		finalFlex.setCellPadding(0);
		finalFlex.setCellSpacing(0);

		finalFlex.setWidget(0, 0, getHeaderFlex());
		finalFlex.getFlexCellFormatter().setHeight(1, 0, "9px");
		finalFlex.setWidget(2, 0, getForgotPasswordFlex());
		finalFlex.getFlexCellFormatter().setHeight(3, 0, "8px");
		finalFlex.setWidget(4, 0, copyright);
		finalFlex.getFlexCellFormatter().setHorizontalAlignment(4, 0,
				HasHorizontalAlignment.ALIGN_RIGHT);

		contentPanel.add(finalFlex);

		container.add(contentPanel);

		// Fit layout makes the centering container fill the whole viewport, and CenterLayout then
		// keeps the 500px panel in its middle.
		setLayout(new FitLayout());
		addStyleName("login-viewport");
		add(container);
	}

	public FlexTable getHeaderFlex() {
		Image caLogo = AbstractImagePrototype.create(Resource.INSTANCE.ca_logo_large()).createImage();
		Label productName = new Label();
		productName.setHtml(StringConstants.INSTANCE.productName());
		productName.setStyleName("login-productName");

		// Columns: 0 is a 5px left margin, 1 the logo in 53px, 2 a 20px gap, and 3 the product
		// name, which takes the rest of the 100% width.
		FlexTable headerFlex = new FlexTable();
		headerFlex.setCellPadding(0);
		headerFlex.setCellSpacing(0);
		headerFlex.setWidth("100%");
		headerFlex.setHeight("44px");

		headerFlex.getFlexCellFormatter().setWidth(0, 0, "5px");
		headerFlex.setWidget(0, 1, caLogo);
		headerFlex.getFlexCellFormatter().setWidth(0, 1, "53px");
		headerFlex.getFlexCellFormatter().setWidth(0, 2, "20px");
		headerFlex.setWidget(0, 3, productName);

		return headerFlex;
	}

	public FlexTable getForgotPasswordFlex() {
		FlexTable logInFlexTable = new FlexTable();
		logInFlexTable.setCellPadding(0);
		logInFlexTable.setCellSpacing(0);
		logInFlexTable.setStyleName("login-ImageBg");

		// Inner form grid: column 1 holds labels, column 2 a 10px gap, column 3 the inputs; the
		// empty rows 0, 2, 4, 6 and 8 act as vertical spacers of 38, 18, 22, 45 and 38 pixels set
		// through their cell heights.
		FlexTable flexTable = new FlexTable();
		flexTable.setCellPadding(0);
		flexTable.setCellSpacing(0);

		Button submit = new Button(StringConstants.INSTANCE.submit());
		submit.setWidth(70);

		FlexTable anchorFx = new FlexTable();
		anchorFx.setCellPadding(0);
		anchorFx.setCellSpacing(0);

		// The button row is 301 wide, matching the width of the two text fields, with the submit
		// button in its right cell.
		FlexTable footerFx = new FlexTable();
		footerFx.setCellPadding(0);
		footerFx.setCellSpacing(0);
		footerFx.setWidth("301");
		footerFx.setWidget(0, 0, anchorFx);
		footerFx.getFlexCellFormatter().setWidth(0, 0, "151");
		footerFx.setWidget(0, 1, submit);
		footerFx.getFlexCellFormatter().setWidth(0, 1, "151");
		footerFx.getFlexCellFormatter().setHorizontalAlignment(0, 0,
				HasHorizontalAlignment.ALIGN_LEFT);
		footerFx.getFlexCellFormatter().setHorizontalAlignment(0, 1,
				HasHorizontalAlignment.ALIGN_RIGHT);

		usernameField = createUsernameField();
		eMailField = createEMailField();

		flexTable.getFlexCellFormatter().setHeight(0, 0, "38");
		flexTable.getFlexCellFormatter().setWidth(0, 0, "3");
		flexTable.setWidget(1, 1, createForgotPasswordLabel());
		flexTable.getFlexCellFormatter().setWidth(1, 1, "38");
		flexTable.getFlexCellFormatter().setHeight(2, 1, "18");
		flexTable.setWidget(3, 1, createUsernameLabel());
		flexTable.getFlexCellFormatter().setWidth(3, 2, "10");
		flexTable.setWidget(3, 3, usernameField);
		flexTable.getFlexCellFormatter().setWidth(3, 4, "38");
		flexTable.getFlexCellFormatter().setHeight(4, 3, "22");
		flexTable.setWidget(5, 1, createEMailLabel());
		flexTable.setWidget(5, 3, eMailField);
		flexTable.getFlexCellFormatter().setHeight(6, 3, "45");
		flexTable.setWidget(7, 3, footerFx);
		flexTable.getFlexCellFormatter().setHeight(8, 3, "38");

		Image leftTopImage = new Image(Resource.INSTANCE
				.login_bg_left_top());
		Image leftBottomImage = new Image(Resource.INSTANCE
				.login_bg_left_bottom());
		Image rightTopImage = new Image(Resource.INSTANCE
				.login_bg_right_top());
		Image rightBottomImage = new Image(Resource.INSTANCE
				.login_bg_right_bottom());

		// The outer table frames the form with four corner images: the top corners sit in row 0
		// beside the form, the bottom corners in row 1 below them.
		logInFlexTable.setWidget(0, 0, leftTopImage);
		logInFlexTable.getFlexCellFormatter().setVerticalAlignment(0, 0,
				HasVerticalAlignment.ALIGN_TOP);
		logInFlexTable.setWidget(0, 1, flexTable);
		logInFlexTable.setWidget(0, 2, rightTopImage);

		logInFlexTable.setWidget(1, 0, leftBottomImage);
		logInFlexTable.getFlexCellFormatter().setVerticalAlignment(0, 2,
				HasVerticalAlignment.ALIGN_TOP);
		logInFlexTable.setWidget(1, 2, rightBottomImage);

		// The listener is attached after the fields are assigned above, so a click always finds
		// them set.
		submit.addSelectionListener(new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				forgotPassword();
			}
		});

		return logInFlexTable;
	}

	private void forgotPassword() {
		// A new service proxy is created on each submit, and the field values are read at click
		// time, so whatever is typed when the button is pressed is what gets sent.
		AuthenticationServiceAsync authenticationService = GWT
				.create(AuthenticationService.class);

		final String eMail = (String) eMailField.getValue();
		final String userName = (String) usernameField.getValue();

		try {
			authenticationService.forgotPassword(eMail, userName,
					new AsyncCallback<String>() {
						public void onFailure(Throwable caught) {
							ExceptionAlert.alert(caught);
						}

						@Override
						public void onSuccess(String result) {
							// Only a reply equal to "success", ignoring case, opens the
							// confirmation; any other reply shows nothing here.
							if(result.equalsIgnoreCase("success")) {
								String messageIdentifier = StringConstants.INSTANCE.message_PasswordSentToEmailId().toString();
								// The %eMailId placeholder is filled from the e-mail value that was
								// sent with the request.
								messageIdentifier = messageIdentifier.replace("%eMailId", eMail == null ? "" : eMail);
								ERwinMessageBox.alert(StringConstants.INSTANCE.resetPassword(),
										messageIdentifier,
										new Listener<MessageBoxEvent>() {
											// Closing the confirmation returns the user to the
											// login flow through a login event dispatch.
											public void handleEvent(
													MessageBoxEvent be) {
												DispatchLoginEvent loginDispatcher = new DispatchLoginEvent();
												loginDispatcher.dispatchLoginEvent();
										}
								});
							}
						}
			});
		}
		catch (Exception e) {
			// The try only covers starting the call; errors from the server arrive in onFailure
			// instead.
			ExceptionAlert.alert(e);
		}
	}
	
	private TextField<String> createUsernameField() {
		TextField<String> userName = new TextField<String>() {
			@Override
			public void onComponentEvent(ComponentEvent ce) {
				super.onComponentEvent(ce);

				if (ce.getEventTypeInt() == KeyNav.getKeyEvent().getEventCode()) {
					if (ce.getKeyCode() == 13) {						
					}
				}
			}
		};
		// Blank input is marked invalid, and input is capped at 450 characters.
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

				if (ce.getEventTypeInt() == KeyNav.getKeyEvent().getEventCode()) {
					if (ce.getKeyCode() == 13) {						
					}
				}
			}
		};
		eMailId.setAllowBlank(false);
		// E-mail input is capped at 130 characters and drawn at the same 301 width as the username
		// field.
		eMailId.setMaxLength(130);
		eMailId.setWidth("301");
		return eMailId;
	}

	private Label createUsernameLabel() {
		Label username = new Label();
		username.setHtml(StringConstants.INSTANCE.username());
		username.addStyleName("login-label");
		return username;
	}

	private Label createForgotPasswordLabel() {
		Label username = new Label();
		username.setHtml(StringConstants.INSTANCE.forgotPassword());
		username.addStyleName("login-label");
		return username;
	}

	private Label createEMailLabel() {
		Label password = new Label();
		password.setHtml(StringConstants.INSTANCE.emailId());
		password.addStyleName("login-label");
		return password;
	}

}
